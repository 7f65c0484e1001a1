/*
 * Robolectric tests that drive the online store's checkout against the stub server: each builds a
 * one-item cart, reaches the checkout page, picks a delivery choice and then either reaches the
 * payment page or reads the form's refusal. The static helpers chain together. checkout() builds
 * on the store and cart helpers, chooseFirst, chooseOption and returnResult hand child screens'
 * results back to the checkout, and submitToPaymentPage and confirm press the checkout button and
 * its confirmation. The WebView renders nothing here, so fetch reads the page at the URL it last
 * loaded. gatewayOrder and StubServer check what the server received, and returnToShop does the
 * engine's part when the user leaves the gateway page.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import com.cyvetec.iloyalty.R;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.shop.ShopDetailActivity;
import com.cyvetec.iloyalty.pojo.ContentItemShop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.fragment.onlinestore.StoreCheckOutFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StorePaymentWebFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J36 check out by home delivery and pay on the gateway page; payment not made; shop pickup, self
 * pickup, the delivery partner's store page and the e-invoice choice; the form's checks before
 * v2/submitOrder.do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class StoreCheckoutTest {

    /**
     * Runs before every test, so the server is up before the login and store requests each test
     * begins with.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** A validated cart of one cleansing set, confirmed, on the checkout page. */
    static StoreCheckoutActivity checkout() {
        // Item 5001 is the same id the tests later pass to cartQty to see whether the set left the
        // cart.
        StoreMainCategoryActivity store = OnlineStoreTest.enterStore(LoginTest.logIn());
        return checkout(OnlineStoreTest.openItem(OnlineStoreTest.openCleansingSets(store), 5001));
    }

    /** The item on that page alone in the cart, validated and confirmed, on the checkout page. */
    static StoreCheckoutActivity checkout(StoreDetailActivity detail) {
        OnlineStoreTest.addToCart(detail, 0);
        StoreShoppingCartActivity cart = OnlineStoreTest.openCart(detail);
        // The cart is validated before its checkout button is pressed, so the checkout page opens
        // on a confirmed cart.
        OnlineStoreTest.validate(cart);
        cart.findViewById(R.id.fragment_iloy_store_shopping_cart_checkout_mode_checkout_btn).performClick();
        // The 5000 given to follow is the same limit these tests use for every change of screen.
        return OnlineStoreTest.settled(AppHost.follow(StoreCheckoutActivity.class, 5000));
    }

    /** Chooses the list's first address and continues; the result goes back to the checkout. */
    static void chooseFirst(StoreCheckoutActivity checkout, StoreDeliveryAddressActivity list) {
        RecyclerView rv = StoreDeliveryAddressTest.addresses(list);
        // Ticking row 0's default box chooses that address; continue then ends the list with that
        // choice as its result.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_delivery_address_item_default).performClick();
        list.findViewById(PrimaryResourceIds.fragment_delivery_address_list_btn_continue).performClick();
        // The simpler returnResult is enough here because the address list is expected to be the
        // next screen the checkout started for a result.
        StoreDeliveryAddressTest.returnResult(checkout, list);
    }

    /** Confirms the order; submitOrder.do answers with the payment page. */
    static WebView submitToPaymentPage(StoreCheckoutActivity checkout) {
        checkout.findViewById(PrimaryResourceIds.checkoutButton).performClick();
        // button1 is the dialog's positive button, the "OK" on the order confirmation.
        AppHost.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        // The payment page is a fragment swapped into the checkout's container, not a new
        // activity, so the wait polls the container for up to 5000 ms.
        AppHost.runUntil(() -> checkout.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer) instanceof StorePaymentWebFragment, 5000);
        return checkout.findViewById(PrimaryResourceIds.webView);
    }

    /** Hands from's result to the activity that started it; requests for permissions are passed over. */
    static void returnResult(android.app.Activity to, android.app.Activity from) {
        Intent started;
        do {
            // Walks the queue of intents started for a result, skipping those with no component
            // (such as permission requests) and those for other classes; once the queue is empty,
            // Robolectric returns null and reading intent throws.
            started = Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(from.getClass().getName()));
        // Delivers from's result code and data to the matching request, as if from had finished
        // and Android returned to to.
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        AppHost.settle(1000);
    }

    static View row0(StoreCheckoutActivity checkout) {
        RecyclerView rows = checkout.findViewById(PrimaryResourceIds.shoppingCartListRecyclerView);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Ticks the first row's delivery option at that position and taps its location button. */
    static void chooseOption(StoreCheckoutActivity checkout, int option) {
        RecyclerView options = row0(checkout).findViewById(PrimaryResourceIds.deliveryOptionList);
        options.findViewHolderForAdapterPosition(option).itemView.findViewById(PrimaryResourceIds.cbDeliveryMethod).performClick();
        // The pause lets the tick take effect before the location button is tapped; the button
        // then opens that option's screen (self pickup for 1, the partner's page for 2 in the
        // tests below).
        AppHost.settle(300);
        row0(checkout).findViewById(PrimaryResourceIds.checkoutLocationButton).performClick();
    }

    /** Taps the checkout button and "OK" on the confirmation; returns the alert that follows. */
    static String confirm(StoreCheckoutActivity checkout) {
        checkout.findViewById(PrimaryResourceIds.checkoutButton).performClick();
        AppHost.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(1500);
        // The message is read before the alert is dismissed, so callers get, for example, the
        // missing-fields text while the checkout is left ready for another try.
        String message = AppHost.alertMessage(checkout);
        AppHost.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(300);
        return message;
    }

    static String text(String key) {
        // Compares against the language map the app takes its alert texts from, so no test
        // hard-codes the wording.
        return AppState.getInstance().getLanguageMap().get(key).getMessageEN();
    }

    static String fetch(String url, Map<String, String> headers) {
        try {
            // A plain GET from the test itself, outside the app; HttpURLConnection throws on a 4xx
            // or 5xx reply, so an error page fails the test.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so callers need no throws clause and the test
            // fails at this step.
            throw new AssertionError(e);
        }
    }

    /** The order number the gateway page shows. */
    static String gatewayOrder(WebView web) {
        // The gateway page is fetched again from the WebView's last URL and the number taken from
        // "Order D<digits>"; a page reading "Order D1234" gives "D1234".
        Matcher m = Pattern.compile("Order (D\\d+)").matcher(fetch(Shadows.shadowOf(web).getLastLoadedUrl(), new HashMap<>()));
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * The user follows the gateway page's link back to the shop; what the WebView engine does is
     * done here: the client is asked about the link, the page it loads is fetched with the headers
     * given, the page finishes and its script hands the page to the HTMLOUT interface.
     */
    static void returnToShop(WebView web) throws Exception {
        ShadowWebView engine = Shadows.shadowOf(web);
        // The first link on the gateway page is taken as its way back to the shop.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(engine.getLastLoadedUrl(), new HashMap<>()));
        assertTrue(link.find());
        WebViewClient client = engine.getWebViewClient();
        // As the engine would, the link is loaded only if the app's client does not take it over
        // itself.
        if (!client.shouldOverrideUrlLoading(web, link.group(1))) {
            web.loadUrl(link.group(1));
        }
        String url = engine.getLastLoadedUrl();
        // The page the client ended up loading is fetched with the extra headers it passed, with
        // null treated as none.
        String body = fetch(url, engine.getLastAdditionalHttpHeaders() == null ? new HashMap<>() : engine.getLastAdditionalHttpHeaders());
        client.onPageFinished(web, url);
        // On finish, the client is expected to have loaded a script that passes the page's HTML to
        // processHTML.
        assertTrue(engine.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML"));
        Object htmlOut = engine.getJavascriptInterface("HTMLOUT");
        // The interface's class is not known here, so processHTML is found and made accessible
        // through reflection.
        Method processHtml = htmlOut.getClass().getDeclaredMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        // The fetched body stands in for the page HTML the script would have sent back.
        processHtml.invoke(htmlOut, "<head><head></head><body>" + body + "</body></head>");
        AppHost.settle(300);
    }

    @Test
    public void homeDeliveryIsPaidOnTheGatewayPageAndTheOrderIsInTheHistory() throws Exception {
        StoreCheckoutActivity checkout = checkout();
        chooseFirst(checkout, StoreDeliveryAddressTest.firstAddress(checkout));
        WebView web = submitToPaymentPage(checkout);
        String deliveryNo = gatewayOrder(web);
        // The stub marks the order paid before the user returns, so the app's check of the return
        // page finds it paid; the assertion also proves the stub knew the number.
        assertTrue(StubServer.markOrderPaid(deliveryNo));
        returnToShop(web);
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_checkout_success").getMessageEN(), AppHost.alertMessage(checkout));
        AppHost.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        // "OK" on the success alert leads to the order history.
        StoreOrderHistoryActivity history = OnlineStoreTest.settled(AppHost.follow(StoreOrderHistoryActivity.class, 5000));
        assertEquals("the ordered set left the cart", 0, OnlineStoreTest.cartQty(5001));
        assertTrue(AppHost.visibleText(history.getWindow().getDecorView()).contains(deliveryNo));
    }

    @Test
    public void unpaidOrderShowsPaymentFailedAndGoesBackToTheCheckout() throws Exception {
        StoreCheckoutActivity checkout = checkout();
        chooseFirst(checkout, StoreDeliveryAddressTest.firstAddress(checkout));
        WebView web = submitToPaymentPage(checkout);
        // markOrderPaid is not called, so the order is still unpaid when the user returns.
        returnToShop(web);
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_paymentgateway_fail").getMessageEN(), AppHost.alertMessage(checkout));
        AppHost.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(300);
        // leaving the payment page is confirmed
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_cancel_payment").getMessageEN(), AppHost.alertMessage(checkout));
        AppHost.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(500);
        // A second "OK" swaps the payment fragment back for the checkout fragment in the same
        // activity.
        assertTrue("back on the checkout page", checkout.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer) instanceof StoreCheckOutFragment);
        assertEquals("the cart is kept", 1, OnlineStoreTest.cartQty(5001));
    }

    @Test
    public void checkoutWithNoDeliveryChoiceIsRefusedByTheForm() {
        StoreCheckoutActivity checkout = checkout();
        // No address or pickup has been chosen for the row before the checkout button is pressed.
        checkout.findViewById(PrimaryResourceIds.checkoutButton).performClick();
        // "OK" on the confirmation
        AppHost.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(300);
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_missing_dlocation").getMessageEN(), AppHost.alertMessage(checkout));
        // The form refuses before any request, so nothing further was started.
        assertNull("nothing was submitted: no payment page", AppHost.nextStarted());
    }

    @Test
    public void shopPickupPaidInPointsNeedsNoPaymentPage() {
        StoreMainCategoryActivity store = OnlineStoreTest.enterStore(LoginTest.logIn());
        // Row 1 of the store's main list opens the category holding item 5004.
        OnlineStoreTest.clickRow(store, 1);
        StoreItemListActivity health = OnlineStoreTest.settled(AppHost.follow(StoreItemListActivity.class, 5000));
        StoreCheckoutActivity checkout = checkout(OnlineStoreTest.openItem(health, 5004));
        // pickup group 2 has no delivery: the row offers the shop list of its group
        row0(checkout).findViewById(PrimaryResourceIds.checkoutLocationButton).performClick();
        StorePickupLocationActivity pickup = OnlineStoreTest.settled(AppHost.follow(StorePickupLocationActivity.class, 5000));
        ListView shops = pickup.findViewById(PrimaryResourceIds.shopListView);
        // Only ContentItemShop entries titled "Central shop" are clicked; other entries in the
        // list are skipped.
        for (int i = 0; i < shops.getAdapter().getCount(); i++) {
            Object item = shops.getAdapter().getItem(i);
            if (item instanceof ContentItemShop && ((ContentItemShop) item).getTitleEN().equals("Central shop")) {
                shops.performItemClick(null, i, 0);
            }
        }
        ShopDetailActivity shop = OnlineStoreTest.settled(AppHost.follow(ShopDetailActivity.class, 5000));
        shop.findViewById(PrimaryResourceIds.shopDetailSelectButton).performClick();
        // Results go back one level at a time: the shop detail's choice to the pickup list, then
        // the pickup list's to the checkout; this version skips any permission requests in
        // between.
        returnResult(pickup, shop);
        returnResult(checkout, pickup);
        assertTrue(AppHost.visibleText(row0(checkout)).contains("Central shop"));

        // Success comes straight from confirm, with no gateway page on the way.
        assertEquals(text("alert_checkout_success"), confirm(checkout));
        assertNotNull(AppHost.follow(StoreOrderHistoryActivity.class, 5000));
        assertEquals("the box left the cart", 0, OnlineStoreTest.cartQty(5004));
    }

    @Test
    public void selfPickupNeedsANameAndGoesToThePickupPoint() {
        StoreCheckoutActivity checkout = checkout();
        chooseOption(checkout, 1);
        StoreSelfPickupLocationActivity self = OnlineStoreTest.settled(AppHost.follow(StoreSelfPickupLocationActivity.class, 5000));
        // Continue with the form empty brings the missing-name alert and leaves the screen open.
        self.findViewById(PrimaryResourceIds.self_pickup_continue_button).performClick();
        assertEquals(text("store_add_missname"), AppHost.alertMessage(self));
        AppHost.alert(self).getDialog().findViewById(android.R.id.button1).performClick();
        ((EditText) self.findViewById(PrimaryResourceIds.self_pickup_name_input)).setText("Alice Chan");
        ((EditText) self.findViewById(PrimaryResourceIds.self_pickup_mobile_input)).setText("91234567");
        ViewGroup spinners = self.findViewById(PrimaryResourceIds.spinnerContainer);
        ((Spinner) spinners.getChildAt(1)).setSelection(1);
        AppHost.settle(300);
        self.findViewById(PrimaryResourceIds.self_pickup_continue_button).performClick();
        // The screen is finished before its result is read, so the result holds the filled-in
        // details.
        AppHost.runUntil(self::isFinishing, 2000);
        StoreDeliveryAddressTest.returnResult(checkout, self);
        assertTrue(AppHost.visibleText(row0(checkout)).contains("Central pickup point"));

        WebView web = submitToPaymentPage(checkout);
        // The order the stub received carries SP01 as a word of its own.
        assertTrue(StubServer.orderText(gatewayOrder(web)).contains(" SP01 "));
    }

    @Test
    public void storeChosenOnThePartnersPageNeedsTheContactDetails() {
        StoreCheckoutActivity checkout = checkout();
        chooseOption(checkout, 2);
        // Option 2 opens the delivery partner's store page in the app's own WebView screen.
        StoreRedirectWebActivity partner = OnlineStoreTest.settled(AppHost.follow(StoreRedirectWebActivity.class, 5000));
        WebView page = partner.findViewById(PrimaryResourceIds.store_redirect_web_view);
        ShadowWebView engine = Shadows.shadowOf(page);
        // The partner page is fetched from the WebView's last URL, and its first link stands for
        // the first store.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(engine.getLastLoadedUrl(), new HashMap<>()));
        assertTrue(link.find());
        // the user taps the first store: the engine shows the client the request for the callback page
        engine.getWebViewClient().shouldInterceptRequest(page, link.group(1));
        // The client's handling of that request finishes the partner screen with the chosen store
        // as its result.
        AppHost.runUntil(partner::isFinishing, 2000);
        StoreDeliveryAddressTest.returnResult(checkout, partner);
        assertTrue(AppHost.visibleText(row0(checkout)).contains("Queen's Road"));

        // With a store chosen but the partner option's name and mobile empty, the form refuses.
        assertEquals(text("delivery_redirect_alert_missing_fields"), confirm(checkout));
        RecyclerView options = row0(checkout).findViewById(PrimaryResourceIds.deliveryOptionList);
        // The name and mobile fields sit in the option's own row, position 2 of the delivery
        // option list.
        View option = options.findViewHolderForAdapterPosition(2).itemView;
        ((EditText) option.findViewById(PrimaryResourceIds.etRedirectName)).setText("Alice Chan");
        ((EditText) option.findViewById(PrimaryResourceIds.etRedirectMobile)).setText("91234567");
        WebView web = submitToPaymentPage(checkout);
        assertTrue(StubServer.orderText(gatewayOrder(web)).startsWith("REDIRECT "));
    }

    @Test
    public void eInvoiceTaxNumberMustBeTypedTwiceAlike() {
        StoreCheckoutActivity checkout = checkout();
        chooseFirst(checkout, StoreDeliveryAddressTest.firstAddress(checkout));
        RecyclerView invoices = checkout.findViewById(PrimaryResourceIds.rvPhysicalInvoice);
        // Position 1 of the invoice list is the tax number choice, with a field to type it and one
        // to type it again.
        View taxNo = invoices.findViewHolderForAdapterPosition(1).itemView;
        taxNo.findViewById(PrimaryResourceIds.eInvoiceOptionRadio).performClick();
        ((EditText) taxNo.findViewById(PrimaryResourceIds.eInvoiceOptionFirstInput)).setText("12345678");
        ((EditText) taxNo.findViewById(PrimaryResourceIds.eInvoiceOptionSecondInput)).setText("12345679");
        // The two entries differ in the last digit (…78 against …79), so the form refuses before
        // anything is submitted.
        assertEquals(text("alert_not_identical_fields"), confirm(checkout));
        ((EditText) taxNo.findViewById(PrimaryResourceIds.eInvoiceOptionSecondInput)).setText("12345678");
        WebView web = submitToPaymentPage(checkout);
        // Once both entries match, the order the stub received ends with the tax number.
        assertTrue(StubServer.orderText(gatewayOrder(web)).endsWith(" TAXNO 12345678"));
    }
}
