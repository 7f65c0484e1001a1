/*
 * Drives the app's first start in Robolectric against StubServer. A splash launch downloads the
 * content databases and reaches the terms screen. Agreeing leads to the user guide and then member
 * options, and a second launch goes straight to member options. Two further tests change the
 * server first: one advertises a newer Android version so the splash shows an update prompt, and
 * one stops the server so the splash shows a network error. launchToTerms and agreeToTerms chain,
 * each asserting its step and handing the next activity to the caller.
 */
package com.cyvetec.iloyalty.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.activity.login.TermsOfServiceActivity;
import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import dialog.AlertDialogFragment;
import dialog.DatabaseErrorDialog;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J1 launch, J3 terms at first run, J2 user guide; the update prompt and a failed download.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Runs before every test, so each test starts with a running server, including a test that
     * follows one that stopped it.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Starts the splash the way the launcher would and allows 15 s for the downloads before the
     * terms screen must appear; a null here means the first-run path never reached the terms.
     */
    private static TermsOfServiceActivity launchToTerms() {
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        TermsOfServiceActivity terms = AppHost.follow(TermsOfServiceActivity.class, 15000);
        assertNotNull("first run goes to the terms", terms);
        return terms;
    }

    /**
     * Marks the terms page as loaded, checks and taps the agree button, and returns the guide
     * activity, or null if it did not open within 5 s.
     */
    private static UserGuideActivity agreeToTerms(TermsOfServiceActivity terms) {
        WebView webView = terms.findViewById(PrimaryResourceIds.termsWebView);
        // The WebView engine reports the page loaded; the terms fit the screen.
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        // Gives the page-finished handling time to enable the button before isEnabled is read.
        AppHost.settle(300);
        Button agree = terms.findViewById(PrimaryResourceIds.submitButton);
        assertTrue("agree is on once the whole text was seen", agree.isEnabled());
        assertEquals("Agree", agree.getText().toString());
        agree.performClick();
        return AppHost.follow(UserGuideActivity.class, 5000);
    }

    /**
     * Settles first, so a dialog whose show was only posted is already in the fragment manager;
     * returns null when no fragment has the tag.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        AppHost.settle(200);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * File.length is 0 for a missing file, so the checks below fail whether the download was
     * skipped or wrote nothing.
     */
    @Test
    public void launchDownloadsTheContentDatabasesThenShowsTerms() {
        launchToTerms();
        assertTrue(new File(ServerDataBaseHelper.DB_PATH, "SERVER_DB.db").length() > 0);
        assertTrue(new File(ServerDataBaseHelper.DB_PATH, "SERVER_QRCODE_DB.db").length() > 0);
        // The language sheet of the downloaded database is loaded.
        assertEquals("Agree", AppState.getInstance().getLanguageMap().get("tos_agree").getMessageEN());
        // A stored QR code database issue shows that the second download was recorded, not just
        // written to disk.
        assertNotNull(SharedPreferenceHelper.getInstance().getQRCodeDatabaseIssue());
    }

    @Test
    public void agreeingToTheTermsOpensTheGuideThenMemberOptionsAndASecondStartSkipsBoth() {
        UserGuideActivity guide = agreeToTerms(launchToTerms());
        assertNotNull(guide);
        assertTrue(SharedPreferenceHelper.getInstance().hasShowTermsOfService());
        ViewPager pager = guide.findViewById(PrimaryResourceIds.userGuidePager);
        // Three guide pages, numbered 0 to 2, so setCurrentItem(2) moves to the last page, where
        // the start button must be visible.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        AppHost.settle(300);
        // Takes the pager's last child as the page that holds the start button.
        View last = pager.getChildAt(pager.getChildCount() - 1);
        Button start = last.findViewById(PrimaryResourceIds.userGuideStartButton);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertNotNull(AppHost.follow(MemberOptionActivity.class, 5000));

        // On the second start, the loop polls for the next started intent up to 100 times at 100
        // ms, about 10 s. If nothing starts, next stays null and the assertion fails with an
        // exception.
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            AppHost.settle(100);
            next = AppHost.nextStarted();
        }
        assertEquals(MemberOptionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewerAndroidVersionShowsTheUpdatePrompt() {
        // newer part by part, though "210" is less than "272"
        StubServer.setAndroidVersion("2.10");
        // With the version set above, the splash reports an update instead of continuing. The
        // prompt is found under DatabaseErrorDialog's simple name, waited for up to 15 s.
        SplashScreenActivity splash = AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.runUntil(() -> splash.getSupportFragmentManager().findFragmentByTag(DatabaseErrorDialog.class.getSimpleName()) != null, 15000);
        Dialog prompt = dialog(splash, DatabaseErrorDialog.class.getSimpleName()).getDialog();
        ((android.app.AlertDialog) prompt).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button must start an ACTION_VIEW intent for the download page under the
        // server's base URL.
        AppHost.settle(200);
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(StubServer.BASE_URL + "download/android.html", view.getDataString());
        // Clears the version again, so later tests get the server's default.
        StubServer.setAndroidVersion(null);
    }

    @Test
    public void anUnreachableServerShowsTheNetworkErrorAndStaysOnTheSplash() {
        // With the server stopped, every request fails; the finally block restarts it even when an
        // assertion throws.
        StubServer.get().stop();
        try {
            SplashScreenActivity splash = AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
            AppHost.runUntil(() -> splash.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 15000);
            Dialog alert = dialog(splash, AlertDialogFragment.class.getSimpleName()).getDialog();
            TextView message = alert.findViewById(android.R.id.message);
            assertEquals("No network connection. Please try again later.", message.getText().toString());
            // No activity was started, so the app is still on the splash.
            assertNull(AppHost.nextStarted());
        } finally {
            StubServer.start();
        }
    }
}
