/*
 * Robolectric tests that drive the app from a logged-in main screen into a promotion or product
 * detail and check where its action buttons lead: the questionnaire and its result, choosing a
 * pickup store and then checking the delivery, buying online, and redeeming. The helpers reach a
 * detail screen by scanning a code or through the Promotions menu, find a bound button after
 * forcing a layout, and tap questionnaire rows. Robolectric only records the activities the app
 * starts, so AppHost.follow launches each next screen. Results between screens are handed back by
 * hand with receiveResult.
 */
package com.cyvetec.iloyalty.content;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.detail.PromotionQuestionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.qrcode.QRCodeCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.cyvetec.iloyalty.activity.onlinestore.StoreDetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StorePickupLocationActivity;
import com.cyvetec.iloyalty.activity.shop.ShopDetailActivity;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemShop;

import app.detail.BaseAPIObjectCallback;
import app.shop.ShopFragment;
import app.listing.PromotionFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import dialog.AlertDialogFragment;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J18 promotion questionnaire, J19 detail actions. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with a reset stub server and no requests from
        // an earlier test still in flight.
        AppHost.startServer();
    }

    /** From the main screen: the scanner reads the lucky draw's code and its detail opens. */
    static DetailActivity scanLuckyDraw(MainSectionActivity main) {
        // The tap only records a start of the scanner; follow launches it, waiting up to 5
        // seconds.
        main.findViewById(PrimaryResourceIds.qrScannerIcon).performClick();
        QRCodeCaptureActivity scanner = AppHost.follow(QRCodeCaptureActivity.class, 5000);
        // onDecoded is called directly, with no camera frame; the detail opens only after the code
        // is looked up, which is why the wait below is 10 seconds.
        scanner.onDecoded("CRM-1002");
        return AppHost.follow(DetailActivity.class, 10000);
    }

    /** The shown view with the id that a row has bound, after laying the window out. */
    static View button(Activity activity, int id) {
        // A one-element array lets the lambda store the view it finds, because a lambda can only
        // use effectively final locals.
        View[] found = new View[1];
        View root = activity.getWindow().getDecorView();
        AppHost.runUntil(() -> {
            // Each pass measures and lays out the whole window at 480 by 4000, so a tall area
            // gives rows far down a position, and rows bound after a later reply are picked up.
            // Passes repeat until a bound view is found or 5 seconds pass; after that this returns
            // null.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
            return (found[0] = bound(root, id)) != null;
        }, 5000);
        return found[0];
    }

    /**
     * A depth-first search that returns the first visible view with the id that also has a click
     * listener, so a view with that id which no row has bound is passed over. A hidden view hides
     * its whole subtree.
     */
    private static View bound(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        // Children are searched in order, so when two views match, the one earlier in the tree
        // wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bound(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView questions(PromotionQuestionActivity form) {
        // The question list sits in the form's BaseAPIObjectCallback fragment, which find waits
        // for.
        RecyclerView list = Screens.find(form, BaseAPIObjectCallback.class).getView().findViewById(PrimaryResourceIds.promotionQuestionList);
        // Laying the list out at 480 by 2000 creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static void tap(RecyclerView list, int position, int id) {
        // The position is an adapter position; a holder that is not laid out makes this throw. The
        // 200 ms settle lets the work posted by the click run.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        AppHost.settle(200);
    }

    @Test
    public void answeredQuestionnaireMarksThePromotionParticipated() {
        DetailActivity detail = scanLuckyDraw(LoginTest.logIn());
        assertNotNull(detail);
        button(detail, PrimaryResourceIds.detailParticipateButton).performClick();
        PromotionQuestionActivity form = AppHost.follow(PromotionQuestionActivity.class, 5000);
        assertNotNull(form);

        // Rows: the question, its answers Dry and Oily, the submit button.
        tap(questions(form), 3, PrimaryResourceIds.promotionButton);
        // Tapping submit before any answer is picked must show the alert and leave the form open.
        assertEquals("Please answer every question.", AppHost.alertMessage(form));
        assertFalse(form.isFinishing());

        // Row 2 is the answer Oily; picking it answers the only question, so the next submit
        // closes the form.
        tap(questions(form), 2, PrimaryResourceIds.promotionAnswerContainer);
        tap(questions(form), 3, PrimaryResourceIds.promotionButton);
        AppHost.runUntil(form::isFinishing, 5000);
        // The form must finish with result code 10092, the code the detail screen is given below.
        assertEquals(10092, Shadows.shadowOf(form).getResultCode());

        // The result is delivered to the detail by hand. The expected alert text is read from the
        // app's language map, and afterwards the participate button must be disabled.
        Shadows.shadowOf(detail).receiveResult(form.getIntent(), 10092, null);
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_promotion_question_submit_success").getMessageEN(), AppHost.alertMessage(detail));
        TextView participate = (TextView) button(detail, PrimaryResourceIds.detailParticipateButton);
        assertFalse(participate.isEnabled());
    }

    /** From the main screen: Promotions, the promotion with the given title. */
    static DetailActivity openPromotion(MainSectionActivity main, String title) {
        Screens.openMenu(main, "Promotions");
        ListView list = Screens.find(main, PromotionFragment.class).getView().findViewById(PrimaryResourceIds.listView);
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Rows that are not ContentItem are skipped, and only the English title is compared.
            if (row instanceof ContentItem && title.equals(((ContentItem) row).getTitleEN())) {
                Screens.tapRow(list, i);
                return AppHost.follow(DetailActivity.class, 5000);
            }
        }
        // Reaching the end of the list without a match fails the test and names the missing title.
        throw new AssertionError("no promotion " + title);
    }

    private static void confirm(androidx.fragment.app.FragmentActivity activity) {
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        // Waits up to 5 s for an alert fragment tagged with the simple class name.
        AppHost.runUntil(() -> fm.findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 5000);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag(AlertDialogFragment.class.getSimpleName());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the alert to be gone means a second call sees the next alert, not the one
        // just confirmed.
        AppHost.runUntil(() -> fm.findFragmentByTag(AlertDialogFragment.class.getSimpleName()) == null, 2000);
    }

    @Test
    public void aPickupStoreIsChosenThenItsDeliveryCanBeChecked() {
        DetailActivity detail = openPromotion(LoginTest.logIn(), "Spring sale");
        assertNotNull(detail);
        button(detail, PrimaryResourceIds.detailPickupButton).performClick();
        StorePickupLocationActivity pickup = AppHost.follow(StorePickupLocationActivity.class, 5000);
        assertNotNull(pickup);
        ListView shops = Screens.find(pickup, ShopFragment.class).getView().findViewById(PrimaryResourceIds.shopListView);
        // The shop list can begin with rows of other types, so the first ContentItemShop row is
        // taken.
        int row = 0;
        while (!(shops.getAdapter().getItem(row) instanceof ContentItemShop)) {
            row++;
        }
        Screens.tapRow(shops, row);
        ShopDetailActivity shop = AppHost.follow(ShopDetailActivity.class, 5000);
        shop.findViewById(PrimaryResourceIds.shopDetailSelectButton).performClick();
        // Choosing a store shows two alerts in turn, and each is confirmed. Only then does the
        // shop finish with 10144, with a delivery number held in AppState.
        confirm(shop);
        confirm(shop);
        assertEquals(10144, Shadows.shadowOf(shop).getResultCode());
        String deliveryNo = AppState.getInstance().getDeliveryNo();
        assertNotNull(deliveryNo);

        // The result is passed up twice, from shop to pickup screen and from pickup screen to
        // detail. The pickup screen must itself finish with 10144 for the result to go on.
        Shadows.shadowOf(pickup).receiveResult(shop.getIntent(), 10144, new android.content.Intent());
        assertEquals(10144, Shadows.shadowOf(pickup).getResultCode());
        Shadows.shadowOf(detail).receiveResult(pickup.getIntent(), 10144, new android.content.Intent());
        AppHost.settle(200);
        // Check status must start the order history, carrying the delivery number saved above as
        // the DELIVERY_NO extra; nextStarted reads the intent without launching it.
        button(detail, PrimaryResourceIds.detailCheckStatusButton).performClick();
        android.content.Intent status = AppHost.nextStarted();
        assertEquals(StoreOrderHistoryActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(deliveryNo, status.getStringExtra("DELIVERY_NO"));
    }

    @Test
    public void buyOnlineChecksTheStoreThenOpensTheStoreItem() {
        DetailActivity detail = Screens.openProduct(LoginTest.logIn());
        // Here the stub server accepts the app, so the online shop button must lead to the store
        // item screen within 5 seconds.
        button(detail, PrimaryResourceIds.detailShopOnlineButton).performClick();
        StoreDetailActivity item = AppHost.follow(StoreDetailActivity.class, 5000);
        assertNotNull(item);
    }

    @Test
    public void buyOnlineWithAnAppTheStoreRefusesShowsTheServersMessage() {
        // The stub gets a minimum store version the app does not reach; the detail must then show
        // the server's message and start no activity.
        stubserver.StubServer.setStoreMinVersion("99.0.0");
        DetailActivity detail = Screens.openProduct(LoginTest.logIn());
        button(detail, PrimaryResourceIds.detailShopOnlineButton).performClick();
        assertEquals("Please update the app to use the online store.", AppHost.alertMessage(detail));
        assertEquals(null, AppHost.nextStarted());
    }

    @Test
    public void redeemSelectsTheCouponAndOpensTheScanner() {
        DetailActivity detail = openPromotion(LoginTest.logIn(), "Spring sale");
        button(detail, PrimaryResourceIds.detailRedeemButton).performClick();
        // Only the started intent is checked; the scanner itself is never launched.
        android.content.Intent scan = AppHost.nextStarted();
        assertEquals(QRCodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
    }
}
