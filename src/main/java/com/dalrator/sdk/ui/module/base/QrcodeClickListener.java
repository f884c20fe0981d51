/*
 * Launches the QR scanner with an explicit Intent that names QrCodeScannerActivity as its class.
 */
package com.dalrator.sdk.ui.module.base;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

/**
 * Starts QrCodeScannerActivity from the module's context, but only when
 * AvoidDoubleClick.clickAble() allows it.
 */
class QrcodeClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  QrcodeClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble())
    {
      Intent intent = new Intent();
      intent.setClass(this.module.context, QrCodeScannerActivity.class);
      // No FLAG_ACTIVITY_NEW_TASK is added, so starting from the module's context relies on that
      // context being an Activity.
      this.module.context.startActivity(intent);
    }
  }
}
