/*
 * Handles the server reply to the profile save. onFailed ignores its argument. onSuccess resets
 * the login screen, then tags and saves the user info through DalratorLoginAdapter, passing the
 * module as its user-info interface when the cast allows.
 */
package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.task.BaseTask;

/**
 * Handles the reply to the profile upload. A failure does nothing, and the form stays as it is.
 */
class ProfileSaveResponseListener
  implements BaseTask.ResponseListener
{
  final ProfileSaveClickListener clickListener;

  ProfileSaveResponseListener(ProfileSaveClickListener listener)
  {
    this.clickListener = listener;
  }
  
  @Override
  public void onFailed(String response) {}
  
  @Override
  public void onSuccess(String response)
  {
    // On success it blanks the login fields, resets the pager to page 0 and hides the UI. Only
    // then is the user info tagged and saved.
    if (this.clickListener.module.phone != null) {
      this.clickListener.module.phone.setText("");
    }
    if (this.clickListener.module.psd != null) {
      this.clickListener.module.psd.setText("");
    }
    this.clickListener.module.loginViewpager.setCurrentItem(0);
    this.clickListener.module.hideLoginUi();
    // Here tagEditUserInfo runs before the cast, while the login-success path casts first. In both
    // paths it still runs before saveUserInfo.
    DalratorLoginAdapter.tagEditUserInfo();
    GetUserInfoInterface userInfoInterface;
    try
    {
      // If the module does not implement GetUserInfoInterface, saveUserInfo receives null.
      userInfoInterface = (GetUserInfoInterface)this.clickListener.module;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      userInfoInterface = null;
    }
    DalratorLoginAdapter.saveUserInfo(this.clickListener.module.context, userInfoInterface);
  }
}
