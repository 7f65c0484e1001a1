/*
 * Logs in, opens Contact us from the side menu, accepts the service-time alert, and checks that
 * tapping the hotline on the contact screen starts a dial intent for the configured number.
 */
package com.cyvetec.iloyalty.content;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.contactus.ContactUsActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.content.HotlineConfig;
import app.resources.PrimaryResourceIds;
import contact.ApiCallbacks;
import dialog.AlertDialogFragment;
import host.AppHost;

import static org.junit.Assert.assertEquals;

/** J16: contact us from the side menu, through the service-time dialog, and the hotline. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @Test
    public void contactUsOpensAfterTheServiceTimeDialogAndDialsTheHotline() {
        MainSectionActivity main = LoginTest.logIn();
        Screens.openMenu(main, "Contact us");
        // There is no wait here: the alert fragment must already exist once openMenu returns, or
        // the next line fails on null.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContactUsActivity contact = AppHost.follow(ContactUsActivity.class, 5000);
        // The hotline text lives in the view of the contact screen's ApiCallbacks fragment.
        Screens.find(contact, ApiCallbacks.class).getView().findViewById(PrimaryResourceIds.contactHotlineText).performClick();
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI built from HotlineConfig, which puts the number in the
        // dialler without placing the call.
        assertEquals("tel:" + HotlineConfig.getInstance().getHotlineNumber(), dial.getDataString());
    }
}
