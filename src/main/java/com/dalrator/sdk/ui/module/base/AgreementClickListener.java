/*
 * Decides which agreement to show when the view is clicked, behind AvoidDoubleClick so rapid
 * repeats are dropped. Each Lanzhuanggui variant opens its own bundled page through
 * MousekeTools.showHtmlModule, using the module's context. The SAPE pair shares one page, and
 * every other app falls back to the module's showXieyi.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.tools.AvoidDoubleClick;

/**
 * Shows the user agreement. Each Lanzhuanggui or SAPE app gets its own bundled HTML page, and
 * every other app gets the module's showXieyi view.
 */
class AgreementClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  AgreementClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble()) {
      // The app checks run in order and the first match wins.
      if (CurrentApp.currentAppIsLanzhuanggui())
      {
        MousekeTools.showHtmlModule(this.module.context, "lazyboss_xieyi.htm");
      }
      else if (CurrentApp.currentAppIsLanzhuanggui_booth())
      {
        MousekeTools.showHtmlModule(this.module.context, "lazyboss_booth_xieyi.htm");
      }
      else if ((!CurrentApp.currentAppIsSAPE()) && (!CurrentApp.currentAppIsSAPE_booth())) {
        this.module.showXieyi();
      } else {
        MousekeTools.showHtmlModule(this.module.context, "xieyi_sape_register.htm");
      }
    }
  }
}
