/*
 * Checkout screen that hosts StoreCheckOutFragment. Going back, by the key or the header, is
 * guarded. While the container holds a StorePaymentWebFragment, a dialog asks whether to cancel
 * the payment instead of leaving. Only the dialog's positive answer actually goes back. The
 * negative answer is only logged and the neutral one does nothing, so the user stays on the
 * payment page.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dialog.AlertDialogFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreCheckOutFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StorePaymentWebFragment;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

public class StoreCheckoutActivity extends BaseQRCodeActivity {

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected Class getFragmentClass() {
        return StoreCheckOutFragment.class;
    }

    private void setupToolbar() {
        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);
        // Routing the header through onBackPressed gives it the same payment guard as the back
        // key.
        headerView.setOnClickListener((v) -> {
            onBackPressed();
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
    }

    @Override
    public void onBackPressed() {
        // The check looks at whatever fragment is in fragmentContainer right now, so any other
        // fragment, including StoreCheckOutFragment itself, leaves at once through the default
        // back handling.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer);
        if (fragment instanceof StorePaymentWebFragment) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(true);
            AlertDialogFragment.setTitle(alertDialogFragment, getString(StringRes.alertTitle));
            AlertDialogFragment.setMessage(alertDialogFragment, DataUtil.getStringFromLanguageMap("alert_cancel_payment"));
            AlertDialogFragment.setPositiveButton(alertDialogFragment, this.getString(StringRes.alertConfirm));
            AlertDialogFragment.setNegativeButton(alertDialogFragment, this.getString(StringRes.alertNegative));
            // Request code 1234 is set on the dialog, but none of the event handlers in this class
            // reads it.
            AlertDialogFragment.setRequestCode(alertDialogFragment, 1234);
            alertDialogFragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else
            super.onBackPressed();
    }

    @Override
    public void onAlertDialogNeutralEvent() {

    }

    @Override
    public void onAlertDialogNegativeEvent() {
        LogController.log("StoreCheckoutAcitivty onAlertDialogNegativeEvent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the two codes; no result is acted on here.
        LogController.log("StoreCheckoutActivity-requestCode:"+requestCode+", resultCode:"+resultCode);
    }

    @Override
    public void onAlertDialogPositiveEvent() {
        LogController.log("StoreCheckoutAcitivty onAlertDialogPositiveEvent");
        // Calls super.onBackPressed and not this.onBackPressed, because the payment fragment is
        // still showing and the override would just raise the same dialog again.
        super.onBackPressed();
    }
}
