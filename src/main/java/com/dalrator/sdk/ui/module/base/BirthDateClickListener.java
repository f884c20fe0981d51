/*
 * Passes every click on its view to showDialog on the module that was given at construction.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

/**
 * Passes the click straight to SpotliveModule, with no double-click check.
 */
class BirthDateClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  BirthDateClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    this.module.showDialog();
  }
}
