package com.cyvetec.iloyalty.activity.onlinestore;

import com.cyvetec.iloyalty.R;
import com.cyvetec.iloyalty.activity.login.LoginTest;

import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J36 check out by home delivery and pay on the gateway page; payment not made; the form's checks
 * before v2/submitOrder.do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class StoreCheckoutTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** A validated cart of one cleansing set, confirmed, on the checkout page. */
    static StoreCheckoutActivity checkout() {
        StoreMainCategoryActivity store = OnlineStoreTest.enterStore(LoginTest.logIn());
        StoreDetailActivity detail = OnlineStoreTest.openItem(OnlineStoreTest.openCleansingSets(store), 5001);
        OnlineStoreTest.addToCart(detail, 0);
        StoreShoppingCartActivity cart = OnlineStoreTest.openCart(detail);
        OnlineStoreTest.validate(cart);
        cart.findViewById(R.id.fragment_iloy_store_shopping_cart_checkout_mode_checkout_btn).performClick();
        return OnlineStoreTest.settled(AppHost.follow(StoreCheckoutActivity.class, 5000));
    }

    /** Chooses the list's first address and continues; the result goes back to the checkout. */
    static void chooseFirst(StoreCheckoutActivity checkout, StoreDeliveryAddressActivity list) {
        RecyclerView rv = StoreDeliveryAddressTest.addresses(list);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_delivery_address_item_default).performClick();
        list.findViewById(PrimaryResourceIds.fragment_delivery_address_list_btn_continue).performClick();
        StoreDeliveryAddressTest.returnResult(checkout, list);
    }

    /** Confirms the order; submitOrder.do answers with the payment page. */
    static WebView submitToPaymentPage(StoreCheckoutActivity checkout) {
        checkout.findViewById(PrimaryResourceIds.checkoutButton).performClick();
        OnlineStoreTest.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.runUntil(() -> checkout.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer) instanceof StorePaymentWebFragment, 5000);
        return checkout.findViewById(PrimaryResourceIds.webView);
    }

    static String fetch(String url, Map<String, String> headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The order number the gateway page shows. */
    static String gatewayOrder(WebView web) {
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
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(engine.getLastLoadedUrl(), new HashMap<>()));
        assertTrue(link.find());
        WebViewClient client = engine.getWebViewClient();
        if (!client.shouldOverrideUrlLoading(web, link.group(1))) {
            web.loadUrl(link.group(1));
        }
        String url = engine.getLastLoadedUrl();
        String body = fetch(url, engine.getLastAdditionalHttpHeaders() == null ? new HashMap<>() : engine.getLastAdditionalHttpHeaders());
        client.onPageFinished(web, url);
        assertTrue(engine.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML"));
        Object htmlOut = engine.getJavascriptInterface("HTMLOUT");
        Method processHtml = htmlOut.getClass().getDeclaredMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        processHtml.invoke(htmlOut, "<head><head></head><body>" + body + "</body></head>");
        AppHost.settle(300);
    }

    @Test
    public void homeDeliveryIsPaidOnTheGatewayPageAndTheOrderIsInTheHistory() throws Exception {
        StoreCheckoutActivity checkout = checkout();
        chooseFirst(checkout, StoreDeliveryAddressTest.firstAddress(checkout));
        WebView web = submitToPaymentPage(checkout);
        String deliveryNo = gatewayOrder(web);
        assertTrue(StubServer.markOrderPaid(deliveryNo));
        returnToShop(web);
        assertEquals(AppState.getInstance().getCategoryMap().get("alert_checkout_success").getMessageEN(), OnlineStoreTest.alertMessage(checkout));
        OnlineStoreTest.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        StoreOrderHistoryActivity history = OnlineStoreTest.settled(AppHost.follow(StoreOrderHistoryActivity.class, 5000));
        assertEquals("the ordered set left the cart", 0, OnlineStoreTest.cartQty(5001));
        assertTrue(AppHost.visibleText(history.getWindow().getDecorView()).contains(deliveryNo));
    }

    @Test
    public void unpaidOrderShowsPaymentFailedAndGoesBackToTheCheckout() throws Exception {
        StoreCheckoutActivity checkout = checkout();
        chooseFirst(checkout, StoreDeliveryAddressTest.firstAddress(checkout));
        WebView web = submitToPaymentPage(checkout);
        returnToShop(web);
        assertEquals(AppState.getInstance().getCategoryMap().get("alert_paymentgateway_fail").getMessageEN(), OnlineStoreTest.alertMessage(checkout));
        OnlineStoreTest.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(300);
        // leaving the payment page is confirmed
        assertEquals(AppState.getInstance().getCategoryMap().get("alert_cancel_payment").getMessageEN(), OnlineStoreTest.alertMessage(checkout));
        OnlineStoreTest.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(500);
        assertTrue("back on the checkout page", checkout.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer) instanceof StoreCheckOutFragment);
        assertEquals("the cart is kept", 1, OnlineStoreTest.cartQty(5001));
    }

    @Test
    public void checkoutWithNoDeliveryChoiceIsRefusedByTheForm() {
        StoreCheckoutActivity checkout = checkout();
        checkout.findViewById(PrimaryResourceIds.checkoutButton).performClick();
        // "OK" on the confirmation
        OnlineStoreTest.alert(checkout).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(300);
        assertEquals(AppState.getInstance().getCategoryMap().get("alert_missing_dlocation").getMessageEN(), OnlineStoreTest.alertMessage(checkout));
        assertNull("nothing was submitted: no payment page", AppHost.nextStarted());
    }
}
