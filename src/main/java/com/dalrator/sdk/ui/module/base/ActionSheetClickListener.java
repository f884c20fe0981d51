/*
 * Connects a view's click to showActionSheet on the module that was passed at construction.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

/**
 * Passes the click straight to SpotliveModule, with no double-click check.
 */
class ActionSheetClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  ActionSheetClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    this.module.showActionSheet();
  }
}
