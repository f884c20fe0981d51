/*
 * Reaches the module through the PasswordLoginClickListener that created it, so that listener's
 * module is the one whose fields are cleared.
 */
package com.dalrator.sdk.ui.module.base;

/**
 * Handed to the password TelLoginTask. It blanks the phone and password fields where they exist
 * and hides the login UI.
 */
class PasswordLoginClearListener
  implements SpotliveModule.ClearSmsLoginUiListener
{
  final PasswordLoginClickListener clickListener;

  PasswordLoginClearListener(PasswordLoginClickListener listener)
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
    // This call runs even when both phone and psd are null.
    this.clickListener.module.hideLoginUi();
  }
}
