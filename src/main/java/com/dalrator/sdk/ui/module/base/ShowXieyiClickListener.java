/*
 * Calls showXieyi on the module for each click that AvoidDoubleClick lets through.
 * AgreementClickListener calls the same method only for apps that have no bundled page.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.tools.AvoidDoubleClick;

/**
 * Shows the module's own agreement view, behind the double-click check.
 */
class ShowXieyiClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  ShowXieyiClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble()) {
      this.module.showXieyi();
    }
  }
}
