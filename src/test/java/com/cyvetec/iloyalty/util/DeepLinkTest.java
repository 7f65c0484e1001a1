/*
 * Robolectric tests checking that web links on the server's host open the matching app screen.
 * open builds the browsable VIEW intent a browser sends, asserts that the manifest maps it to
 * exactly one activity, and starts that activity with the intent. It returns null when the
 * activity finishes in onCreate. The tests cover section, item and store links when logged in, a
 * link opened before login that survives the login, and a share link that opens only the main
 * screen.
 */
package com.cyvetec.iloyalty.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.login.LoginActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreItemListActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreMainCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J42: web links of the server's host opened in the app. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * The base address the manifest's intent filters must match; each test appends a path and
     * query.
     */
    private static final String WEB = "https://uat.loyalty-server.example:49555/iloyalty_revamp_uat/";

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** The user taps a link: Android resolves it through the manifest's filters and starts that activity. */
    private static <T extends Activity> T open(String link, Class<T> expected) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY keeps only activities whose filters also list the DEFAULT category,
        // as an implicit view intent needs.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY);
        // Exactly one match means no chooser would appear; the link is the failure message.
        assertEquals(link, 1, found.size());
        assertEquals(expected.getName(), found.get(0).activityInfo.name);
        // The intent is given the resolved class, because buildActivity needs an explicit
        // component.
        ActivityController<T> controller = Robolectric.buildActivity(expected, view.setClassName(RuntimeEnvironment.getApplication(), expected.getName())).create();
        // finished in onCreate: Android goes straight on to onDestroy
        if (controller.get().isFinishing()) {
            return null;
        }
        // The rest of the lifecycle runs up to visible, the same as setup.
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void sectionItemAndStoreLinksOpenTheirScreens() {
        LoginTest.logIn();
        // The extra utm_source parameter must not break the section link; the title shows that the
        // Promotions section opened.
        MainSectionActivity main = open("promotion.asp?section_id=2&category_id=101&utm_source=facebook", MainSectionActivity.class);
        AppHost.settle(1000);
        assertEquals("Promotions", ((TextView) main.findViewById(PrimaryResourceIds.titleText)).getText().toString());
        // Item links of both kinds open DetailActivity, told apart by the text each detail shows.
        DetailActivity detail = open("general_details.asp?item_id=4001", DetailActivity.class);
        assertTrue(AppHost.visibleText(detail.getWindow().getDecorView()).contains("About the brand"));
        DetailActivity promotion = open("promotion_details.asp?item_id=1001", DetailActivity.class);
        assertTrue(AppHost.visibleText(promotion.getWindow().getDecorView()).contains("Spring sale"));
        open("WebStore/ShopGrid.aspx?category_id=503", StoreMainCategoryActivity.class);
        // The store category link opens its category screen, which then goes on to the item list.
        assertNotNull(AppHost.follow(StoreItemListActivity.class, 5000));
    }

    @Test
    public void aLinkWithoutLoginGoesThroughTheLoginAndLandsAfterIt() {
        AppHost.startApp(MemberOptionActivity.class);
        // Without a login the detail activity finishes at once, so open returns null and the app
        // goes back through the splash.
        assertNull(open("general_details.asp?item_id=4001", DetailActivity.class));
        AppHost.follow(SplashScreenActivity.class, 5000);
        MemberOptionActivity options = AppHost.follow(MemberOptionActivity.class, 15000);
        options.findViewById(PrimaryResourceIds.memberLoginButton).performClick();
        LoginTest.submit(AppHost.follow(LoginActivity.class, 5000), "alice@example.com", "Passw0rd!");
        assertNotNull(AppHost.follow(MainSectionActivity.class, 15000));
        // After the login the kept link must open the detail, and the share URI held in AppState
        // must be cleared.
        assertNotNull("the link is kept across the login", AppHost.follow(DetailActivity.class, 10000));
        assertNull(AppState.getInstance().getShareUri());
    }

    @Test
    public void aShareLinkTheAppDoesNotMapJustOpensTheApp() {
        LoginTest.logIn();
        // A share link with no screen of its own resolves to the splash screen.
        open("share.html?item=4001&m=1", SplashScreenActivity.class);
        assertNotNull(AppHost.follow(MainSectionActivity.class, 15000));
        AppHost.settle(1000);
        // nothing opens beyond the main screen
        for (Intent next; (next = AppHost.nextStarted()) != null; ) {
            // Every activity started after it must be the main screen; the loop empties the queue.
            assertEquals(MainSectionActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
