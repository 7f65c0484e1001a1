/*
 * Shows the store locator map screen, with StoreLocatorMapFragment hosted in the container layout.
 * After base creation, setupViews sets the shop title, page background and header icon. It also
 * makes the back button pop the fragment back stack through FragmentTransactionUtil instead of
 * finishing the activity directly.
 */
package com.cyvetec.iloyalty.activity.shop;

import app.resources.StringRes;
import app.shop.StoreLocatorMapFragment;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class ShopMapActivity extends BaseQRCodeActivity {
	private void setupViews() {
		this.setTitleResource(StringRes.shop_title);
        this.backgroundView.setBackgroundResource(DrawableIds.pageBackground);
        this.headerBar.setIcon(DrawableIds.headerIcon, 1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(final View view) {
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), ShopMapActivity.this);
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
		return StoreLocatorMapFragment.class;
	}
}
