package com.cyvetec.iloyalty.activity.main;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dialog.AlertDialogFragment;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * J11: the forced logout on a status -2 reply. (Settings cannot open yet: its Facebook switch needs
 * the Facebook SDK initialised, issue 7.)
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    static String dialogMessage(FragmentActivity activity) {
        if (!AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 5000)) {
            return null;
        }
        return ((TextView) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()))
                .getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aStaleSessionLogsOutWithTheServersMessage() {
        MainSectionActivity main = MainScreenTest.openMain();
        // The stub forgets its sessions: the app's token is now unknown and answered with -2.
        StubServer.reset();
        // My account asks the server for the member's data.
        MainScreenTest.openSection(main, 1, 0);
        MemberOptionActivity options = AppHost.follow(MemberOptionActivity.class, 10000);
        assertNotNull("a -2 reply opens the member options", options);
        assertEquals("", SharedPreferenceHelper.getInstance().getMemberId());
        assertEquals("Your session has ended. Please log in again.", dialogMessage(options));
    }
}
