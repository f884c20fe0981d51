/*
 * Passes a guarded click to SpotLiveEngine.startShareActivity with the module's context. The other
 * two arguments are always null.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.tools.AvoidDoubleClick;

/**
 * Starts the share activity with null extras, behind the same AvoidDoubleClick check as the other
 * buttons.
 */
class ShareClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  ShareClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble()) {
      SpotLiveEngine.startShareActivity(this.module.context, null, null);
    }
  }
}
