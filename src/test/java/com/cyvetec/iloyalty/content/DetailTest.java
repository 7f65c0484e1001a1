/*
 * Opens a product's detail page after logging in and checks two actions on it. The bookmark button
 * toggles item 2001 in AppState's bookmark map, with a toast each way. The share button builds a
 * chooser whose send intent carries the item's title and its share link.
 */
package com.cyvetec.iloyalty.content;

import android.content.Intent;

import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.detail.ContentFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J17 item detail, J20 bookmark, J43 share. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @Test
    public void detailShowsTheProductAndBookmarksIt() {
        DetailActivity detail = Screens.openProduct(LoginTest.logIn());
        assertNotNull(detail);
        ContentFragment page = Screens.find(detail, ContentFragment.class);
        detail.findViewById(PrimaryResourceIds.bookmarkButton).performClick();
        // The toast is checked only after the bookmark map shows item 2001, and the wait for that
        // allows up to 5000.
        AppHost.runUntil(() -> AppState.getInstance().getBookmarkMap().containsKey(2001), 5000);
        assertEquals("Added to favourites.", ShadowToast.getTextOfLatestToast());
        detail.findViewById(PrimaryResourceIds.bookmarkButton).performClick();
        AppHost.runUntil(() -> !AppState.getInstance().getBookmarkMap().containsKey(2001), 5000);
        assertEquals("Removed from favourites.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheEditedTextWithTheItemLink() {
        DetailActivity detail = Screens.openProduct(LoginTest.logIn());
        detail.findViewById(PrimaryResourceIds.detailShareButton).performClick();
        AppHost.settle(200);
        // The share dialog is a plain Dialog rather than a fragment, so it is taken from
        // Robolectric's record of the latest dialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(PrimaryResourceIds.shareButton).performClick();
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser intent carries the intent it offers under EXTRA_INTENT, and that inner send
        // intent holds the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Cleansing oil") && text.contains("share.html?item=2001&m="));
    }
}
