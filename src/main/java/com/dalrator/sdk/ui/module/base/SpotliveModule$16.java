package com.dalrator.sdk.ui.module.base;

import android.view.View;

/**
 * Passes the click straight to SpotliveModule, with no double-click check.
 */
class SpotliveModule$16 implements View.OnClickListener
{
  final SpotliveModule module;

  SpotliveModule$16(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    this.module.showActionSheet();
  }
}
