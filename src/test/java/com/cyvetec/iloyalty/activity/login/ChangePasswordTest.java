/*
 * Logs in as a member whose password was reset and checks the forced change of password. A
 * matching new password reaches the main screen. Empty or mismatched fields are refused with local
 * alerts. A password that is too short shows the message the server returns.
 */
package com.cyvetec.iloyalty.activity.login;

import android.widget.Button;
import android.widget.EditText;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * J7: a member whose password was reset must change it after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    static ChangePasswordActivity logInAsBob(String password) {
        LoginActivity login = LoginTest.openLogin();
        // Logs in by member id rather than by email address.
        LoginTest.submit(login, "HK00000020002", password);
        ChangePasswordActivity change = AppHost.follow(ChangePasswordActivity.class, 10000);
        assertNotNull("password_reset opens the change of password", change);
        return change;
    }

    static void submit(ChangePasswordActivity a, String password, String confirm) {
        ((EditText) a.findViewById(PrimaryResourceIds.newPasswordInput)).setText(password);
        ((EditText) a.findViewById(PrimaryResourceIds.confirmPasswordInput)).setText(confirm);
        ((Button) a.findViewById(PrimaryResourceIds.changePasswordSubmitButton)).performClick();
    }

    @Test
    public void bobChangesHisPasswordAndReachesTheMainScreen() {
        ChangePasswordActivity change = logInAsBob("Temp1234!");
        submit(change, "NewPass99", "NewPass99");
        assertNotNull(AppHost.follow(MainSectionActivity.class, 15000));
        // The saved member id shows the session belongs to the member who changed the password.
        assertEquals("HK00000020002", SharedPreferenceHelper.getInstance().getMemberId());
    }

    @Test
    public void emptyOrMismatchedPasswordsAreRefusedBeforeSending() {
        ChangePasswordActivity change = logInAsBob("Temp1234!");
        // An empty confirmation is caught before any request and shown with the language map's
        // text.
        submit(change, "NewPass99", "");
        assertEquals(DataUtil.getStringFromLanguageMap("alert_forget_password_content_not_filled"), AppHost.alertMessage(change));
        ((androidx.fragment.app.DialogFragment) change.getSupportFragmentManager().findFragmentByTag(dialog.AlertDialogFragment.class.getSimpleName())).dismissNow();
        // The first alert was dismissed just before, so AppHost.alertMessage now reads the new
        // one.
        submit(change, "NewPass99", "NewPass98");
        assertEquals(DataUtil.getStringFromLanguageMap("alert_password_not_match"), AppHost.alertMessage(change));
    }

    @Test
    public void aTooShortPasswordShowsTheServersMessage() {
        ChangePasswordActivity change = logInAsBob("Temp1234!");
        submit(change, "abc", "abc");
        // Three characters pass the local checks, so the length rule and its message come from the
        // server.
        assertEquals("The password must have at least 6 characters.", AppHost.alertMessage(change));
    }
}
