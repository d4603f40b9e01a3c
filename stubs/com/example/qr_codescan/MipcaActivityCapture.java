// Stands in for the QR-code capture screen (com.example.qr_codescan, a zxing camera scanner): the
// same typed-in stand-in as com.zxing.activity.CaptureActivity (OK returns RESULT_OK with the
// String extra "result"; back returns RESULT_CANCELED).
package com.example.qr_codescan;

import com.zxing.activity.CaptureActivity;

public class MipcaActivityCapture extends CaptureActivity {
}
