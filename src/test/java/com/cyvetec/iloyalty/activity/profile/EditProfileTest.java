/*
 * Tests editing the member profile from my account. The flow opens the account list and its
 * details tab, taps edit profile, and re-enters the password in EditProfileActivity before the
 * form appears. openForm keeps main, account and editIntent in fields, because the save test later
 * hands the edit screen's result back to main with that same intent and then reads the refreshed
 * account list. The tests cover a saved change shown in the account, a new mobile number that
 * needs the SMS code the stub server issued, and a wrong password followed by a forgot-password
 * reset.
 */
package com.cyvetec.iloyalty.activity.profile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.account.AccountTest;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.pojo.UserProfile;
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
import static org.junit.Assert.assertTrue;

/**
 * J10: edit the profile from my account, after re-entering the password.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * JUnit creates a new instance for each test, so these fields hold one test's screens only and
     * are set by openForm or by the test itself.
     */
    private MainSectionActivity main;
    private ListView account;
    private Intent editIntent;

    /**
     * Starts the stub server that login, profile update, SMS and reset requests go to.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** From my account's details tab through the password check to the profile form. */
    private EditProfileActivity openForm() {
        // Logs in, opens my account and taps the details tab, then edit profile.
        main = LoginTest.logIn();
        account = AccountTest.openMyAccount(main);
        AccountTest.row(account, 0).findViewById(PrimaryResourceIds.accountDetailsTab).performClick();
        main.findViewById(PrimaryResourceIds.editProfileButton).performClick();
        // The started intent is captured rather than followed, because receiveResult later needs
        // the very intent that main started.
        AppHost.runUntil(() -> (editIntent = AppHost.nextStarted()) != null, 5000);
        // Confirms that the captured intent targets the edit screen before launching it.
        assertEquals(EditProfileActivity.class.getName(), editIntent.getComponent().getClassName());
        // The edit screen is launched by hand from the captured intent, so its result does not
        // reach main on its own.
        EditProfileActivity edit = AppHost.launch(EditProfileActivity.class, editIntent);
        ((EditText) edit.findViewById(PrimaryResourceIds.passwordInput)).setText("Passw0rd!");
        edit.findViewById(PrimaryResourceIds.loginButton).performClick();
        // The save button is absent until the password is accepted, so a non-null lookup marks the
        // form as shown. The wait is up to 10000 ms.
        AppHost.runUntil(() -> edit.findViewById(PrimaryResourceIds.saveButton) != null, 10000);
        assertNotNull("the password opens the form", edit.findViewById(PrimaryResourceIds.saveButton));
        return edit;
    }

    /**
     * Casts the view to EditText, so an id of any other view type fails with ClassCastException.
     */
    private static void type(EditProfileActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aChangedProfileIsSavedAndShownInMyAccount() {
        EditProfileActivity edit = openForm();
        type(edit, PrimaryResourceIds.first_name_edit, "Alicia");
        // The old password given is the login password, and the new password is typed twice to
        // match the confirmation.
        type(edit, PrimaryResourceIds.oldPasswordInput, "Passw0rd!");
        type(edit, PrimaryResourceIds.newPasswordInput, "Changed77");
        type(edit, PrimaryResourceIds.confirmPasswordInput, "Changed77");
        edit.findViewById(PrimaryResourceIds.saveButton).performClick();
        // The screen finishing is the sign that the save went through, and its result code is then
        // checked.
        AppHost.runUntil(edit::isFinishing, 10000);
        assertEquals(10062, Shadows.shadowOf(edit).getResultCode());

        // The result is delivered to main by hand with the captured intent, which runs main's
        // result handling and its success alert.
        Shadows.shadowOf(main).receiveResult(editIntent, 10062, null);
        assertEquals(DataUtil.getStringFromLanguageMap("alert_update_profile_success"), AppHost.alertMessage(main));
        // Polls the account adapter from position 1. The first UserProfile found decides the
        // answer, and polling repeats until its first name is the new one or 5000 ms pass.
        AppHost.runUntil(() -> {
            for (int i = 1; i < account.getAdapter().getCount(); i++) {
                if (account.getAdapter().getItem(i) instanceof UserProfile) {
                    return "Alicia".equals(((UserProfile) account.getAdapter().getItem(i)).getFirstName());
                }
            }
            return false;
        }, 5000);
        // The runUntil result is not asserted; this row check is what fails if the list never
        // refreshed.
        View details = AccountTest.row(account, 1);
        assertEquals("Alicia", ((TextView) details.findViewById(PrimaryResourceIds.firstNameValue)).getText().toString());
    }

    @Test
    public void aNewMobileNeedsTheSmsCode() {
        EditProfileActivity edit = openForm();
        type(edit, PrimaryResourceIds.mobile_edit, "98765432");
        edit.findViewById(PrimaryResourceIds.saveButton).performClick();
        // Saving a changed mobile number without an SMS code must stop at the missing-code alert.
        assertEquals(DataUtil.getStringFromLanguageMap("alert_missing_sms_verification_key"), AppHost.alertMessage(edit));

        ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(dialog.AlertDialogFragment.class.getSimpleName())).dismissNow();
        // Sending the code makes the stub server record it for the number.
        edit.findViewById(PrimaryResourceIds.sendCodeButton).performClick();
        // The stub server keeps the last code under a key built from the country code and the
        // number, and the test polls it until the code appears.
        AppHost.runUntil(() -> StubServer.lastSmsCode("852_98765432") != null, 5000);
        type(edit, PrimaryResourceIds.sms_code_edit, StubServer.lastSmsCode("852_98765432"));
        // The second save, now carrying the code, must finish the screen with the same result code
        // as a plain profile change.
        edit.findViewById(PrimaryResourceIds.saveButton).performClick();
        AppHost.runUntil(edit::isFinishing, 10000);
        assertEquals(10062, Shadows.shadowOf(edit).getResultCode());
    }

    @Test
    public void aWrongPasswordKeepsTheFormClosedAndForgotPasswordResetsIt() {
        // Repeats openForm's route but follows the edit screen directly, since no result has to be
        // handed back here.
        main = LoginTest.logIn();
        account = AccountTest.openMyAccount(main);
        AccountTest.row(account, 0).findViewById(PrimaryResourceIds.accountDetailsTab).performClick();
        main.findViewById(PrimaryResourceIds.editProfileButton).performClick();
        EditProfileActivity edit = AppHost.follow(EditProfileActivity.class, 5000);
        ((EditText) edit.findViewById(PrimaryResourceIds.passwordInput)).setText("wrong");
        edit.findViewById(PrimaryResourceIds.loginButton).performClick();
        // A wrong password yields the server's own error text.
        assertEquals("Incorrect login name or password.", AppHost.alertMessage(edit));
        // No save button means the form was never built.
        assertTrue(edit.findViewById(PrimaryResourceIds.saveButton) == null);

        // J8 from here: "forgot password" resets it by member id and e-mail
        edit.findViewById(PrimaryResourceIds.forgotPasswordButton).performClick();
        // The forgot-password button leads on to the reset screen.
        com.cyvetec.iloyalty.activity.account.ForgotPasswordActivity forgot =
                AppHost.follow(com.cyvetec.iloyalty.activity.account.ForgotPasswordActivity.class, 5000);
        assertNotNull(forgot);
        ((EditText) forgot.findViewById(PrimaryResourceIds.emailEditText)).setText("HK00000010001");
        ((EditText) forgot.findViewById(PrimaryResourceIds.passwordEditText)).setText("alice@example.com");
        // The reset is sent with the member id and the e-mail address.
        forgot.findViewById(PrimaryResourceIds.submitButton).performClick();
        assertEquals(DataUtil.getStringFromLanguageMap("alert_reset_password_success"), AppHost.alertMessage(forgot));
        // The stub server records a temporary password for the member, which proves the reset
        // reached it.
        assertNotNull(StubServer.lastTempPassword("HK00000010001"));
    }
}
