/*
 * Scans a till's QR code to start an online purchase, optionally carrying a promotion and coupon
 * from the launching intent. handleResult looks up the scanned text as a till: a match launches
 * PurchaseOnlineActivity with request code 10051, and no match shows an invalid-code alert.
 * onActivityResult then reacts to that screen's result code. When a coupon number is present,
 * onFlashClicked shows the coupon's QR code, and the back key hides that coupon first.
 */
package com.cyvetec.iloyalty.activity.qrcode;

import app.resources.StringRes;
import app.pos.PosSocketClient;
import app.resources.AppState;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cyvetec.iloyalty.activity.purchase.PurchaseOffineActivity;
import com.cyvetec.iloyalty.activity.purchase.PurchaseOnlineActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.TillId;
import com.google.zxing.Result;

import dialog.AlertDialogFragment;

public class PurchaseQRCodeCaptureActivity extends QRCodeBaseActivity {
    /**
     * Set only from the PROMOTION_ID extra; when it is null or empty, the purchase bundle carries
     * neither a promotion nor a coupon.
     */
    private String promotionId;
    private String couponNo;


    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("PROMOTION_ID")) {
                promotionId = bundle.getString("PROMOTION_ID");
            }

            if (bundle.containsKey("COUPON_NO")) {
                couponNo = bundle.getString("COUPON_NO");
                // A coupon number turns on the inherited flashOn flag; in this class that happens
                // after bindViews, because readIntentExtras runs last in onCreate.
                setCouponFlag(Boolean.TRUE);
            }
        }
    }

    @Override
    protected void onFlashClicked() {
        //show QR Code of the coupon
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once when already on the UI thread and posts it
                // otherwise.
                showQRCode(couponNo);
                setCouponVisible(Boolean.TRUE);
            }
        });
    }

    protected void setCouponFlag(Boolean flag) {
        flashOn = flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the online purchase screen (request 10051) are handled: 10053 shows a
        // two-button dialog, 10054 opens the offline purchase screen after a short delay, 10052
        // closes this screen, and 10102 closes it and passes 10102 to the caller.
        if (requestCode == 10051 && resultCode == 10053) {
            AlertDialogFragment fragment = AlertDialogFragment.newInstance(null, 0, true);
            AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
            AlertDialogFragment.setPositiveText(fragment, StringRes.positiveButton);
            AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
            fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else if (requestCode == 10051 && resultCode == 10054) {
            // A background thread waits about 500 ms on its own monitor, then starts
            // PurchaseOffineActivity with request code 10121; an interrupt only cuts the wait
            // short.
            new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(500);
                        }
                    } catch (InterruptedException ex) {
                    }
                    Intent intent = new Intent(PurchaseQRCodeCaptureActivity.this, PurchaseOffineActivity.class);
                    startActivityForResult(intent, 10121);
                }
            }.start();


        } else if (requestCode == 10051 && resultCode == 10052) {
            finish();
        } else if (requestCode == 10051 && resultCode == 10102) {
            setResult(10102);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the coupon is showing, the back key only hides it, and super.onKeyDown is skipped
        // for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK && couponLayout.getVisibility() == View.VISIBLE) {
            //press back button but coupon is visble
            setCouponVisible(Boolean.FALSE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleResult(Result result, Bitmap barcode) {
        super.handleResult(result, barcode);
        // When the POS client is not idle, the scan is ignored apart from the resumeScan call
        // below.
        if (PosSocketClient.getInstance().isIdle()) {
            TillId posObject = PosSocketClient.getInstance().findTillIdByPosId(result.getText());
            if (posObject != null) {
                Intent intent = new Intent(PurchaseQRCodeCaptureActivity.this, PurchaseOnlineActivity.class);
                // With a promotion id, the bundle also carries the promotion and the coupon
                // number; otherwise it holds only the scanned text and the till.
                if (!TextUtils.isEmpty(promotionId)) {
                    intent.putExtras(BundleManager.purchaseOnlineObjectCouponBundle(result.getText(), posObject, promotionId, couponNo));
                } else {
                    intent.putExtras(BundleManager.purchaseOnlineObjectBundle(result.getText(), posObject));
                }
                startActivityForResult(intent, 10051);
            } else {
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(true);
                AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
                // The alert text is looked up by key in the language map and picked by locale.
                LanguageObject alertMessage = AppState.getInstance().getLanguageMap().get("alert_qr_code_invalid");
                AlertDialogFragment.setMessage(fragment, LocaleHelper.getInstance().getLocaleText(alertMessage.getMessageEN(), alertMessage.getMessageZH(), alertMessage.getMessageSC()));
                AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
                fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        }

        // Reached on every path, including after the purchase screen is launched; 3000L is passed
        // to the inherited resumeScan.
        resumeScan(3000L);
    }

}
