/*
 * Checks that the Membership scheme and Privacy policy entries of the side menu each show their
 * fragment on the main screen, opened one after the other in a single test.
 */
package com.cyvetec.iloyalty.content;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.policy.PolicyFragment;
import app.policy.SchemeFragment;
import host.AppHost;

import static org.junit.Assert.assertNotNull;

/** J16: the scheme and policy pages of the side menu. */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @Test
    public void schemeAndPolicyPagesOpenFromTheMenu() {
        MainSectionActivity main = LoginTest.logIn();
        Screens.openMenu(main, "Membership scheme");
        assertNotNull(Screens.find(main, SchemeFragment.class));
        // The policy page is opened from the main screen while it is still showing the scheme
        // page.
        Screens.openMenu(main, "Privacy policy");
        assertNotNull(Screens.find(main, PolicyFragment.class));
    }
}
