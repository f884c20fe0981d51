package com.dalrator.sdk.ui.module.base;

/**
 * Handed to the password TelLoginTask. It blanks the phone and password fields where they exist
 * and hides the login UI.
 */
class SpotliveModule$20$1
  implements SpotliveModule.ClearSmsLoginUiListener
{
  final SpotliveModule$20 this$1;

  SpotliveModule$20$1(SpotliveModule$20 listener)
  {
    this.this$1 = listener;
  }
  
  @Override
  public void clear()
  {
    if (((SpotliveModule)this.this$1.module).phone != null) {
      ((SpotliveModule)this.this$1.module).phone.setText("");
    }
    if (((SpotliveModule)this.this$1.module).psd != null) {
      ((SpotliveModule)this.this$1.module).psd.setText("");
    }
    this.this$1.module.hideLoginUi();
  }
}
