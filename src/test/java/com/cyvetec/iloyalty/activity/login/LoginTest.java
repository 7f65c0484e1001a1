/*
 * Logs in from the member options screen against the stub server's accounts and checks the
 * outcome. Success stores the login and member id, a wrong password shows the server's message,
 * and an empty field is refused before any request. openLogin, submit and logIn are the steps
 * other tests reuse to reach the login or main screen.
 */
package com.cyvetec.iloyalty.activity.login;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J4: log in from the member options with the stub's members.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    static LoginActivity openLogin() {
        MemberOptionActivity options = AppHost.startApp(MemberOptionActivity.class);
        assertNotNull(options);
        ((Button) options.findViewById(PrimaryResourceIds.memberLoginButton)).performClick();
        LoginActivity login = AppHost.follow(LoginActivity.class, 5000);
        assertNotNull(login);
        return login;
    }

    /**
     * Fills both fields, ticks remember and taps confirm. It does not wait, so callers use follow
     * or alertMessage afterwards.
     */
    public static void submit(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(PrimaryResourceIds.emailInput)).setText(name);
        ((EditText) login.findViewById(PrimaryResourceIds.passwordInput)).setText(password);
        ((CheckBox) login.findViewById(PrimaryResourceIds.rememberCheckBox)).setChecked(true);
        ((Button) login.findViewById(PrimaryResourceIds.confirmButton)).performClick();
    }

    /** Logs alice in and returns the main screen. */
    public static MainSectionActivity logIn() {
        LoginActivity login = openLogin();
        // The email address is used as login name here, while the change-of-password tests log in
        // with a member id.
        submit(login, "alice@example.com", "Passw0rd!");
        // follow waits up to 15000 ms; a null result is turned into a failure by the next line.
        MainSectionActivity main = AppHost.follow(MainSectionActivity.class, 15000);
        assertNotNull("login reaches the main screen", main);
        return main;
    }

    @Test
    public void memberLogsInAndReachesTheMainScreen() {
        logIn();
        assertTrue(SharedPreferenceHelper.getInstance().isLoggedIn());
        assertEquals("HK00000010001", SharedPreferenceHelper.getInstance().getMemberId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        submit(login, "alice@example.com", "wrong");
        assertEquals("Incorrect login name or password.", AppHost.alertMessage(login));
        assertFalse(SharedPreferenceHelper.getInstance().isLoggedIn());
    }

    @Test
    public void anEmptyFieldIsCheckedBeforeSending() {
        LoginActivity login = openLogin();
        submit(login, "alice@example.com", "");
        // The expected text is read from the language map, so the test follows the current sheet.
        assertEquals(AppState.getInstance().getLanguageMap().get("alert_login_content_not_filled").getMessageEN(), AppHost.alertMessage(login));
        // No activity was started, which shows the request was never sent.
        assertEquals(null, AppHost.nextStarted());
    }
}
