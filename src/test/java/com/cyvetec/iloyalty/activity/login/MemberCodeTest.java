/*
 * Drives the member code screen. Three text parts are joined into one member code and sent, and
 * the server's status decides the next screen: registration, terms, an error message, or a prompt
 * leading to login. A code of the wrong length is refused locally, and create account opens
 * registration without a member id.
 */
package com.cyvetec.iloyalty.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * J5: check a member code, or start a new account, from the member options.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCodeTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    static MemberCodeActivity openMemberCode() {
        MemberOptionActivity options = AppHost.startApp(MemberOptionActivity.class);
        assertNotNull(options);
        ((Button) options.findViewById(PrimaryResourceIds.registerButton)).performClick();
        MemberCodeActivity code = AppHost.follow(MemberCodeActivity.class, 5000);
        assertNotNull(code);
        return code;
    }

    /**
     * Sets all three parts before confirm; the parts are joined in order into one member code.
     */
    static void submit(MemberCodeActivity activity, String a, String b, String c) {
        ((EditText) activity.findViewById(PrimaryResourceIds.memberCodePart1)).setText(a);
        ((EditText) activity.findViewById(PrimaryResourceIds.memberCodePart2)).setText(b);
        ((EditText) activity.findViewById(PrimaryResourceIds.memberCodePart3)).setText(c);
        ((Button) activity.findViewById(PrimaryResourceIds.memberCodeConfirmButton)).performClick();
    }

    @Test
    public void aCardCodeWithoutAccountOpensTheRegistrationForm() {
        MemberCodeActivity activity = openMemberCode();
        // "HK", "0000003" and "0003" join into the 13-character code HK00000030003, which the
        // registration intent carries as MEMBER_ID.
        submit(activity, "HK", "0000003", "0003");
        // Returns the intent that starts RegistrationActivity, waiting up to 10000 ms for it.
        Intent registration = AppHost.started(RegistrationActivity.class, 10000);
        assertNotNull(registration);
        assertEquals("HK00000030003", registration.getStringExtra("MEMBER_ID"));
    }

    @Test
    public void createAccountOpensAnEmptyRegistrationForm() {
        MemberCodeActivity activity = openMemberCode();
        ((Button) activity.findViewById(PrimaryResourceIds.createAccountButton)).performClick();
        Intent registration = AppHost.started(RegistrationActivity.class, 10000);
        assertNotNull(registration);
        // No MEMBER_ID extra is set when no code was checked.
        assertNull(registration.getStringExtra("MEMBER_ID"));
    }

    @Test
    public void theServersStatusDecidesTheNextScreen() {
        MemberCodeActivity activity = openMemberCode();
        // status 3: terms of service
        submit(activity, "HK", "0000004", "0004");
        // The same activity is reused for each case, so each submit replaces the previous three
        // parts.
        assertEquals("HK00000040004", AppHost.started(TermsOfServiceActivity.class, 10000).getStringExtra("MEMBER_ID"));
        // status 1: the server's message
        submit(activity, "HK", "9999999", "9999");
        assertEquals("Member code not found.", AppHost.alertMessage(activity));
        // status 0: the code already has an account; Confirm goes on to the login
        submit(activity, "HK", "0000001", "0001");
        AppHost.alertButton(activity, DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(AppHost.started(LoginActivity.class, 5000));
    }

    @Test
    public void aCodeOfAnotherLengthIsRefusedBeforeSending() {
        MemberCodeActivity activity = openMemberCode();
        // With six digits in the middle part the joined code is twelve characters instead of
        // thirteen. The alert then shows the app's memberCodeInvalid string.
        submit(activity, "HK", "000001", "0001");
        assertEquals(activity.getString(app.resources.StringRes.memberCodeInvalid), AppHost.alertMessage(activity));
    }
}
