/*
 * Sends the module's loginViewpager back to index 0 on every click, with no double-click guard and
 * no field reset.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

/**
 * Returns the login pager to its first page.
 */
class LoginFirstPageClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  LoginFirstPageClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    this.module.loginViewpager.setCurrentItem(0);
  }
}
