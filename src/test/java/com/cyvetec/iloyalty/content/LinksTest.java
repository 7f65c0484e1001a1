/*
 * Opens the About us list from the side menu and taps three content items in turn, checking that
 * each opens its viewer. A web page opens in the in-app browser, and a PDF opens in the PDF
 * viewer, whose single page must load. A detail page's video thumbnail starts a player page that
 * embeds the video. tapItem and taggedImage find the row and the thumbnail.
 */
package com.cyvetec.iloyalty.content;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.browser.BrowserActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.detail.YouTubeActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.rajat.pdfviewer.PdfViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.browser.InAppBrowserFragment;
import app.listing.CategoryListFragment;
import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J15: web, PDF and video links from content. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    private static void tapItem(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Rows that are not content items, or that have no title, are passed over; the first
            // exact English match is tapped.
            if (row instanceof ContentItem && title.equals(((ContentItem) row).getTitleEN())) {
                Screens.tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static View taggedImage(View view) {
        // Depth-first search from the given view for the first pager image that carries a tag; it
        // returns null when none does.
        if (view.getId() == PrimaryResourceIds.pagerImage && view.getTag() != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = taggedImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void webPdfAndVideoLinksOpenTheirViewers() {
        MainSectionActivity main = LoginTest.logIn();
        Screens.openMenu(main, "About us");
        ListView list = Screens.find(main, CategoryListFragment.class).getView().findViewById(PrimaryResourceIds.listView);

        // The list found once above is reused for all three taps.
        tapItem(list, "Brand website");
        BrowserActivity browser = AppHost.follow(BrowserActivity.class, 5000);
        WebView page = Screens.find(browser, InAppBrowserFragment.class).getView().findViewById(PrimaryResourceIds.inAppBrowserWebView);
        assertEquals("https://www.brand.example/about.html", Shadows.shadowOf(page).getLastLoadedUrl());

        tapItem(list, "Brand brochure");
        PdfViewerActivity pdf = AppHost.follow(PdfViewerActivity.class, 5000);
        assertEquals("https://uat.loyalty-server.example:49555/iloyalty_revamp_uat/docs/brochure.pdf",
                pdf.getIntent().getStringExtra(PdfViewerActivity.FILE_URL));
        // the stub's one-page PDF, downloaded and opened
        assertTrue(AppHost.runUntil(() -> {
            RecyclerView pages = pdf.findViewById(com.rajat.pdfviewer.R.id.recyclerView);
            return pages != null && pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1;
        }, 5000));

        tapItem(list, "About the brand");
        DetailActivity detail = AppHost.follow(DetailActivity.class, 5000);
        AppHost.settle(300);
        // The video is found as a pager image that carries a tag, not by its id alone.
        View video = taggedImage(detail.getWindow().getDecorView());
        assertNotNull("video thumbnail", video);
        video.performClick();
        YouTubeActivity player = AppHost.follow(YouTubeActivity.class, 5000);
        // The player's web view is the first child of its container, and the HTML it was loaded
        // with must embed brandStory1.
        WebView playerView = (WebView) ((ViewGroup) player.findViewById(PrimaryResourceIds.container)).getChildAt(0);
        assertTrue(Shadows.shadowOf(playerView).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/brandStory1"));
    }
}
