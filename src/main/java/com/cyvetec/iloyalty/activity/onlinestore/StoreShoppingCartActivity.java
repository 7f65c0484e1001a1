/*
 * Hosts the shopping cart flow, starting with the cart fragment, and tracks an edit mode that the
 * toolbar back button leaves before it navigates anywhere. What back does depends on which
 * fragment fills the container. On the confirmation fragment it asks a yes/no question, and a yes
 * lets that fragment unwind before the base back handling runs. On the cart fragment it goes
 * straight back, and on any other fragment it does nothing. The content section is read from the
 * launching intent and returned by getContentSection, and a shared order-placed flag is consumed
 * on resume.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.StringRes;
import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import dialog.AlertDialogFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.ShoppingCartFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreConfirmationFragment;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

public class StoreShoppingCartActivity extends BaseQRCodeActivity {

    private ContentSection contentSection;
    /**
     * Change it through setEditMode when leaving edit mode must also reset the header icon; a
     * direct write to the field skips that reset.
     */
    public boolean editMode = false;

    /**
     * Leaving edit mode puts the header back to its view mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            setupEditIcon();
        }
    }

    private void loadContentSection() {

        // The launching intent must carry extras; if no CONTENT_SECTION parcelable is present,
        // contentSection stays null.
        contentSection = getIntent().getExtras().getParcelable("CONTENT_SECTION");
    }

    private void setupToolbar() {

        this.toolbarView.setBackgroundResource(DrawableIds.headerBackground);
        this.toolbarHelper.setIcon(DrawableIds.backIcon, 1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In edit mode the first back press only leaves edit mode; a second press then
                // runs this activity's onBackPressed.
                if (StoreShoppingCartActivity.this.editMode == true) {
                    StoreShoppingCartActivity.this.setEditMode(false);
                } else {
                    StoreShoppingCartActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initContent() {

        setContentView(SecondaryResourceIds.activity_fragment_with_header);
    }

    @Override
    public void onAlertDialogNegativeEvent() {
        // Declining the cancel-checkout alert only logs, so the confirmation fragment stays in
        // place.
        LogController.log("StoreShoppingCartActivity onAlertDialogNegativeEvent");
    }

    @Override
    protected boolean isEditEnabled() {
        return true;
    }

    @Override
    public void onAlertDialogPositiveEvent() {
        LogController.log("StoreShoppingCartActivity onAlertDialogPositiveEvent");

        // The current fragment is read from the container, and only a confirmation fragment is
        // told to handle back before the activity-level back runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer);
        if (fragment instanceof StoreConfirmationFragment) {
            StoreConfirmationFragment f = (StoreConfirmationFragment) fragment;
            f.onBackPressed();
        }

        // Calls super directly to bypass this class's onBackPressed, which would otherwise show
        // the cancel alert again.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogController.log("StoreShoppingCartActivity-requestCode:"+requestCode+", resultCode:"+resultCode);
        // Only the edit-item result from the cart fragment is handled. The container must hold a
        // ShoppingCartFragment at this point, or the cast fails. Quantities are then refreshed and
        // edit mode is left, which also resets the header icon.
        if (requestCode == ShoppingCartFragment.GO_TO_EDIT_ITEM_REQUEST_CODE && resultCode == ShoppingCartFragment.GO_TO_EDIT_ITEM_RESULT_CODE) {
            ShoppingCartFragment fragment = (ShoppingCartFragment) getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer);
            fragment.afterUpdatedQty();
            setEditMode(false);
        }
    }

    @Override
    public void onBackPressed() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer);
        if (fragment instanceof StoreConfirmationFragment) {
            // The alert text comes from the cart_cancel_checkout language entry, with the yes and
            // no string resources as button labels.
            AlertDialogFragment alert = AlertDialogFragment.newInstance(false);
            AlertDialogFragment.setListener(alert, null);
            AlertDialogFragment.setRequestCode(alert, 1);
            AlertDialogFragment.setMessage(alert, DataUtil.getStringFromLanguageMap("cart_cancel_checkout"));
            AlertDialogFragment.setPositiveButtonText(alert, getString(StringRes.yesLabel));
            AlertDialogFragment.setNegativeButtonText(alert, getString(StringRes.noLabel));
            alert.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else if (fragment instanceof ShoppingCartFragment) {
            // Only the cart fragment falls through to normal back; for any other fragment type the
            // press is ignored.
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        loadContentSection();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // An orderPlaced flag on resume is cleared once, then unwinds confirmation the same way
        // as a confirmed cancel.
        if (AppState.getInstance().isOrderPlaced()) {
            AppState.getInstance().setOrderPlaced(false);

            Fragment fragment = getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer);
            if (fragment instanceof StoreConfirmationFragment) {
                StoreConfirmationFragment f = (StoreConfirmationFragment) fragment;
                f.onBackPressed();
            }

            // As in the positive alert path, super is called so no cancel prompt appears while
            // unwinding.
            super.onBackPressed();
        }
    }

    public ContentSection getContentSection() {
        return contentSection;
    }

    @Override
    protected Class getFragmentClass() {
        return ShoppingCartFragment.class;
    }
}
