/*
 * Reaches the module through the chain SmsLoginClearListener, then SmsLoginClickListener, then
 * SpotliveModule. It finishes an SMS login only after the user confirms the success dialog.
 */
package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.view.AyDialog;

/**
 * Runs when the login-success dialog is confirmed. It resets the pager, hides the login UI, then
 * tags and saves the user info.
 */
class LoginSuccessDialogListener
  implements AyDialog.AyDialogListener
{
  final SmsLoginClearListener clearListener;

  LoginSuccessDialogListener(SmsLoginClearListener listener)
  {
    this.clearListener = listener;
  }
  
  @Override
  public void afterClick()
  {
    this.clearListener.clickListener.module.loginViewpager.setCurrentItem(0);
    this.clearListener.clickListener.module.hideLoginUi();
    GetUserInfoInterface userInfoInterface;
    try
    {
      // Whether this cast succeeds depends on the module's runtime class. If the module does not
      // implement the interface, the ClassCastException is caught here.
      userInfoInterface = (GetUserInfoInterface)this.clearListener.clickListener.module;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      userInfoInterface = null;
    }
    // tagEditUserInfo runs before saveUserInfo. If the cast failed, a null interface is passed.
    DalratorLoginAdapter.tagEditUserInfo();
    DalratorLoginAdapter.saveUserInfo(this.clearListener.clickListener.module.context, userInfoInterface);
  }
}
