/*
 * Hosts the shop redeem fragment, titled either from an online store's content section or with the
 * fixed shop title, and turns on all three location hooks. onCreate reads the intent extras before
 * setupViews, which depends on them. Dialog clicks are routed through the fragment in
 * id_fragment_container. While it reports a pending redeem, a positive click confirms the redeem
 * and a negative click is ignored. Otherwise the base handles the negative click, and a positive
 * click ends the screen with result 10144.
 */
package com.cyvetec.iloyalty.activity.shop;

import app.resources.StringRes;
import dialog.AlertDialogFragment;
import app.shop.ShopRedeemCallback;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class ShopDetailActivity extends BaseQRCodeActivity implements AlertDialogFragment.DialogActionListener {

    private boolean onlineStore;
    private ContentSection contentSection;

    /**
     * Requires intent extras: with none, getExtras returns null and the next line throws.
     * CONTENT_SECTION is read back only when IS_ONLINE_STORE is true.
     */
    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        this.onlineStore = bundle.getBoolean("IS_ONLINE_STORE");
        this.contentSection = bundle.getParcelable("CONTENT_SECTION");
    }

    private void setupViews() {
        if (onlineStore) {
            // contentSection must be non-null here, which holds only if the extras carried it.
            setTitleString(LocaleHelper.getInstance().getLocaleText(contentSection.getTitleEN(), contentSection.getTitleZH(), contentSection.getTitleSC()));
            this.headerRightView.setVisibility(View.GONE);
        } else {
            setTitleResource(StringRes.shop_title);
        }
        this.backgroundView.setBackgroundResource(DrawableIds.pageBackground);
        this.headerBar.setIcon(DrawableIds.headerIcon, 1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), ShopDetailActivity.this);
            }
        });
    }

    @Override
    protected void initContent() {
        this.setContentView(SecondaryResourceIds.activity_container);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.readIntent();
        this.setupViews();
    }

    @Override
    protected Class getFragmentClass() {
        return ShopRedeemCallback.class;
    }

    @Override
    protected boolean needsLocation() {
        return true;
    }

    @Override
    public void onDialogNegativeClick() {
        // The container's fragment is cast to ShopRedeemCallback, the class getFragmentClass
        // names; a different fragment type there would throw ClassCastException.
        ShopRedeemCallback shopRedeemCallback = (ShopRedeemCallback) getSupportFragmentManager().findFragmentById(PrimaryResourceIds.id_fragment_container);
        if (shopRedeemCallback.isRedeemPending() == false) {
            super.onDialogNegativeClick();
        }
    }

    @Override
    public void onDialogPositiveClick() {
        ShopRedeemCallback shopRedeemCallback = (ShopRedeemCallback) getSupportFragmentManager().findFragmentById(PrimaryResourceIds.id_fragment_container);
        if (shopRedeemCallback.isRedeemPending() == false) {
            setResult(10144, new Intent());
            finish();
        } else {
            shopRedeemCallback.confirmRedeem();
        }
    }

    @Override
    protected boolean needsLocationUpdates() {
        return true;
    }

    @Override
    protected boolean needsLocationPermission() {
        return true;
    }
}
