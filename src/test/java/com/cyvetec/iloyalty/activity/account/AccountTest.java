/*
 * Walks the my-account screen of a logged-in member. It checks the profile header row, the
 * purchase record tab and one purchase's item list, the points and rewards tab with a reward's
 * receipt page, and the account details tab. Rows are found by the type of adapter item rather
 * than by fixed positions. firstOf and the loops scan the list adapter, while AppHost.runUntil
 * waits for server data to fill it.
 */
package com.cyvetec.iloyalty.activity.account;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.product.PurchaseHistoryRecordActivity;
import com.cyvetec.iloyalty.pojo.ContentItemProductCode;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.GPRewardItem;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryItem;
import com.cyvetec.iloyalty.pojo.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J9: my account: profile header, purchase record, points and rewards, a purchase's items and its
 * receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** Opens the side menu's "my account" entry and waits for the account list. */
    public static ListView openMyAccount(MainSectionActivity main) {
        openSection(main, ContentSection.ContentType.HARDCODE_MYACCOUNT);
        // A one-element array lets the lambda below store the list it finds, since a lambda cannot
        // assign a local variable.
        ListView[] list = new ListView[1];
        // Waits until the list exists and has more than one item, that is, the header row plus at
        // least one data row.
        AppHost.runUntil(() -> (list[0] = main.findViewById(PrimaryResourceIds.accountListView)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 1, 10000);
        assertNotNull("my account opens", list[0]);
        return list[0];
    }

    /** Taps the side menu's entry of the given type. */
    public static void openSection(MainSectionActivity main, ContentSection.ContentType type) {
        ExpandableListView menu = main.findViewById(PrimaryResourceIds.sideMenuList);
        // Waits up to 5000 ms for AppState to hold at least one menu group before searching.
        AppHost.runUntil(() -> !AppState.getInstance().getOrders().isEmpty(), 5000);
        List<ContentSectionGroup> groups = AppState.getInstance().getOrders();
        for (int g = 0; g < groups.size(); g++) {
            List<ContentSection> sections = groups.get(g).getContentSectionList();
            for (int c = 0; c < sections.size(); c++) {
                // Every section of the given type is clicked, not just the first. A type with no
                // match clicks nothing and does not fail here.
                if (sections.get(c).getContentType() == type) {
                    // g and c are used as the menu's group and child positions and turned into a
                    // flat row index for the click.
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    menu.performItemClick(null, flat, 0);
                }
            }
        }
    }

    /** The row of the list, made by its adapter. */
    public static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter with no view to reuse, so it is not the row
        // shown on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The first row after the header holding a value of the type, or -1. */
    static int firstOf(ListView list, Class<?> type) {
        // Starts at 1 to skip the header row at position 0.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void myAccountShowsProfilePurchasesRewardsAndAReceipt() {
        MainSectionActivity main = LoginTest.logIn();
        ListView list = openMyAccount(main);

        String header = AppHost.visibleText(row(list, 0));
        assertTrue(header, header.contains("Alice"));
        assertTrue(header, header.contains("HK00000010001"));

        // purchase record is the first tab: a purchase opens its items
        AppHost.runUntil(() -> firstOf(list, PurchaseHistoryItem.class) > 0, 5000);
        // The earlier wait's result is not asserted; on a timeout firstOf returns -1 and the click
        // below targets no row.
        int purchase = firstOf(list, PurchaseHistoryItem.class);
        // performItemClick with a null view sends the click to the list's item click listener for
        // that position.
        list.performItemClick(null, purchase, 0);
        PurchaseHistoryRecordActivity record = AppHost.follow(PurchaseHistoryRecordActivity.class, 5000);
        assertNotNull(record);
        ListView items = record.findViewById(PrimaryResourceIds.purchaseHistoryList);
        AppHost.runUntil(() -> firstOf(items, ContentItemProductCode.class) > 0, 5000);
        assertTrue("the purchase's products are listed", firstOf(items, ContentItemProductCode.class) > 0);

        // points and rewards tab: an earning with a receipt opens the receipt
        row(list, 0).findViewById(PrimaryResourceIds.gpRewardsTab).performClick();
        AppHost.runUntil(() -> firstOf(list, GPRewardItem.class) > 0, 5000);
        int reward = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Only a reward whose receipt indicator is "Y" has a receipt to open; the others are
            // passed over.
            if (o instanceof GPRewardItem && "Y".equals(((GPRewardItem) o).getReceiptInd())) {
                reward = i;
                break;
            }
        }
        assertTrue("a reward with a receipt is listed", reward > 0);
        list.performItemClick(null, reward, 0);
        PurchaseHistoryReceiptActivity receipt = AppHost.follow(PurchaseHistoryReceiptActivity.class, 5000);
        assertNotNull(receipt);
        WebView web = receipt.findViewById(PrimaryResourceIds.receiptWebView);
        // The receipt HTML may be loaded with or without a base URL, so both shadow records are
        // polled and whichever is set is read.
        AppHost.runUntil(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null || Shadows.shadowOf(web).getLastLoadData() != null, 5000);
        String html = Shadows.shadowOf(web).getLastLoadData() != null ? Shadows.shadowOf(web).getLastLoadData().data : Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The receipt must contain one of the two codes listed.
        assertTrue(html, html.contains("SM1001") || html.contains("SM1002"));

        // account details tab: the profile fields
        row(list, 0).findViewById(PrimaryResourceIds.accountDetailsTab).performClick();
        // No wait is used here, so the details row must be in the adapter as soon as the tab is
        // clicked.
        int details = firstOf(list, UserProfile.class);
        assertTrue(details > 0);
        assertEquals("alice@example.com", ((TextView) row(list, details).findViewById(PrimaryResourceIds.emailValue)).getText().toString());
    }
}
