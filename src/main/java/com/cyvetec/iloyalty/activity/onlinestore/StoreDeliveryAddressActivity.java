/*
 * Delivery address list screen that hosts StoreDeliveryAddressListFragment, with the add-address
 * and edit buttons turned on. Two public flags drive it. editMode decides whether leaving must be
 * confirmed first. editDonePending marks that the next dialog answer belongs to an edit-done
 * confirmation rather than the leave dialog. This class never sets either flag to true; it reads
 * editMode and clears editDonePending. Both dialogs report through the same positive and negative
 * handlers, and editDonePending is how those handlers tell them apart.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;

import dialog.AlertDialogFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreDeliveryAddressListFragment;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

public class StoreDeliveryAddressActivity extends BaseQRCodeActivity  {
    public boolean editMode = false;
    public boolean editDonePending = false;
    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected boolean isAddAddressEnabled() {
        return true;
    }

    @Override
    protected boolean isEditEnabled() {
        return true;
    }

    @Override
    protected Class getFragmentClass() {
        return StoreDeliveryAddressListFragment.class;
    }

    private void setupToolbar() {
        setTitleString(DataUtil.getStringFromLanguageMap("delivery_address_title"));

        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);
        // In edit mode the header goes through onBackPressed so the discard confirmation appears;
        // otherwise it closes the screen directly.
        headerView.setOnClickListener((v) -> {
            if(editMode){
                onBackPressed();
            }else {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
    }

    @Override
    public void onAlertDialogNegativeEvent() {
        LogController.log("StoreDeliveryAddressActivity onAlertDialogNegativeEvent");
        // Clearing the flag on a negative answer means a later positive answer, such as one to the
        // leave dialog, is taken as leaving.
        if (editDonePending) {
            editDonePending = false;
        }
    }

    @Override
    public void onAlertDialogPositiveEvent() {
        LogController.log("StoreDeliveryAddressActivity onAlertDialogPositiveEvent");
        // Example: with editDonePending true, the flag is cleared, showLoadingDialog(false) runs,
        // then the fragment's editDone runs. With the flag false, the answer confirms leaving, and
        // super.onBackPressed skips the edit-mode check that raised the dialog. The container must
        // hold a StoreDeliveryAddressListFragment, as the cast requires.
        if (editDonePending) {
            editDonePending = false;
            showLoadingDialog(false);
            ((StoreDeliveryAddressListFragment)getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer))
                    .editDone();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(false);
            AlertDialogFragment.setTitle(alertDialogFragment, null);
            // The dialog gets request code 1 and a null title; the handlers above never look at
            // the request code.
            AlertDialogFragment.setRequestCode(alertDialogFragment, 1);
            AlertDialogFragment.setMessage(alertDialogFragment, DataUtil.getStringFromLanguageMap("alert_DA_modify_cancel"));
            AlertDialogFragment.setPositiveButtonRes(alertDialogFragment, StringRes.alertConfirm);
            AlertDialogFragment.setNegativeButtonRes(alertDialogFragment, StringRes.alertDismiss);
            alertDialogFragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else
            super.onBackPressed();
    }
}
