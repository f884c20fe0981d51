/*
 * Handles the new-user button. It sets isNewUser to true and hands that flag to the page-1
 * rebuild, with no double-click guard.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

/**
 * Moves the login pager to page 1 in new-user mode and rebuilds that page.
 */
class NewUserClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  NewUserClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    // isNewUser is set first because it is the value passed to changeViewPager2.
    this.module.isNewUser = true;
    this.module.loginViewpager.setCurrentItem(1);
    // resetViewpager2 is always called after the pager has moved to page 1 and before
    // changeViewPager2.
    this.module.resetViewpager2();
    this.module.changeViewPager2(this.module.isNewUser);
  }
}
