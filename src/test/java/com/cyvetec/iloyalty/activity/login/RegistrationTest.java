/*
 * Drives member registration through the app hosted by Robolectric, with a stub server answering
 * its calls. The static helpers build the path that the tests share. openRegistration reaches the
 * form from the member-code screen, and fill and type write the fields. sendSms taps the SMS
 * button and polls the stub until it holds a code, and submit presses the form's button. Each test
 * then follows the activities started in turn with AppHost.follow. It checks alerts through
 * AppHost.alertMessage and the stored login through SharedPreferenceHelper.
 */
package com.cyvetec.iloyalty.activity.login;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J6: register a new member with the SMS code, agree to the terms and land logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() {
        // Starts the stub server before each test, since every helper here depends on it to answer
        // the app's requests.
        AppHost.startServer();
    }

    static RegistrationActivity openRegistration() {
        // The form is reached through the member-code screen's create-account button, so the path
        // begins with that test's helper.
        MemberCodeActivity code = MemberCodeTest.openMemberCode();
        ((Button) code.findViewById(PrimaryResourceIds.createAccountButton)).performClick();
        // follow waits up to 10000 ms for the activity to start and returns null if it never does;
        // the assert turns that into a failure.
        RegistrationActivity registration = AppHost.follow(RegistrationActivity.class, 10000);
        assertNotNull(registration);
        return registration;
    }

    static void type(RegistrationActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Names and both passwords are fixed and match each other. Only the email pair and the mobile
     * vary, so a caller can cause an email mismatch or leave the mobile empty.
     */
    static void fill(RegistrationActivity a, String email, String retypeEmail, String mobile) {
        type(a, PrimaryResourceIds.first_name_edit, "Dora");
        type(a, PrimaryResourceIds.last_name_edit, "Ho");
        type(a, PrimaryResourceIds.email_edit, email);
        type(a, PrimaryResourceIds.retype_email_edit, retypeEmail);
        type(a, PrimaryResourceIds.mobile_edit, mobile);
        type(a, PrimaryResourceIds.password_edit, "Secret12");
        type(a, PrimaryResourceIds.confirm_password_edit, "Secret12");
    }

    /**
     * The stub records the code after the click has been handled, so runUntil polls for up to
     * 10000 ms. The code is then read again, and that read yields null if the wait ran out. The
     * argument is the stub's key, not the form's value.
     */
    static String sendSms(RegistrationActivity a, String mobile) {
        ((TextView) a.findViewById(PrimaryResourceIds.send_sms_button)).performClick();
        AppHost.runUntil(() -> StubServer.lastSmsCode(mobile) != null, 10000);
        return StubServer.lastSmsCode(mobile);
    }

    static void submit(RegistrationActivity a) {
        ((Button) a.findViewById(PrimaryResourceIds.submitButton)).performClick();
    }

    @Test
    public void aNewMemberRegistersWithTheSmsCodeAndIsLoggedIn() {
        RegistrationActivity registration = openRegistration();
        fill(registration, "dora@example.com", "dora@example.com", "94567890");
        // The stub keys codes by the typed mobile with "852_" in front, so "94567890" in the form
        // becomes "852_94567890" here.
        String sms = sendSms(registration, "852_94567890");
        assertNotNull("the stub sent a code", sms);
        type(registration, PrimaryResourceIds.sms_code_edit, sms);
        submit(registration);

        TermsOfServiceActivity terms = AppHost.follow(TermsOfServiceActivity.class, 10000);
        assertNotNull("registration goes on to the terms", terms);
        WebView webView = terms.findViewById(PrimaryResourceIds.termsWebView);
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand.
        // settle then gives the screen time to react before the agree button is pressed.
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        AppHost.settle(300);
        ((Button) terms.findViewById(PrimaryResourceIds.submitButton)).performClick();

        assertNotNull("agreeing logs the new member in", AppHost.follow(MainSectionActivity.class, 15000));
        assertTrue(SharedPreferenceHelper.getInstance().isLoggedIn());
        String id = SharedPreferenceHelper.getInstance().getMemberId();
        assertNotNull(id);
        // The member id must be one issued by the server, not the placeholder value "new_member".
        assertNotEquals("new_member", id);
    }

    /**
     * The back key raises a confirmation alert. Its positive button is pressed, and then the
     * helper waits up to 2000 ms for the activity to start finishing.
     */
    private static void backKeyThenConfirm(FragmentActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.alertButton(activity, DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(activity::isFinishing, 2000);
    }

    @Test
    public void confirmingTheIncompleteRegistrationAlertLeavesAsBackDoes() {
        // the terms opened by a member code: disagreeing returns 10012
        MemberCodeActivity code = MemberCodeTest.openMemberCode();
        // This member code leads to the terms screen rather than to the registration form.
        MemberCodeTest.submit(code, "HK", "0000004", "0004");
        TermsOfServiceActivity terms = AppHost.follow(TermsOfServiceActivity.class, 10000);
        backKeyThenConfirm(terms);
        assertTrue(terms.isFinishing());
        // The result code is read from Robolectric's shadow, which keeps what the activity set
        // before it finished.
        assertEquals(10012, Shadows.shadowOf(terms).getResultCode());
        // the registration form's back key
        ((Button) code.findViewById(PrimaryResourceIds.createAccountButton)).performClick();
        RegistrationActivity registration = AppHost.follow(RegistrationActivity.class, 10000);
        backKeyThenConfirm(registration);
        assertTrue(registration.isFinishing());
    }

    @Test
    public void theFormChecksMissingAndMismatchedFieldsBeforeSending() {
        RegistrationActivity registration = openRegistration();
        // The emails differ, the mobile is empty and no SMS code is typed, so three separate
        // checks fail at once.
        fill(registration, "dora@example.com", "dora@example.org", "");
        submit(registration);
        // The alert joins the three messages with newlines in this exact order: mobile, then
        // email, then SMS key. If the form checks its fields in a different order, the equality
        // fails.
        assertEquals(DataUtil.getStringFromLanguageMap("alert_invalid_missing_mobile_no") + "\n"
                + DataUtil.getStringFromLanguageMap("alert_email_not_match") + "\n"
                + DataUtil.getStringFromLanguageMap("alert_missing_sms_verification_key"),
                AppHost.alertMessage(registration));
        // nextStarted returning null shows that the failed checks started no activity and sent
        // nothing on.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() {
        RegistrationActivity registration = openRegistration();
        fill(registration, "dora@example.com", "dora@example.com", "94567890");
        String sms = sendSms(registration, "852_94567890");
        // Picks a code that always differs from the real one: "111111" when the stub sent
        // "000000", and otherwise "000000".
        type(registration, PrimaryResourceIds.sms_code_edit, sms.equals("000000") ? "111111" : "000000");
        submit(registration);
        // The alert shows the stub server's refusal text word for word.
        assertEquals("Incorrect SMS verification code.", AppHost.alertMessage(registration));
    }
}
