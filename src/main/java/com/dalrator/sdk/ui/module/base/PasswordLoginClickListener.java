/*
 * Validates the password-login form on a guarded click and, if it passes, runs a TelLoginTask.
 * When phoneTag is the France tag, the tag is put in front of the phone text, and getLoginId then
 * turns the result into the login id stored on the module. Checks run in a fixed order: id length,
 * then password length, then emptiness. Each failure shows a toast and stops. The task receives
 * the module, its user-info interface when the cast allows, and a PasswordLoginClearListener.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.task.TelLoginTask;

/**
 * Password login. It builds the login id from the phone field, checks lengths and emptiness, then
 * runs TelLoginTask with no SMS code.
 */
class PasswordLoginClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  PasswordLoginClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble())
    {
      String phoneNumber = this.module.phone.getText().toString().trim();
      // numbers outside China carry the country prefix
      if (!this.module.phoneTag.equals(this.module.chinaTag)) {
        // Only the France tag is prepended; any other tag that is not China leaves the number as
        // typed.
        if (this.module.phoneTag.equals(this.module.franceTag)) {
          // For example, with phoneTag equal to franceTag, the typed text is trimmed and placed
          // directly after the tag, with no separator.
          phoneNumber = this.module.phoneTag + this.module.phone.getText().toString().trim();
        }
      }
      // loginId and loginPsd on the module are overwritten on every click, even when a later check
      // then rejects them.
      this.module.loginId = this.module.getLoginId(phoneNumber);
      this.module.loginPsd = this.module.psd.getText().toString().trim();
      // Ids under 11 characters fail here. An empty id has length 0, so it gets the phone prompt
      // before the empty check.
      if ((this.module.loginId != null) && (this.module.loginId.length() < 11))
      {
        Toast.makeText(this.module.context, MousekeTools.getTextFromResId(this.module.context, "login_enter_phone_tishi"), Toast.LENGTH_SHORT).show();
        return;
      }
      // Passwords under 6 characters are rejected; an empty one also ends up here.
      if ((this.module.loginPsd != null) && (this.module.loginPsd.length() < 6))
      {
        Toast.makeText(this.module.context, MousekeTools.getTextFromResId(this.module.context, "login_enter_psd_tishi"), Toast.LENGTH_SHORT).show();
        return;
      }
      if ((this.module.loginId.equals("")) || (this.module.loginPsd.equals("")))
      {
        Toast.makeText(this.module.context, MousekeTools.getTextFromResId(this.module.context, ResourceLookup.getResId("R.string._incomplete_information_")), Toast.LENGTH_SHORT).show();
        return;
      }
      GetUserInfoInterface userInfoInterface;
      try
      {
        // If the module does not implement GetUserInfoInterface, the cast fails and the task
        // receives null instead.
        userInfoInterface = (GetUserInfoInterface)this.module;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        userInfoInterface = null;
      }
      // The third argument, the SMS code, is null, which makes this a password login rather than
      // an SMS one.
      TelLoginTask task = new TelLoginTask(this.module.loginId, this.module.loginPsd, null, this.module.context, userInfoInterface, this.module, new PasswordLoginClearListener(this));
      task.execute(new String[0]);
    }
  }
}
