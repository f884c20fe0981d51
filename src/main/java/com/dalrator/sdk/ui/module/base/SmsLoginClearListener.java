/*
 * Called through ClearSmsLoginUiListener.clear. It blanks the login fields and then branches on
 * the module's register flag. With register set, the pager moves to page 2. Otherwise a success
 * dialog opens, and its LoginSuccessDialogListener receives this instance so it can reach the
 * module.
 */
package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ui.view.AyDialog;

/**
 * Called by the SMS login task. It blanks the fields, then either moves to pager page 2 when
 * registering or shows the success dialog.
 */
class SmsLoginClearListener
  implements SpotliveModule.ClearSmsLoginUiListener
{
  final SmsLoginClickListener clickListener;

  SmsLoginClearListener(SmsLoginClickListener listener)
  {
    this.clickListener = listener;
  }
  
  @Override
  public void clear()
  {
    if (this.clickListener.module.phone != null) {
      this.clickListener.module.phone.setText("");
    }
    if (this.clickListener.module.psd != null) {
      this.clickListener.module.psd.setText("");
    }
    if (this.clickListener.module.register) {
      this.clickListener.module.loginViewpager.setCurrentItem(2);
    } else {
      // Hiding the UI and saving the user info wait until the dialog's OK button is pressed.
      AyDialog.showSimpleMsgOnlyOk(this.clickListener.module.context, MousekeTools.getTextFromResId(this.clickListener.module.context, "_login_success_"), new LoginSuccessDialogListener(this));
    }
    // The code-button timer is stopped in both cases, as long as the button exists.
    if (this.clickListener.module.viewpager2_getcode != null) {
      this.clickListener.module.viewpager2_getcode.stopTimer();
    }
  }
}
