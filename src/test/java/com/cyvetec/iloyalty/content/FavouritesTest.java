/*
 * Bookmarks a product, then checks that the Favourites page lists the product and opens it. It
 * also checks that the QR-scan history tab of the same page shows the no-record message when
 * nothing has been scanned.
 */
package com.cyvetec.iloyalty.content;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.pojo.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.favourite.FavouriteFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J21: favourites and the QR-scan history. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @Test
    public void aBookmarkedItemIsListedInFavourites() {
        MainSectionActivity main = LoginTest.logIn();
        DetailActivity detail = Screens.openProduct(main);
        detail.findViewById(PrimaryResourceIds.bookmarkButton).performClick();
        AppHost.runUntil(() -> AppState.getInstance().getBookmarkMap().containsKey(2001), 5000);
        // The detail page is closed before the menu is used again on the main screen.
        detail.finish();
        Screens.openMenu(main, "Favourites");
        FavouriteFragment favourites = Screens.find(main, FavouriteFragment.class);
        ListView list = favourites.getView().findViewById(PrimaryResourceIds.listContent);
        // Waits for more than two rows because the bookmarked item is read at position 2.
        AppHost.runUntil(() -> list.getCount() > 2, 5000);
        assertEquals("Cleansing oil", ((ContentItem) list.getItemAtPosition(2)).getTitleEN());
        Screens.tapRow(list, 2);
        assertNotNull(AppHost.follow(DetailActivity.class, 5000));

        // The QR tab: nothing scanned yet.
        favourites.getView().findViewById(PrimaryResourceIds.tabQrHistory).performClick();
        AppHost.settle(300);
        assertEquals(0, list.getAdapter().getCount());
        TextView empty = favourites.getView().findViewById(PrimaryResourceIds.textEmpty);
        // The empty text must match the English message of the alert_no_record entry in AppState's
        // language map.
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_no_record").getMessageEN(), empty.getText().toString());
    }
}
