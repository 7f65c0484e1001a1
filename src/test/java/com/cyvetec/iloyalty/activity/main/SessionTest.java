package com.cyvetec.iloyalty.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.content.AnalyticsTracker;
import app.resources.AppConfig;
import app.resources.PrimaryResourceIds;
import dialog.DatabaseErrorDialog;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J44: the user log reaches the server at login and at a start while logged in. J45: the home tab refreshes the content DB, a restart shows the update prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @Test
    public void theUserLogIsUploadedAtTheNextLogin() {
        MainSectionActivity main = MainScreenTest.openMain();
        AnalyticsTracker.getInstance().clearLogs();
        // Each menu button tap is logged; six taps open and close the side menu three times.
        for (int i = 0; i < 6; i++) {
            main.findViewById(PrimaryResourceIds.header).performClick();
            AppHost.settle(450);
        }
        // The session ends (-2 on my account), then the member logs in again.
        StubServer.reset();
        MainScreenTest.openSection(main, 1, 0);
        assertNotNull(AppHost.follow(MemberOptionActivity.class, 10000));
        int rows = AnalyticsTracker.getInstance().getLogCount();
        assertTrue(rows >= 5);
        LoginTest.logIn();
        assertEquals(rows, StubServer.uploadedLogRowCount());
        assertEquals(0, AnalyticsTracker.getInstance().getLogCount());
    }

    @Test
    public void aStartWhileLoggedInUploadsTheUserLogOnce() {
        MainSectionActivity main = MainScreenTest.openMain();
        AnalyticsTracker.getInstance().clearLogs();
        for (int i = 0; i < 6; i++) {
            main.findViewById(PrimaryResourceIds.header).performClick();
            AppHost.settle(450);
        }
        int rows = AnalyticsTracker.getInstance().getLogCount();
        assertTrue(rows >= 5);
        int before = StubServer.uploadedLogRowCount();
        // The app starts again: the splash uploads the log; the login that follows finds an
        // upload in flight and does not send a second one.
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(AppHost.follow(MainSectionActivity.class, 15000));
        assertTrue(AppHost.runUntil(() -> AnalyticsTracker.getInstance().getLogCount() == 0, 5000));
        assertEquals(before + rows, StubServer.uploadedLogRowCount());
    }

    @Test
    public void aStartAfterTheSessionEndedKeepsTheLogAndLogsOut() {
        MainSectionActivity main = MainScreenTest.openMain();
        main.findViewById(PrimaryResourceIds.header).performClick();
        AppHost.settle(450);
        int rows = AnalyticsTracker.getInstance().getLogCount();
        assertTrue(rows > 0);
        // The session ends (-2 on every call): the upload fails and the login logs out.
        StubServer.reset();
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(AppHost.follow(MemberOptionActivity.class, 15000));
        assertEquals(0, StubServer.uploadedLogRowCount());
        assertTrue(AnalyticsTracker.getInstance().getLogCount() >= rows);
    }

    @Test
    public void theHomeTabRefreshesTheContentAndARestartShowsTheUpdatePrompt() {
        MainSectionActivity main = MainScreenTest.openMain();
        // The stored content issue no longer matches the server's (as after a content release),
        // and the server offers a newer Android version.
        SharedPreferenceHelper.getInstance().setMainDatabaseIssue("");
        StubServer.setAndroidVersion("2.8.0-beta");
        File staged = new File(AppConfig.getTempDatabaseDir() + "SERVER_DB.db");
        File content = new File(AppConfig.getDatabaseDir() + "SERVER_DB.db");
        long before = content.lastModified();
        AppHost.settle(50);
        // The popup ad is closed, then the side menu's "Main" title selects the home tab, which
        // checks the content version.
        main.findViewById(PrimaryResourceIds.adClose).performClick();
        main.findViewById(PrimaryResourceIds.header).performClick();
        AppHost.settle(300);
        ExpandableListView menu = main.findViewById(PrimaryResourceIds.sideMenuList);
        menu.getChildAt(0).findViewById(com.cyvetec.iloyalty.R.id.title_parent).performClick();
        // The new content is staged, then put in place while the screen is shown.
        assertTrue(AppHost.runUntil(() -> staged.exists() && content.lastModified() > before, 10000));
        // The member leaves the app and comes back: the restart checks the app version.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        AppHost.settle(200);
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        assertTrue("the update prompt", AppHost.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag(DatabaseErrorDialog.class.getSimpleName()) != null, 10000));
        AppHost.settle(200);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(DatabaseErrorDialog.class.getSimpleName())).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(StubServer.BASE_URL + "download/android.html", view.getDataString());
    }
}
