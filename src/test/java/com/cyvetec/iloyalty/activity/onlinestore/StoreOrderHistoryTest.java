/*
 * Drives the online store's order history with Robolectric against the stub server. Each test logs
 * in, opens the history from the bottom menu, finds an order row by its delivery number and opens
 * that order's detail screen. The static helpers history, open and cancel are shared with
 * StoreRedeemTest, which uses them to reach other orders. The tests cover the receipt web view, a
 * cancel and its alert, a second cancel that the server refuses because the list was not reloaded,
 * and an e-invoice whose outcome is read back from the stub server's stored order text.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreOrderHistoryDetailsFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreOrderHistoryIReceiptFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreOrderHistoryInvoiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * J38 order history, detail, receipt, e-invoice and cancel; a cancel the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class StoreOrderHistoryTest {

    /**
     * Runs before every test, so each helper below can rely on the stub server already being up.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Logs in through LoginTest, taps the order-history menu item and waits up to 5000 ms for the
     * history activity. It hands that activity to OnlineStoreTest.settled before returning it.
     */
    static StoreOrderHistoryActivity history() {
        LoginTest.logIn().findViewById(PrimaryResourceIds.bottomMenuOrderHistory).performClick();
        return OnlineStoreTest.settled(AppHost.follow(StoreOrderHistoryActivity.class, 5000));
    }

    /** Opens the listed order with that number. */
    static StoreOrderHistoryDetailActivity open(StoreOrderHistoryActivity history, String deliveryNo) {
        RecyclerView orders = history.findViewById(PrimaryResourceIds.shopping_cart_recycler_view);
        // The scan starts at adapter position 1, so an order at position 0 is never matched.
        // findViewHolderForAdapterPosition gives a holder only for rows that are laid out, and the
        // class's h4000dp qualifier makes the screen tall enough for the listed rows.
        for (int i = 1; i < orders.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = orders.findViewHolderForAdapterPosition(i);
            // The first row whose visible text contains the delivery number wins, so the number
            // must be distinctive enough not to occur inside another row's text.
            if (AppHost.visibleText(row.itemView).contains(deliveryNo)) {
                // The click goes to the row's order container, not to the row's root view.
                row.itemView.findViewById(PrimaryResourceIds.orderItemContainer).performClick();
                return OnlineStoreTest.settled(AppHost.follow(StoreOrderHistoryDetailActivity.class, 5000));
            }
        }
        // If no row matches, the test fails with the delivery number in the message instead of a
        // null pointer later.
        throw new AssertionError(deliveryNo + " not listed");
    }

    /**
     * Taps the detail's cancel button, then the confirm alert's android.R.id.button1 (the positive
     * button). It then settles 1500 ms so the server's reply alert is in place before the caller
     * reads AppHost.alertMessage.
     */
    static void cancel(StoreOrderHistoryDetailActivity detail) {
        detail.findViewById(PrimaryResourceIds.orderDetailsCancelButton).performClick();
        AppHost.alert(detail).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(1500);
    }

    /**
     * Reads the English message for a key from the app's language map, so assertions follow the
     * app's own wording.
     */
    static String text(String key) {
        return AppState.getInstance().getLanguageMap().get(key).getMessageEN();
    }

    @Test
    public void orderDetailShowsTheReceiptAndTheOrderIsCancelled() {
        StoreOrderHistoryActivity history = history();
        // The history list has to show an order in the processing state before any order is
        // opened.
        assertTrue(AppHost.visibleText(history.getWindow().getDecorView()).contains("Processing"));
        StoreOrderHistoryDetailActivity detail = open(history, "D202406020003");
        assertTrue(AppHost.visibleText(detail.getWindow().getDecorView()).contains("1 Queen's Road"));

        detail.findViewById(PrimaryResourceIds.orderDetailsIReceiptButton).performClick();
        // The receipt web view exists only once the receipt fragment fills the container, so the
        // test waits for it before looking the view up.
        AppHost.runUntil(() -> detail.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer) instanceof StoreOrderHistoryIReceiptFragment, 5000);
        WebView receipt = detail.findViewById(PrimaryResourceIds.iReceiptWebView);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, and its HTML
        // must name the opened order.
        assertTrue(Shadows.shadowOf(receipt).getLastLoadDataWithBaseURL().data.contains("Order D202406020003"));
        // Back leaves the receipt, and the 500 ms settle lets the detail return so that its cancel
        // button can be tapped.
        detail.getOnBackPressedDispatcher().onBackPressed();
        AppHost.settle(500);

        cancel(detail);
        assertEquals(text("alert_cancel_order_success"), AppHost.alertMessage(detail));
        assertTrue(AppHost.visibleText(detail.getWindow().getDecorView()).contains("Cancelled"));
        // After the cancel, the button may be gone or invisible, but never visible.
        assertNotEquals("a cancelled order offers no second cancel", View.VISIBLE, detail.findViewById(PrimaryResourceIds.orderDetailsCancelButton).getVisibility());
    }

    @Test
    public void cancellingAnOrderAlreadyCancelledIsRefusedByTheServer() {
        StoreOrderHistoryActivity history = history();
        StoreOrderHistoryDetailActivity detail = open(history, "D202406020003");
        cancel(detail);
        assertEquals(text("alert_cancel_order_success"), AppHost.alertMessage(detail));
        // Finishing the detail brings the same history activity back. Its rows are not refetched,
        // so the order still looks cancellable.
        detail.finish();
        // the list was not reloaded: it still offers the cancel
        StoreOrderHistoryDetailActivity again = open(history, "D202406020003");
        cancel(again);
        // This text comes from the server's reply, not from the language map.
        assertEquals("This order can no longer be cancelled.", AppHost.alertMessage(again));
    }

    @Test
    public void anEInvoiceIsCreatedFromTheOrderDetail() {
        StoreOrderHistoryDetailActivity detail = open(history(), "D202406020003");
        detail.findViewById(PrimaryResourceIds.orderDetailsEInvoiceButton).performClick();
        // The e-invoice form's spinner and inputs are looked up only after its fragment is in the
        // container.
        AppHost.runUntil(() -> detail.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer) instanceof StoreOrderHistoryInvoiceFragment, 5000);
        ((Spinner) detail.findViewById(PrimaryResourceIds.o_delivery_heading_spinner)).setSelection(1);
        ((EditText) detail.findViewById(PrimaryResourceIds.o_invoice_name_input)).setText("Acme Ltd");
        ((EditText) detail.findViewById(PrimaryResourceIds.o_create_invoice_content)).setText("Skincare");
        // After generating, the container returns to the details fragment, which is the sign that
        // the request finished.
        detail.findViewById(PrimaryResourceIds.o_generate_invoice_button).performClick();
        AppHost.runUntil(() -> detail.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer) instanceof StoreOrderHistoryDetailsFragment, 5000);
        // The stub server's order text for this delivery number holds the exact delivery and
        // invoice details that the form sent.
        assertEquals("DELIVER 1 Queen's Road, CENTRAL COMPANY Acme Ltd", StubServer.orderText("D202406020003"));
    }
}
