/*
 * Checks that a coupon number is drawn as a QR code that decodes back to that number. This is
 * tested on CouponQRCodeActivity and inside QRCodeCaptureActivity when it is opened with coupon
 * extras. decode reads the ImageView's bitmap pixels and runs the ZXing QR reader on them. The
 * scanner test also links a till with the coupon attached and checks the result code of the link.
 */
package com.cyvetec.iloyalty.activity.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.purchase.PurchaseOnlineActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J26: a coupon shown as a QR code, full screen and in the scanner the detail page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponQRCodeTest {

    /**
     * Starts the stub server that login and the till link use.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Requires the image to hold a BitmapDrawable, otherwise it throws ClassCastException. ZXing
     * throws when it finds no QR code, and that failure surfaces through the method's throws
     * clause.
     */
    static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Pixels are copied row by row as ARGB ints, with the bitmap width as the stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance values into black and white before the reader looks
        // for the code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void aCouponNumberIsShownAsItsQrCodeAndATapCloses() throws Exception {
        LoginTest.logIn();
        // The activity is started directly with the COUPON_NO extra instead of through the coupon
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponQRCodeActivity.class);
        intent.putExtra("COUPON_NO", "CPN-0001");
        CouponQRCodeActivity coupon = AppHost.launch(CouponQRCodeActivity.class, intent);
        assertTrue(AppHost.visibleText(coupon.getWindow().getDecorView()).contains("CPN-0001"));
        assertEquals("CPN-0001", decode(coupon.findViewById(PrimaryResourceIds.imgQRCode)));
        ((View) coupon.findViewById(PrimaryResourceIds.imgQRCode).getParent().getParent()).performClick();
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void theScannerOfACouponShowsItsQrCodeAndLinksTheTillWithIt() throws Exception {
        LoginTest.logIn();
        // the detail page's coupon button (J18) starts the scanner with these extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeCaptureActivity.class);
        // BundleManager.couponBundle builds the extras that put the scanner into coupon mode.
        intent.putExtras(BundleManager.couponBundle("P1002", "CPN-0001"));
        QRCodeCaptureActivity scanner = AppHost.launch(QRCodeCaptureActivity.class, intent);
        // In coupon mode the flash button is shown, and tapping it brings up the coupon layout
        // with the QR image.
        View flash = scanner.findViewById(PrimaryResourceIds.id_flash_button);
        assertEquals(View.VISIBLE, flash.getVisibility());
        flash.performClick();
        // A short settle lets the coupon layout become visible.
        AppHost.settle(100);
        assertEquals(View.VISIBLE, scanner.findViewById(PrimaryResourceIds.id_coupon_layout).getVisibility());
        assertEquals("CPN-0001", decode(scanner.findViewById(PrimaryResourceIds.id_qr_code_image)));
        // With the coupon on screen, the scanner still accepts a till code.
        assertTrue(scanner.onDecoded("TILL-S002-01"));
        // The till link opens with the coupon passed along.
        PurchaseOnlineActivity link = AppHost.follow(PurchaseOnlineActivity.class, 5000);
        View confirm = link.findViewById(PrimaryResourceIds.confirmButton);
        // The link's confirm button appears only once the till connection succeeds, within 15000
        // ms.
        assertTrue("linked", AppHost.runUntil(() -> confirm.getVisibility() == View.VISIBLE, 15000));
        confirm.performClick();
        // a coupon went along: the detail page marks it used on 10102
        assertEquals(10102, Shadows.shadowOf(link).getResultCode());
    }
}
