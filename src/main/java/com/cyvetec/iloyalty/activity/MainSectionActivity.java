package com.cyvetec.iloyalty.activity;

import android.content.Intent;

import com.cyvetec.iloyalty.activity.qrcode.QRCodeCaptureActivity;

public class MainSectionActivity extends MainSectionBaseActivity {

    /**
     * No single fragment: the screen builds its section pager itself.
     */
    @Override
    protected Class getFragmentClass() {
        return null;
    }

    @Override
    void onQrScanRequested() {
        Intent intent = new Intent(this, QRCodeCaptureActivity.class);
        // Request code 10001 identifies the QR scan result when it comes back to this activity.
        startActivityForResult(intent, 10001);
    }
}
