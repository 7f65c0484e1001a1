/*
 * Hosts the purchase history fragment with message support turned on, under a toolbar titled from
 * the purchase history string resource. Its back button pops the fragment back stack instead of
 * finishing. Like the other product screens, it passes result 10002 from a child started with
 * request code 10001 up as its own result and finishes.
 */
package com.cyvetec.iloyalty.activity.product;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import app.product.PurchaseHistoryFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class PurchaseHistoryRecordActivity extends BaseQRCodeActivity {

    @Override
    protected boolean isMessageEnabled() {
        // Returning true turns on the base class's message support for this screen; the other
        // activities here do not override it and keep the base default.
        return true;
    }

    private void setupToolbar() {

        this.toolbarHelper.setIcon(DrawableIds.backIcon, 1);
        // The title comes from a string resource, not from the language map as in the online store
        // screens.
        setTitleResource(StringRes.purchaseHistoryTitle);
        this.toolbarView.setBackgroundResource(DrawableIds.headerBackground);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), PurchaseHistoryRecordActivity.this);
            }
        });
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activity_fragment_with_header);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 10001
                && resultCode == 10002){

            // setResult has to come before finish so that result 10002 reaches the caller.
            setResult(10002);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
    }

    @Override
    protected Class getFragmentClass() {
        return PurchaseHistoryFragment.class;
    }

}
