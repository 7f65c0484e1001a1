/*
 * Tests the account deletion screen, which is reached from Settings. openDeletion logs in, opens
 * Settings through SettingsTest.openSection and taps the account-deletion row. dialog waits for
 * the alert dialog fragment and returns its dialog; both the confirmation and the server's reply
 * arrive through it. After a confirmed deletion, the stub server no longer maps the stored token
 * to a member. A declined confirmation leaves the token mapped to the member id.
 */
package com.cyvetec.iloyalty.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.PrimaryResourceIds;
import app.settings.SettingsTest;
import dialog.AlertDialogFragment;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J12: delete the account; the server's message is shown and the member's session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    /**
     * Starts the stub server that holds the member and its token.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Waits up to 10000 ms for the tagged alert fragment, then returns its dialog cast to the
     * framework AlertDialog class.
     */
    private static AlertDialog dialog(AccountDeletionActivity activity) {
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 10000);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName())).getDialog();
    }

    /** Logs alice in; side menu Settings, the account management row. */
    private static AccountDeletionActivity openDeletion() {
        MainSectionActivity main = LoginTest.logIn();
        // A short settle lets the main screen finish loading before the side menu is opened.
        AppHost.settle(300);
        SettingsTest.openSection(main, "Settings");
        main.findViewById(PrimaryResourceIds.accountDeletionLayout).performClick();
        AccountDeletionActivity deletion = AppHost.follow(AccountDeletionActivity.class, 5000);
        assertNotNull(deletion);
        return deletion;
    }

    @Test
    public void aConfirmedDeletionShowsTheServersMessage() {
        AccountDeletionActivity deletion = openDeletion();

        // The delete button only asks for confirmation; nothing is sent until the positive button
        // is tapped.
        deletion.findViewById(PrimaryResourceIds.deleteAccountButton).performClick();
        AlertDialog confirm = dialog(deletion);
        assertEquals(DataUtil.getStringFromLanguageMap("setting_account_delete_confirm_message"),
                AppHost.alertMessage(deletion));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server's reply arrives as a new dialog instance, so the test waits until the current
        // dialog is no longer the confirmation.
        AppHost.runUntil(() -> dialog(deletion) != confirm, 10000);
        assertEquals("Your account deletion request has been received.", AppHost.alertMessage(deletion));
        // the member is gone: its token no longer works
        assertNull(StubServer.memberForToken(SharedPreferenceHelper.getInstance().getAuthToken()));
        dialog(deletion).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the reply alert must finish the screen within 2000 ms.
        assertTrue("OK closes the page", AppHost.runUntil(deletion::isFinishing, 2000));
    }

    @Test
    public void declinedConfirmationSendsNothing() {
        AccountDeletionActivity deletion = openDeletion();
        deletion.findViewById(PrimaryResourceIds.deleteAccountButton).performClick();
        AlertDialog confirm = dialog(deletion);
        // The negative button is the decline.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The 500 ms settle gives any request the time to run before the checks below.
        AppHost.settle(500);
        assertFalse(deletion.isFinishing());
        // The stored token still resolves to the logged-in member, so no deletion reached the
        // server.
        assertEquals("HK00000010001", StubServer.memberForToken(SharedPreferenceHelper.getInstance().getAuthToken()));
    }
}
