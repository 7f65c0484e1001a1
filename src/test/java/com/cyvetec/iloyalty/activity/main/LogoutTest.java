/*
 * Checks the forced logout. It logs in, then clears the stub's sessions with StubServer.reset, so
 * the token the app holds is no longer known to the stub. It then opens the account section, which
 * makes a server request with that token. It expects the member options screen, an empty stored
 * member id and the server's message in an alert.
 */
package com.cyvetec.iloyalty.activity.main;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void aStaleSessionLogsOutWithTheServersMessage() {
        MainSectionActivity main = MainScreenTest.openMain();
        // The stub forgets its sessions: the app's token is now unknown and answered with -2.
        StubServer.reset();
        // My account asks the server for the member's data.
        MainScreenTest.openSection(main, 1, 0);
        // follow waits up to 10000 ms for the member options screen to start.
        MemberOptionActivity options = AppHost.follow(MemberOptionActivity.class, 10000);
        assertNotNull("a -2 reply opens the member options", options);
        // The logout leaves the stored member id as an empty string, not null.
        assertEquals("", SharedPreferenceHelper.getInstance().getMemberId());
        assertEquals("Your session has ended. Please log in again.", AppHost.alertMessage(options));
    }
}
