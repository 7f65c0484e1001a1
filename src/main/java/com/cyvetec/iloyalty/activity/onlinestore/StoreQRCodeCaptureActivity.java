/*
 * Scans QR codes and, when the shared POS socket client is idle and knows the decoded text as a
 * till's POS id, opens the online redeem screen with request code 10051. The result code that
 * screen returns picks what happens next here: a confirm/cancel alert, a delayed launch of the
 * offline redeem screen, or closing this scanner. A code that matches no till shows an
 * invalid-code alert instead. Every decode, matched or not, ends with scanning resumed after 500
 * ms.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.StringRes;
import app.resources.AppState;

import app.pos.PosSocketClient;

import dialog.AlertDialogFragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cyvetec.iloyalty.activity.qrcode.QRCodeBaseActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.TillId;
import com.google.zxing.Result;

public class StoreQRCodeCaptureActivity extends QRCodeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        bindHeaderViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the online redeem screen (request code 10051) are handled; any other
        // request code gets the base class handling alone.
        if(requestCode == 10051
                && resultCode == 10053){

            // Result 10053 raises an alert with a title and confirm and cancel buttons but no
            // message.
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, 0, true);
            AlertDialogFragment.setTitle(dialog, StringRes.alertTitle);
            AlertDialogFragment.setPositiveButton(dialog, StringRes.confirmLabel);
            AlertDialogFragment.setNegativeButton(dialog, StringRes.cancelLabel);
            dialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());

        }else if(requestCode == 10051
                && resultCode == 10054){
            //Open the offline redeem screen after a short delay
            new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            // Waits 500 ms on the thread object itself; an interrupt ends the wait
                            // early and the launch still goes ahead.
                            wait(500);
                        }
                    } catch (InterruptedException ex) {}

                    Intent intent = new Intent(StoreQRCodeCaptureActivity.this, StoreRedeemOfflineActivity.class);
                    // The offline redeem screen uses request code 10121, which the result handling
                    // in this class does not check for.
                    startActivityForResult(intent, 10121);
                }
            }.start();

        }else if(requestCode == 10051
                && resultCode == 10052){
            // Result 10052 closes the scanner as well.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while the coupon panel is showing only hides the panel and returns false
            // without passing the key on; otherwise the base class handles the key.
            if(couponLayout.getVisibility() == View.VISIBLE) {
                setCouponVisible(false);
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onQrCodeDecoded(final Result result, Bitmap barcode) {

        super.onQrCodeDecoded(result, barcode);

        // While the POS client is not idle, the decoded text is ignored and only the scan resume
        // below runs.
        if(PosSocketClient.getInstance().isIdle()) {

            // The decoded text is looked up as a POS id; a null till means the code matches no
            // known till.
            TillId tillId = PosSocketClient.getInstance().findTillIdByPosId(result.getText());
            if (tillId != null) {

                Intent intent = new Intent(this, StoreRedeemOnlineActivity.class);
                // The raw decoded text and the till found are both packed into the extras for the
                // online redeem screen.
                intent.putExtras(BundleManager.purchaseOnlineObjectBundle(result.getText(), tillId));
                startActivityForResult(intent, 10051);

            } else {

                //Show dialog to notify the user that the qr code is invalid
                AlertDialogFragment invalid = AlertDialogFragment.newInstance(true);
                AlertDialogFragment.setTitle(invalid, StringRes.alertTitle);
                // The alert_qr_code_invalid entry must be present in the language map; the locale
                // helper picks one of its three language variants for the message.
                LanguageObject invalidLo = AppState.getInstance().getLanguageMap().get("alert_qr_code_invalid");
                AlertDialogFragment.setMessage(invalid, LocaleHelper.getInstance().getLocaleText(invalidLo.getMessageEN(), invalidLo.getMessageZH(), invalidLo.getMessageSC()));
                AlertDialogFragment.setNegativeButton(invalid, StringRes.cancelLabel);
                invalid.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());

            }
        }

        // Runs after every decode, so scanning restarts 500 ms later whether or not a screen or
        // alert was opened.
        resumeScanning(500L);
    }

}
