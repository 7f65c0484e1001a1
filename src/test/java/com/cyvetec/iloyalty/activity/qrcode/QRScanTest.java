/*
 * Tests the QR scanner reached from the main screen's icon after login. Decoded text is passed
 * straight to onDecoded, and each test checks which activity starts or which alert shows.
 * onDecoded returns true when a code is taken and false while scanning is paused after a decode.
 * Content codes, CMS- and CRM-, start DetailActivity and are checked through the intent's extras.
 * Till codes open PurchaseOnlineActivity, and codes the app does not know show the invalid-code
 * alert.
 */
package com.cyvetec.iloyalty.activity.qrcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.purchase.PurchaseOffineActivity;
import com.cyvetec.iloyalty.activity.purchase.PurchaseOnlineActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.pojo.wrapper.ContentItemWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.StringRes;
import host.AppHost;
import stubserver.StubServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J23: scan a QR code from the main screen's scanner icon.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {

    /**
     * Runs before every test, so each test starts with a running server, including a test after
     * the one that stops it.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Logs in, taps the scanner icon and returns the scanner, failing the test if it did not open
     * within 5 s.
     */
    public static QRCodeCaptureActivity openScanner() {
        MainSectionActivity main = LoginTest.logIn();
        main.findViewById(PrimaryResourceIds.qrScannerIcon).performClick();
        QRCodeCaptureActivity scanner = AppHost.follow(QRCodeCaptureActivity.class, 5000);
        assertNotNull(scanner);
        return scanner;
    }

    /** Waits for the app to start an activity of the given class; returns its intent. */
    static Intent started(Class<?> type, long timeoutMs) {
        Intent intent = AppHost.started(type, timeoutMs);
        assertNotNull(type.getSimpleName() + " started", intent);
        return intent;
    }

    /**
     * The class loader must be set before getParcelableExtra, so the wrapper can be rebuilt from
     * the extras. Only the first content item's id is returned.
     */
    static int detailItemId(Intent intent) {
        intent.setExtrasClassLoader(ContentItemWrapper.class.getClassLoader());
        ContentItemWrapper items = intent.getParcelableExtra(BundleManager.CONTENT_ITEM_LIST);
        return items.getContentItems().get(0).getId();
    }

    /**
     * The first tap must already switch the label to toggled, and a second tap switches it back to
     * default.
     */
    @Test
    public void theToggleSwitchesOnItsFirstTap() {
        QRCodeCaptureActivity scanner = openScanner();
        TextView label = scanner.findViewById(PrimaryResourceIds.id_toggle_label);
        scanner.findViewById(PrimaryResourceIds.id_toggle_container).performClick();
        assertEquals(scanner.getString(StringRes.toggle_label_toggled), label.getText().toString());
        scanner.findViewById(PrimaryResourceIds.id_toggle_container).performClick();
        assertEquals(scanner.getString(StringRes.toggle_label_default), label.getText().toString());
    }

    @Test
    public void aContentCodeOpensItsDetail() {
        QRCodeCaptureActivity scanner = openScanner();
        // The CMS code is handled in the app, and the detail intent carries item 1001.
        assertTrue(scanner.onDecoded("CMS-1001"));
        // DetailActivity itself is J17's screen: the intent is checked here
        assertEquals(1001, detailItemId(started(DetailActivity.class, 10000)));
    }

    @Test
    public void aCrmCodeIsScannedAtTheServerThenOpensItsItem() {
        QRCodeCaptureActivity scanner = openScanner();
        // The CRM code goes to the server first, and the detail intent then carries item 1002.
        assertTrue(scanner.onDecoded("CRM-1002"));
        assertEquals(1002, detailItemId(started(DetailActivity.class, 10000)));
    }

    @Test
    public void aCodeThatIsNotTheAppsShowsTheInvalidCodeAlertAndScanningResumes() {
        QRCodeCaptureActivity scanner = openScanner();
        // Even an unknown code is taken, and the result is the invalid-code alert.
        assertTrue(scanner.onDecoded("https://example.org/not-ours"));
        // its lone button lets the next invalid code show the alert again
        AppHost.alertButton(scanner, DialogInterface.BUTTON_NEGATIVE).performClick();
        // 2900 ms is just under the 3 s pause, so the next decode is refused. Another 200 ms makes
        // 3100 ms, and the same code is taken again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse("paused after a decode", scanner.onDecoded("https://example.org/not-ours"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("resumed after 3 s", scanner.onDecoded("https://example.org/not-ours"));
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_qr_code_invalid").getMessageEN(), AppHost.alertMessage(scanner));
    }

    @Test
    public void aTillCodeLinksTheMemberToThePosTill() {
        QRCodeCaptureActivity scanner = openScanner();
        // The till code opens the link screen, and the confirm button shows once the server has
        // linked the member, allowed up to 15 s.
        assertTrue(scanner.onDecoded("TILL-S001-01"));
        PurchaseOnlineActivity link = AppHost.follow(PurchaseOnlineActivity.class, 5000);
        assertNotNull(link);
        View confirm = link.findViewById(PrimaryResourceIds.confirmButton);
        assertTrue("linked", AppHost.runUntil(() -> confirm.getVisibility() == View.VISIBLE, 15000));
        // The screen's text is passed as the assertion message, so a failure shows what was
        // displayed instead of the shop name.
        assertTrue(AppHost.visibleText(link.getWindow().getDecorView()), AppHost.visibleText(link.getWindow().getDecorView()).contains("Central shop"));
        confirm.performClick();
        // Confirm finishes the link screen with result code 10052.
        assertEquals(10052, Shadows.shadowOf(link).getResultCode());
    }

    @Test
    public void anUnreachableTillOffersRetryAndAfterThreeFailuresTheOfflineCode() {
        QRCodeCaptureActivity scanner = openScanner();
        // With the server stopped, each link attempt fails; the finally block restarts the server
        // even if an assertion throws.
        StubServer.get().stop();
        try {
            assertTrue(scanner.onDecoded("TILL-S001-01"));
            PurchaseOnlineActivity link = AppHost.follow(PurchaseOnlineActivity.class, 5000);
            TextView retry = link.findViewById(PrimaryResourceIds.retryButton);
            // Each failure shows the retry button. The first two failures are retried; after the
            // third, the button changes to the offline purchase label.
            for (int attempt = 1; attempt <= 3; attempt++) {
                assertTrue("failure " + attempt, AppHost.runUntil(() -> retry.getVisibility() == View.VISIBLE, 15000));
                if (attempt < 3) {
                    retry.performClick();
                }
            }
            assertEquals(link.getString(StringRes.purchaseOfflineButton), retry.getText().toString());
            retry.performClick();
            // Tapping that button sets result code 10054 on the link screen.
            assertEquals(10054, Shadows.shadowOf(link).getResultCode());
            // Robolectric does not deliver results by itself, so the 10054 result is handed to the
            // scanner by hand, and the scanner must then start the offline purchase screen.
            Shadows.shadowOf(scanner).receiveResult(Shadows.shadowOf(scanner).getNextStartedActivityForResult().intent, 10054, null);
            assertNotNull(started(PurchaseOffineActivity.class, 5000));
        } finally {
            StubServer.start();
        }
        // the failed link leaves the client idle: the next till code is taken
        assertTrue(AppHost.runUntil(() -> scanner.onDecoded("TILL-S001-01"), 5000));
        assertNotNull(started(PurchaseOnlineActivity.class, 5000));
    }

    @Test
    public void aTillCodeWithoutItsTillShowsTheInvalidCodeAlert() {
        QRCodeCaptureActivity scanner = openScanner();
        // The code has the till format, but the server has no till S009-01, so the invalid-code
        // alert shows.
        assertTrue(scanner.onDecoded("TILL-S009-01"));
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_qr_code_invalid").getMessageEN(), AppHost.alertMessage(scanner));
    }
}
