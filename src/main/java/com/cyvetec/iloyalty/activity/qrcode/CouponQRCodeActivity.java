/*
 * Shows one coupon full screen as its number plus a QR code. The number arrives in the COUPON_NO
 * extra and is read before the view is built. It is then encoded into a square bitmap whose width
 * and height both come from one dimension resource. A tap anywhere closes the activity.
 */
package com.cyvetec.iloyalty.activity.qrcode;

import app.resources.DimenIds;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cyvetec.iloyalty.helper.EdgeToEdgeHelper;
import com.cyvetec.iloyalty.layout.QRCouponCodeView;
import com.cyvetec.iloyalty.util.BitmapUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.google.zxing.WriterException;

public class CouponQRCodeActivity extends FragmentActivity {
    private QRCouponCodeView couponView;
    /**
     * Stays null when the launching intent has no COUPON_NO extra; onCreate then shows the coupon
     * view without a number or QR code.
     */
    private String couponNo;

    private void readCouponNumber() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("COUPON_NO")) {
            couponNo = bundle.getString("COUPON_NO");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-Edge support
        EdgeToEdgeHelper.enableEdgeToEdge(this);
        readCouponNumber();
        // tap anywhere to dismiss
        couponView = new QRCouponCodeView(this);
        couponView.setOnClickListener(v -> finish());
        setContentView(couponView);
        // Apply window insets
        EdgeToEdgeHelper.applyWindowInsets(couponView, true, true);
        if (couponNo != null)
            showQrCode(couponNo);
    }

    protected void showQrCode(final String qrcode) {
        try {
            // The number is set before encoding, so if encoding throws WriterException the view
            // still shows the number but no image.
            couponView.setCouponNumber(qrcode);

            Bitmap bitmap = BitmapUtil.stringToQRCodeBitmap(qrcode, getResources().getDimension(DimenIds.dimenItemHeight),
                    getResources().getDimension(DimenIds.dimenItemHeight));

            couponView.setQrCodeImage(bitmap);
        } catch (WriterException e) {
            LogController.log("QRCodeWriter Fail " + e);
        }

    }
}
