package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.view.AyDialog;

/**
 * Runs when the login-success dialog is confirmed. It resets the pager, hides the login UI, then
 * tags and saves the user info.
 */
class SpotliveModule$24$1$1
  implements AyDialog.AyDialogListener
{
  final SpotliveModule$24$1 this$2;

  SpotliveModule$24$1$1(SpotliveModule$24$1 listener)
  {
    this.this$2 = listener;
  }
  
  @Override
  public void afterClick()
  {
    this.this$2.this$1.module.loginViewpager.setCurrentItem(0);
    this.this$2.this$1.module.hideLoginUi();
    GetUserInfoInterface userInfoInterface;
    try
    {
      userInfoInterface = (GetUserInfoInterface)this.this$2.this$1.module;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      userInfoInterface = null;
    }
    // tagEditUserInfo runs before saveUserInfo. If the cast failed, a null interface is passed.
    DalratorLoginAdapter.tagEditUserInfo();
    DalratorLoginAdapter.saveUserInfo(this.this$2.this$1.module.context, userInfoInterface);
  }
}
