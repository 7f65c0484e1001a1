package com.cyvetec.iloyalty.activity.onlinestore;

import com.cyvetec.iloyalty.R;
import com.cyvetec.iloyalty.activity.login.LoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * J36 check out: the form's checks before v2/submitOrder.do.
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
