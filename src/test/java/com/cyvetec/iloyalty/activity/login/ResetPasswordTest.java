/*
 * Exercises the reset of a forgotten password, started from the login form, against the stub
 * server. openReset reaches the reset screen through LoginTest.openLogin and the forgot-password
 * button. submit fills in the identifier and the email, then presses the submit button. The stub
 * records the last temporary password it issued for each identifier. The tests read it back and
 * log in with it through the LoginTest helpers, and expect the change-of-password screen,
 * sometimes after the terms screen.
 */
package com.cyvetec.iloyalty.activity.login;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.cyvetec.iloyalty.util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.resources.PrimaryResourceIds;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J8: reset a forgotten password from the login form; the temporary password then leads to the
 * change of password, through the terms (J3) when they are still to be accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    static ResetPasswordActivity openReset() {
        LoginActivity login = LoginTest.openLogin();
        ((Button) login.findViewById(PrimaryResourceIds.forgotPasswordButton)).performClick();
        // follow waits up to 5000 ms and returns null if no reset screen starts; the assert fails
        // on that null.
        ResetPasswordActivity reset = AppHost.follow(ResetPasswordActivity.class, 5000);
        assertNotNull(reset);
        return reset;
    }

    static void submit(ResetPasswordActivity a, String identifier, String email) {
        ((EditText) a.findViewById(PrimaryResourceIds.usernameInput)).setText(identifier);
        ((EditText) a.findViewById(PrimaryResourceIds.emailInput)).setText(email);
        ((Button) a.findViewById(PrimaryResourceIds.forgotPasswordSubmit)).performClick();
    }

    @Test
    public void aResetPasswordLogsInToTheChangeOfPassword() {
        ResetPasswordActivity reset = openReset();
        // The identifier and the email belong to the same seeded member, so the stub accepts the
        // pair and issues a temporary password.
        submit(reset, "HK00000010001", "alice@example.com");
        assertEquals(DataUtil.getStringFromLanguageMap("alert_reset_password_success"), AppHost.alertMessage(reset));
        // The stub keeps the last temporary password for each identifier; null here means none was
        // issued.
        String temp = StubServer.lastTempPassword("HK00000010001");
        assertNotNull(temp);

        LoginActivity login = LoginTest.openLogin();
        // The login takes the member's email as the username and the temporary password as the
        // password.
        LoginTest.submit(login, "alice@example.com", temp);
        assertNotNull(AppHost.follow(ChangePasswordActivity.class, 10000));
    }

    @Test
    public void aResetWhileTheTermsArePendingGoesThroughTheTermsToTheChangeOfPassword() {
        submit(openReset(), "HK00000040004", "carol@example.com");
        // No alert is awaited in this test, so it polls the stub for up to 5000 ms until the
        // password has been issued.
        assertTrue(AppHost.runUntil(() -> StubServer.lastTempPassword("HK00000040004") != null, 5000));
        LoginTest.submit(LoginTest.openLogin(), "carol@example.com", StubServer.lastTempPassword("HK00000040004"));
        TermsOfServiceActivity terms = AppHost.follow(TermsOfServiceActivity.class, 10000);
        assertNotNull("the terms come first", terms);
        WebView page = terms.findViewById(PrimaryResourceIds.termsWebView);
        // As with the registration terms, the page-finished callback is fired by hand because the
        // WebView loads nothing.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        AppHost.settle(300);
        terms.findViewById(PrimaryResourceIds.submitButton).performClick();
        assertNotNull(AppHost.follow(ChangePasswordActivity.class, 10000));
    }

    @Test
    public void missingFieldsAndAWrongEmailAreRefused() {
        ResetPasswordActivity reset = openReset();
        // An empty email makes the screen's own check refuse the form with the not-filled alert.
        submit(reset, "HK00000010001", "");
        assertEquals(DataUtil.getStringFromLanguageMap("alert_forget_password_content_not_filled"), AppHost.alertMessage(reset));
        ((androidx.fragment.app.DialogFragment) reset.getSupportFragmentManager().findFragmentByTag(dialog.AlertDialogFragment.class.getSimpleName())).dismissNow();
        submit(reset, "HK00000010001", "bob@example.com");
        // The email belongs to a different member, so the stub's mismatch message is shown.
        assertEquals("The member and e-mail do not match.", AppHost.alertMessage(reset));
        // Neither refused attempt made the stub issue a temporary password.
        assertNull(StubServer.lastTempPassword("HK00000010001"));
    }
}
