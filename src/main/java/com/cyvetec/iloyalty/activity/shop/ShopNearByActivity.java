/*
 * Shows the nearby shop map screen, with NearbyShopMapFragment hosted in the container layout.
 * After base creation, setupViews sets the nearby-shop title, page background and header icon. It
 * also makes the back button pop the fragment back stack through FragmentTransactionUtil.
 */
package com.cyvetec.iloyalty.activity.shop;

import app.resources.StringRes;
import app.shop.NearbyShopMapFragment;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class ShopNearByActivity extends BaseQRCodeActivity {
	private void setupViews() {
		this.setTitleResource(StringRes.nearby_shop_title);
        this.backgroundView.setBackgroundResource(DrawableIds.pageBackground);
        this.headerBar.setIcon(DrawableIds.headerIcon, 1);

        this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), ShopNearByActivity.this);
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
        this.setupViews();
    }

    @Override
	protected Class getFragmentClass() {
		return NearbyShopMapFragment.class;
	}

	/**
	 * All three location hooks return true, so this screen asks the base for location, the
	 * location permission and continuing location updates.
	 */
	@Override
	protected boolean needsLocation() {
		return true;
	}

	@Override
	protected boolean needsLocationPermission() {
		return true;
	}

	@Override
	protected boolean needsLocationUpdates() {
		return true;
	}
}
