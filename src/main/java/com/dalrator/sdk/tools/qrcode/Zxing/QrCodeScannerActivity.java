package com.dalrator.sdk.tools.qrcode.Zxing;

import android.app.Activity;

/**
 * QR scanner screen of the larger program; not part of this one, so it shows nothing.
 */
public class QrCodeScannerActivity extends Activity {
}
