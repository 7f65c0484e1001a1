/*
 * Pickup-location picker that hosts ShopFragment under a toolbar titled from the CONTENT_SECTION
 * extra. It relays results that come back to it. Result code 10142 returns the picked shop
 * together with the cart group position from this screen's own launch extras. Result code 10144
 * returns an empty result. Both close the screen and pass the same code on. Any other result code
 * is ignored, and the screen stays open.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.os.Bundle;

import app.shop.ShopFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ContentSection;

public class StorePickupLocationActivity extends BaseQRCodeActivity  {
    private ContentSection contentSection;
    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected Class getFragmentClass() {
        return ShopFragment.class;
    }

    /**
     * Needs extras on the launch intent, and must run before setupToolbar, which reads
     * contentSection.
     */
    private void readExtras() {
        contentSection = getIntent().getExtras().getParcelable("CONTENT_SECTION");
    }

    private void setupToolbar() {
        setTitleString(LocaleHelper.getInstance().getLocaleText(contentSection.getTitleEN(), contentSection.getTitleZH(), contentSection.getTitleSC()));

        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);

        headerView.setOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        setupToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is never checked; only the result code decides. On this path data must
        // be non-null.
        if (resultCode == 10142) {
            // Pass the selected shop back together with the cart group position
            ContentItemShop contentItemShop = data.getParcelableExtra("ONLINE_STORE_CONTENT_ITEM_SHOP");
            Intent intent = new Intent();
            intent.putExtras(
                    BundleManager.onlineStoreSelectShopBundle(contentItemShop)
            );
            Bundle bundle = getIntent().getExtras();
            // Example: launched with group position 2, the result carries 2; launched without that
            // extra, it carries -1.
            intent.putExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", bundle.getInt("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", -1));
            this.setResult(resultCode, intent);
            finish();
        } else if (resultCode == 10144) {
            Intent intent = new Intent();
            this.setResult(resultCode, intent);
            finish();
        }
    }
}
