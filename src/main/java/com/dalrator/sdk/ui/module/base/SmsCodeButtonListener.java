/*
 * Answers the SMS code button's callbacks. onClick disables the phone field, reads it and returns
 * the number the button should use, with the tag in front when the France tag is chosen. checkUser
 * stores the new-user flag on the module, and checkOver makes the phone field editable again.
 */
package com.dalrator.sdk.ui.module.base;

import android.widget.Toast;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ui.view.GetCodeForSMSButton;

/**
 * SMS code button callbacks. The phone field is locked when a code is requested and unlocked again
 * in checkOver.
 */
class SmsCodeButtonListener implements GetCodeForSMSButton.SMSBtnListener
{
  final SpotliveModule module;

  SmsCodeButtonListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void checkOver()
  {
    this.module.viewpager2_phone.setEnabled(true);
  }
  
  @Override
  public void checkUser(boolean isNewUser)
  {
    this.module.isNewUser = isNewUser;
  }
  
  @Override
  public String onClick()
  {
    this.module.viewpager2_phone.setEnabled(false);
    String str = this.module.viewpager2_phone.getText().toString().trim();
    // On empty input a toast is shown and the empty string is returned. The field stays disabled,
    // because only checkOver enables it again.
    if (str.equals("")) {
      Toast.makeText(this.module.context, MousekeTools.getTextFromResId(this.module.context, "login_hint_sms_phone"), Toast.LENGTH_SHORT).show();
      return str;
    }
    // Uses the same prefix rule as the logins: only the France tag is prepended.
    if (!this.module.phoneTag.equals(this.module.chinaTag)) {
      if (this.module.phoneTag.equals(this.module.franceTag)) {
        str = this.module.phoneTag + this.module.viewpager2_phone.getText().toString().trim();
      }
    }
    return str;
  }
}
