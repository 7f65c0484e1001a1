/*
 * Product detail screen that hosts StoreItemDetailsFragment. onCreate reads the section and title
 * extras, titles the toolbar and shows a share icon. The cart and order-history buttons follow the
 * SHOW_SHOPPING_CART_AND_ORDER_BTN extra, which counts as true when absent. Tapping share records
 * an analytics event and then asks the detail fragment to run its sharing.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.content.AnalyticsTracker;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreItemDetailsFragment;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.util.LogController;

public class StoreDetailActivity extends BaseQRCodeActivity {
    private ContentSection contentSection;
    private String onlineStoreTitle;

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected Class getFragmentClass() {
        return StoreItemDetailsFragment.class;
    }

    /**
     * Needs an extras bundle on the launch intent, and must run before setupToolbar, which reads
     * onlineStoreTitle.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        contentSection = bundle.getParcelable("CONTENT_SECTION");
        onlineStoreTitle = bundle.getString("ONLINE_STORE_TITLE");
    }

    private void setupToolbar() {
        setTitleString(onlineStoreTitle);

        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);
        headerView.setOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    protected boolean isShoppingCartEnabled() {
        // Reads the intent directly instead of a field, so the answer is right whenever the base
        // class asks, even before readExtras has run. The store deep link in
        // StoreMainCategoryActivity passes false here.
        return getIntent().getExtras().getBoolean("SHOW_SHOPPING_CART_AND_ORDER_BTN", true);
    }

    @Override
    protected boolean isOrderHistoryEnabled() {
        return getIntent().getExtras().getBoolean("SHOW_SHOPPING_CART_AND_ORDER_BTN", true);
    }

    @Override
    protected boolean isMessageBadgeEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        setupToolbar();
        setupShareButton();
    }

    private void setupShareButton() {
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String memberId = SharedPreferenceHelper.getInstance().getMemberId();
                // Sends -1 for all three numeric arguments, where the deep-link tracking in
                // StoreMainCategoryActivity passes section, category and item ids.
                AnalyticsTracker.getInstance().track(memberId, "CLICK", -1, -1, -1, "Share button click");
                LogController.log("sharingBtnClick");
                showSharing();
            }
        });
    }
    private void showSharing(){
        StoreItemDetailsFragment mStoreItemDetailsFragment;
        // The lookup uses the tag "StoreItemDetailsFragment", the simple name of
        // getFragmentClass(). If no fragment has that tag, or it has another type, the tap does
        // nothing beyond the tracking.
        String fragmentTag = getFragmentClass().getSimpleName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment instanceof StoreItemDetailsFragment) {
            mStoreItemDetailsFragment = (StoreItemDetailsFragment) fragment;
            mStoreItemDetailsFragment.sharingListener();
        }
    }
}
