package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ui.view.AyDialog;

/**
 * Called by the SMS login task. It blanks the fields, then either moves to pager page 2 when
 * registering or shows the success dialog.
 */
class SpotliveModule$24$1
  implements SpotliveModule.ClearSmsLoginUiListener
{
  final SpotliveModule$24 this$1;

  SpotliveModule$24$1(SpotliveModule$24 listener)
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
    if (this.this$1.module.register) {
      this.this$1.module.loginViewpager.setCurrentItem(2);
    } else {
      AyDialog.showSimpleMsgOnlyOk(this.this$1.module.context, MousekeTools.getTextFromResId(this.this$1.module.context, "_login_success_"), new SpotliveModule$24$1$1(this));
    }
    // The code-button timer is stopped in both cases, as long as the button exists.
    if (this.this$1.module.viewpager2_getcode != null) {
      this.this$1.module.viewpager2_getcode.stopTimer();
    }
  }
}
