/*
 * Validates the SMS form on the pager's second page and runs TelLoginTask with the login id,
 * password and SMS code. It reads the viewpager2 fields, not the phone and psd fields used by
 * password login, and applies the same France-tag prefix before getLoginId. Checks run in order:
 * password length, then emptiness of id, password and code, then whether the repeated password
 * matches. Each failure shows a message and stops.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.ui.module.task.TelLoginTask;

/**
 * SMS login or registration. It needs an id, a password, an SMS code and a matching repeated
 * password before running TelLoginTask.
 */
class SmsLoginClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  SmsLoginClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble())
    {
      String phoneNumber = this.module.viewpager2_phone.getText().toString().trim();
      if (!this.module.phoneTag.equals(this.module.chinaTag)) {
        if (this.module.phoneTag.equals(this.module.franceTag)) {
          phoneNumber = this.module.phoneTag + this.module.viewpager2_phone.getText().toString().trim();
        }
      }
      // Unlike password login, there is no 11-character check on the id here, so any non-empty id
      // passes.
      this.module.loginId = this.module.getLoginId(phoneNumber);
      this.module.loginPsd = this.module.viewpager2_psd.getText().toString().trim();
      this.module.loginSmsCode = this.module.viewpager2_code_num.getText().toString().trim();
      // All four values are stored on the module before any check, so a rejected click still
      // leaves them overwritten.
      this.module.loginPsdAg = this.module.viewpager2_psd_ag.getText().toString().trim();
      // Length is checked before emptiness, so an empty password gets the length prompt rather
      // than the incomplete-information one.
      if ((this.module.loginPsd != null) && (this.module.loginPsd.length() < 6))
      {
        Toast.makeText(this.module.context, MousekeTools.getTextFromResId(this.module.context, "login_enter_psd_tishi"), Toast.LENGTH_SHORT).show();
        return;
      }
      if ((this.module.loginId.equals("")) || (this.module.loginPsd.equals("")) || (this.module.loginSmsCode.equals("")))
      {
        Toast.makeText(this.module.context, MousekeTools.getTextFromResId(this.module.context, ResourceLookup.getResId("R.string._incomplete_information_")), Toast.LENGTH_SHORT).show();
        return;
      }
      // Both passwords are trimmed before comparing, so surrounding spaces do not cause a
      // mismatch.
      if (!this.module.loginPsd.equals(this.module.loginPsdAg))
      {
        MousekeTools.showToast("密码输入不一致", this.module.context);
        return;
      }
      // No GetUserInfoInterface is passed here, unlike in the password login.
      TelLoginTask task = new TelLoginTask(this.module.loginId, this.module.loginPsd, this.module.loginSmsCode, this.module.context, null, this.module, new SmsLoginClearListener(this));
      task.execute(new String[0]);
    }
  }
}
