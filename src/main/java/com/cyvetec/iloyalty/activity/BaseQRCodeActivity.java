/*
 * Base for activities that open QRCodeCaptureActivity for a result with request code 10001 and
 * register themselves as the application's context while alive.
 */
package com.cyvetec.iloyalty.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.activity.qrcode.QRCodeCaptureActivity;

public abstract class BaseQRCodeActivity extends BottomMenuBaseActivity {
    @Override
    void startQrScan() {
        Intent intent = new Intent(this, QRCodeCaptureActivity.class);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AndroidApplication.setContext(this);
    }

    @Override
    protected void onDestroy() {
        // This clears only its own registration, so a newer activity that has already replaced the
        // context keeps it.
        if (AndroidApplication.getContext() == this) {
            AndroidApplication.setContext(getApplicationContext());
        }
        super.onDestroy();
    }
}
