package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.task.BaseTask;

/**
 * Handles the reply to the profile upload. A failure does nothing, and the form stays as it is.
 */
class SpotliveModule$26$1
  implements BaseTask.ResponseListener
{
  final SpotliveModule$26 this$1;

  SpotliveModule$26$1(SpotliveModule$26 listener)
  {
    this.this$1 = listener;
  }
  
  @Override
  public void onFailed(String response) {}
  
  @Override
  public void onSuccess(String response)
  {
    // On success it blanks the login fields, resets the pager to page 0 and hides the UI. Only
    // then is the user info tagged and saved.
    if (((SpotliveModule)this.this$1.module).phone != null) {
      ((SpotliveModule)this.this$1.module).phone.setText("");
    }
    if (((SpotliveModule)this.this$1.module).psd != null) {
      ((SpotliveModule)this.this$1.module).psd.setText("");
    }
    this.this$1.module.loginViewpager.setCurrentItem(0);
    this.this$1.module.hideLoginUi();
    DalratorLoginAdapter.tagEditUserInfo();
    GetUserInfoInterface userInfoInterface;
    try
    {
      userInfoInterface = (GetUserInfoInterface)this.this$1.module;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      userInfoInterface = null;
    }
    DalratorLoginAdapter.saveUserInfo(this.this$1.module.context, userInfoInterface);
  }
}
