/*
 * Tests the offline pass-code path. The test opens the main scanner through
 * QRScanTest.openScanner, taps the offline button and confirms its alert, then enters an amount on
 * the keypad of PurchaseOffineActivity. It checks the code shown by PurchasePassCodeActivity and
 * the result code that closes it. StoreRedeemTest makes the same key presses and expects the same
 * code.
 */
package com.cyvetec.iloyalty.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyvetec.iloyalty.activity.qrcode.QRCodeCaptureActivity;
import com.cyvetec.iloyalty.activity.qrcode.QRScanTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.resources.PrimaryResourceIds;
import dialog.AlertDialogFragment;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J25: the offline pass-code from the scanner's offline button, computed from the DB's key.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOfflineTest {

    /**
     * Starts the stub server that the login inside openScanner needs.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Looks the button up inside the row view, because keypad buttons are reached through a row id
     * plus a button id.
     */
    static void press(Activity keypad, int row, int button) {
        keypad.findViewById(row).findViewById(button).performClick();
    }

    @Test
    public void theOfflineButtonGivesAPassCodeForTheAmount() {
        QRCodeCaptureActivity scanner = QRScanTest.openScanner();
        scanner.findViewById(PrimaryResourceIds.id_offline_mode_button).performClick();
        // The alert is a dialog fragment tagged with its class's simple name, and the test waits
        // up to 5000 ms for it.
        AppHost.runUntil(() -> scanner.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 5000);
        DialogFragment dialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName());
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        PurchaseOffineActivity keypad = AppHost.follow(PurchaseOffineActivity.class, 5000);
        assertNotNull(keypad);
        // These two presses enter the amount the pass-code below depends on.
        press(keypad, PrimaryResourceIds.keypadRow1, PrimaryResourceIds.keypadLeftButton);
        press(keypad, PrimaryResourceIds.keypadRow1, PrimaryResourceIds.keypadCenterButton);
        keypad.findViewById(PrimaryResourceIds.enterButton).performClick();
        PurchasePassCodeActivity passCode = AppHost.follow(PurchasePassCodeActivity.class, 5000);
        assertNotNull(passCode);
        // A short settle lets the pass-code text be filled in before it is read.
        AppHost.settle(200);
        // alice HK00000010001 -> 1; amount 12 -> 12 x 10000 + key 1234; 28-bit XOR
        assertEquals("268-425-619", ((TextView) passCode.findViewById(PrimaryResourceIds.passCodeText)).getText().toString());
        // Done closes the pass-code screen with the result code checked next.
        passCode.findViewById(PrimaryResourceIds.passCodeDoneButton).performClick();
        assertEquals(10122, Shadows.shadowOf(passCode).getResultCode());
    }
}
