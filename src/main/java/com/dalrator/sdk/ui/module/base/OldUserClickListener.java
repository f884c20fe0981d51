/*
 * Handles the existing-user button. isNewUser is set to false before page 1 is shown and rebuilt,
 * with no double-click guard.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

/**
 * Same steps as the new-user button, but page 1 is built for an existing user.
 */
class OldUserClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  OldUserClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    this.module.isNewUser = false;
    this.module.loginViewpager.setCurrentItem(1);
    this.module.resetViewpager2();
    this.module.changeViewPager2(this.module.isNewUser);
  }
}
