package com.cyvetec.iloyalty.activity.login;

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

    static void submit(MemberCodeActivity activity, String a, String b, String c) {
        ((EditText) activity.findViewById(PrimaryResourceIds.memberCodePart1)).setText(a);
        ((EditText) activity.findViewById(PrimaryResourceIds.memberCodePart2)).setText(b);
        ((EditText) activity.findViewById(PrimaryResourceIds.memberCodePart3)).setText(c);
        ((Button) activity.findViewById(PrimaryResourceIds.memberCodeConfirmButton)).performClick();
    }

    /** Waits for the next started activity of the given class and returns its intent. */
    static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        AppHost.runUntil(() -> {
            Intent next;
            while ((next = AppHost.nextStarted()) != null) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    @Test
    public void aCardCodeWithoutAccountOpensTheRegistrationForm() {
        MemberCodeActivity activity = openMemberCode();
        submit(activity, "HK", "0000003", "0003");
        Intent registration = started(RegistrationActivity.class);
        assertNotNull(registration);
        assertEquals("HK00000030003", registration.getStringExtra("MEMBER_ID"));
    }

    @Test
    public void createAccountOpensAnEmptyRegistrationForm() {
        MemberCodeActivity activity = openMemberCode();
        ((Button) activity.findViewById(PrimaryResourceIds.createAccountButton)).performClick();
        Intent registration = started(RegistrationActivity.class);
        assertNotNull(registration);
        assertNull(registration.getStringExtra("MEMBER_ID"));
    }

    @Test
    public void theServersStatusDecidesTheNextScreen() {
        MemberCodeActivity activity = openMemberCode();
        // status 3: terms of service
        submit(activity, "HK", "0000004", "0004");
        assertEquals("HK00000040004", started(TermsOfServiceActivity.class).getStringExtra("MEMBER_ID"));
        // status 1: the server's message
        submit(activity, "HK", "9999999", "9999");
        assertEquals("Member code not found.", LoginTest.alertMessage(activity));
    }

    @Test
    public void aCodeOfAnotherLengthIsRefusedBeforeSending() {
        MemberCodeActivity activity = openMemberCode();
        submit(activity, "HK", "000001", "0001");
        assertEquals(activity.getString(app.resources.StringRes.memberCodeInvalid), LoginTest.alertMessage(activity));
    }
}
