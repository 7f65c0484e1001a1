/*
 * Drives the shop section of the side menu and a shop's detail page, including redeeming a
 * promotion there. openSection, rowOf, dialog and message are shared helpers, also used by the
 * nearby-shops test. openSection finds a section by type in AppState's menu order and clicks it,
 * and rowOf finds a shop row by its English title. dialog and message fetch the app's alert
 * fragment and its text. redeemAt opens the detail page with a promotion and confirms the
 * redemption, which leaves the calling test to read the result dialog.
 */
package com.cyvetec.iloyalty.activity.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ContentSection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import dialog.AlertDialogFragment;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J27: the shop list of the side menu, a shop's detail, and redeeming a promotion at a shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** Taps the side menu entry of the given type. */
    public static void openSection(MainSectionActivity main, ContentSection.ContentType type) {
        // Assumes the menu's groups and children come in the same order as AppState's orders and
        // their section lists, since indices g and c taken from one are used on the other.
        ExpandableListView menu = main.findViewById(PrimaryResourceIds.sideMenuList);
        for (int g = 0; g < AppState.getInstance().getOrders().size(); g++) {
            List<ContentSection> sections = AppState.getInstance().getOrders().get(g).getContentSectionList();
            for (int c = 0; c < sections.size(); c++) {
                if (sections.get(c).getContentType() == type) {
                    // The group is expanded first because a child has a flat position only while
                    // its group is open; flat positions count group headers too, so child 1 of an
                    // open group 0 is flat position 2.
                    menu.expandGroup(g);
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    menu.performItemClick(null, flat, 0);
                    AppHost.settle(300);
                    return;
                }
            }
        }
        // Reached only when no group holds a section of the type.
        throw new AssertionError("no section " + type);
    }

    static int rowOf(ListView list, String shopTitle) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not shops are skipped, and the first shop whose English title matches
            // wins; a missing title fails the test instead of returning -1.
            if (item instanceof ContentItemShop && ((ContentItemShop) item).getTitleEN().equals(shopTitle)) {
                return i;
            }
        }
        throw new AssertionError("no row " + shopTitle);
    }

    static DialogFragment dialog(FragmentActivity activity) {
        // Waits up to 10000 for a fragment tagged with AlertDialogFragment's simple name; the
        // wait's result is ignored, so a dialog that never comes gives null to the caller.
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 10000);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName());
    }

    static String message(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theShopListOpensAShopsDetail() {
        MainSectionActivity main = LoginTest.logIn();
        openSection(main, ContentSection.ContentType.SHOP);
        ListView list = main.findViewById(PrimaryResourceIds.shopListView);
        assertNotNull("shop list shown", list);
        // Only checks that the row is there, because rowOf throws if it is not.
        rowOf(list, "Central shop");
        // the region spinner filters the list by its district
        ((Spinner) main.findViewById(PrimaryResourceIds.parentCategorySpinner)).setSelection(1);
        AppHost.settle(200);
        // Choosing region 1 must set the district spinner to Mong Kok before the list is searched
        // for the Mong Kok shop.
        assertEquals("Mong Kok", ((ContentCategory) ((Spinner) main.findViewById(PrimaryResourceIds.subCategorySpinner)).getSelectedItem()).getTitleEN());
        list.performItemClick(null, rowOf(list, "Mong Kok shop"), 0);
        ShopDetailActivity detail = AppHost.follow(ShopDetailActivity.class, 5000);
        assertNotNull(detail);
        String text = AppHost.visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("2 Nathan Road, Mong Kok") && text.contains("21110002") && text.contains("10:00-22:00"));
    }

    static ShopDetailActivity redeemAt(String promotionId) {
        MainSectionActivity main = LoginTest.logIn();
        openSection(main, ContentSection.ContentType.SHOP);
        ListView list = main.findViewById(PrimaryResourceIds.shopListView);
        list.performItemClick(null, rowOf(list, "Central shop"), 0);
        // The started intent is taken instead of following the activity, so the promotion extras
        // can be added before the detail page is launched with it.
        Intent intent = AppHost.nextStarted();
        // the detail page's pickup list (J18) opens the shop with its promotion
        intent.putExtra("IS_DETAIL_PROMOTION", true);
        intent.putExtra("PROMOTION_ID", promotionId);
        ShopDetailActivity detail = AppHost.launch(ShopDetailActivity.class, intent);
        detail.findViewById(PrimaryResourceIds.shopDetailSelectButton).performClick();
        DialogFragment ask = dialog(detail);
        assertTrue(message(ask), message(ask).contains("Central shop"));
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the confirmation to close, so that the caller's next dialog call finds the
        // result dialog and not this one.
        AppHost.runUntil(() -> detail.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) == null, 2000);
        return detail;
    }

    @Test
    public void aPromotionIsRedeemedAtTheShop() {
        ShopDetailActivity detail = redeemAt("P1001");
        DialogFragment done = dialog(detail);
        assertNotNull(AppState.getInstance().getDeliveryNo());
        // The delivery number kept in AppState must appear in the text of the result dialog.
        assertTrue(message(done), message(done).contains(AppState.getInstance().getDeliveryNo()));
    }

    @Test
    public void aPromotionTheMemberDoesNotHoldShowsTheServersMessage() {
        ShopDetailActivity detail = redeemAt("P9999");
        // An id that the member does not hold gets the server's message, shown as it is.
        assertEquals("Promotion not found.", message(dialog(detail)));
    }
}
