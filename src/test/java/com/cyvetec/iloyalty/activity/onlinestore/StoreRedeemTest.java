/*
 * Tests collecting an order that is ready for pickup. The redeem button on the order detail opens
 * the store's QR capture screen, and a decoded till code opens the online redeem link. Each test
 * then checks the link's result code or the order's state afterwards. The class builds on
 * StoreOrderHistoryTest.history and open and uses two fixed delivery numbers from the stub
 * server's data, one ready and one already picked up. The unreachable-till test stops the stub
 * server and restarts it in a finally block, so that later tests find it running even if an
 * assertion fails.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import android.view.View;
import android.widget.TextView;

import com.cyvetec.iloyalty.activity.purchase.PurchaseOffineActivity;
import com.cyvetec.iloyalty.activity.purchase.PurchasePassCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.resources.PrimaryResourceIds;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J39 collect an order ready for pickup: the till's QR code and the POS link, or the offline
 * pass-code keypad when the till cannot be reached; a picked-up order offers no redeem.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class StoreRedeemTest {

    /**
     * Starts the stub server that history, open and the till link all depend on.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** The ready order's redeem button: orderReceipt.do, then the till scanner. */
    static StoreQRCodeCaptureActivity scanner(StoreOrderHistoryActivity history) {
        // Always opens the ready order, so each test that calls this helper begins from the same
        // order.
        StoreOrderHistoryDetailActivity detail = StoreOrderHistoryTest.open(history, "D202406010002");
        detail.findViewById(PrimaryResourceIds.orderDetailsRedeemButton).performClick();
        // follow returns null if the scanner does not start within 5000 ms, hence the assertion.
        StoreQRCodeCaptureActivity scanner = AppHost.follow(StoreQRCodeCaptureActivity.class, 5000);
        assertNotNull(scanner);
        return scanner;
    }

    @Test
    public void theTillCodeLinksTheOrderToTheTill() {
        StoreOrderHistoryActivity history = StoreOrderHistoryTest.history();
        StoreQRCodeCaptureActivity scanner = scanner(history);
        // onDecoded returns true when the scanner accepts the code and acts on it.
        assertTrue(scanner.onDecoded("TILL-S001-01"));
        StoreRedeemOnlineActivity link = AppHost.follow(StoreRedeemOnlineActivity.class, 5000);
        assertNotNull(link);
        View confirm = link.findViewById(PrimaryResourceIds.confirmButton);
        // The confirm button appears only after the till link completes, so the test allows up to
        // 15000 ms.
        assertTrue("linked", AppHost.runUntil(() -> confirm.getVisibility() == View.VISIBLE, 15000));
        confirm.performClick();
        // This is the same result code that QRScanTest expects from a completed till link.
        assertEquals(10052, Shadows.shadowOf(link).getResultCode());
        // Reopening the detail from the same history must show the redeem as no longer clickable.
        assertFalse("the order is picked up", redeemable(history));
    }

    @Test
    public void aTillAtAnotherShopLeavesTheOrderReady() {
        StoreOrderHistoryActivity history = StoreOrderHistoryTest.history();
        // A till of another shop still completes the link, yet the order stays redeemable
        // afterwards.
        assertTrue(scanner(history).onDecoded("TILL-S002-01"));
        View confirm = AppHost.follow(StoreRedeemOnlineActivity.class, 5000).findViewById(PrimaryResourceIds.confirmButton);
        assertTrue("linked", AppHost.runUntil(() -> confirm.getVisibility() == View.VISIBLE, 15000));
        assertTrue("the order waits at its own shop", redeemable(history));
    }

    /** The ready order's detail, opened afresh from the history: whether it still offers the redeem. */
    private static boolean redeemable(StoreOrderHistoryActivity history) {
        // A timer of an earlier link in this process can show the success before the till's own
        // reply: the till is given time to end its session.
        AppHost.settle(1000);
        // The detail is opened afresh, so its buttons reflect the server's current state of the
        // order.
        StoreOrderHistoryDetailActivity detail = StoreOrderHistoryTest.open(history, "D202406010002");
        assertTrue("its location is the shop", AppHost.visibleText(detail.getWindow().getDecorView()).contains("Central shop, 1 Queen's Road Central"));
        // Clickability is the test rather than visibility, because a picked-up order still shows
        // its redeem button.
        return detail.findViewById(PrimaryResourceIds.orderDetailsRedeemButton).isClickable();
    }

    @Test
    public void anUnreachableTillLeadsToThePassCode() {
        StoreQRCodeCaptureActivity scanner = scanner(StoreOrderHistoryTest.history());
        // With the server stopped, every link attempt fails, and the retry button is what advances
        // the flow.
        StubServer.get().stop();
        try {
            assertTrue(scanner.onDecoded("TILL-S001-01"));
            StoreRedeemOnlineActivity link = AppHost.follow(StoreRedeemOnlineActivity.class, 5000);
            TextView retry = link.findViewById(PrimaryResourceIds.retryButton);
            // Each round waits for the retry button to show and then taps it, three times in all.
            for (int attempt = 1; attempt <= 3; attempt++) {
                assertTrue("failure " + attempt, AppHost.runUntil(() -> retry.getVisibility() == View.VISIBLE, 15000));
                retry.performClick();
            }
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // above fails.
            StubServer.start();
        }
        // after the third failure the button opens the offline purchase keypad
        PurchaseOffineActivity keypad = AppHost.follow(PurchaseOffineActivity.class, 5000);
        assertNotNull(keypad);
        // These are the same two keypad presses PurchaseOfflineTest makes, so the same pass-code
        // is expected.
        keypad.findViewById(PrimaryResourceIds.keypadRow1).findViewById(PrimaryResourceIds.keypadLeftButton).performClick();
        keypad.findViewById(PrimaryResourceIds.keypadRow1).findViewById(PrimaryResourceIds.keypadCenterButton).performClick();
        keypad.findViewById(PrimaryResourceIds.enterButton).performClick();
        PurchasePassCodeActivity passCode = AppHost.follow(PurchasePassCodeActivity.class, 5000);
        assertNotNull(passCode);
        // A short settle lets the pass-code text be filled in before it is read.
        AppHost.settle(200);
        // as J25: alice, 12 -> the same pass-code
        assertEquals("268-425-619", ((TextView) passCode.findViewById(PrimaryResourceIds.passCodeText)).getText().toString());
    }

    @Test
    public void anOrderPickedUpCannotBeRedeemedAgain() {
        // This delivery number is the order that has already been picked up.
        StoreOrderHistoryDetailActivity detail = StoreOrderHistoryTest.open(StoreOrderHistoryTest.history(), "D202405010001");
        View redeem = detail.findViewById(PrimaryResourceIds.orderDetailsRedeemButton);
        assertEquals(View.VISIBLE, redeem.getVisibility());
        // The button stays visible but refuses clicks.
        assertTrue(!redeem.isClickable());
    }
}
