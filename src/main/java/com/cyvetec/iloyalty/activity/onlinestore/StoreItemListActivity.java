/*
 * Item list screen for one category, hosting StoreMainItemListFragment with the cart and
 * order-history buttons on. onCreate reads the section and category from the launch extras and
 * exposes both through getters. The toolbar title comes from the category's localized titles.
 * hideViews removes the cart and order-history icons later on.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreMainItemListFragment;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentSection;

public class StoreItemListActivity extends BaseQRCodeActivity {
    private ContentSection contentSection;
    private ContentCategory contentCategory;

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected Class getFragmentClass() {
        return StoreMainItemListFragment.class;
    }
    @Override
    protected boolean isOrderHistoryEnabled(){
        return true;
    }

    @Override
    protected boolean isShoppingCartEnabled() {
        return true;
    }


    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        contentSection = bundle.getParcelable("CONTENT_SECTION");
        // Needs an extras bundle on the launch intent; either value may be null if its extra is
        // missing.
        contentCategory = bundle.getParcelable("DETAIL_CONTENT_CATEGORY");
    }

    private void setupToolbar() {
        // Without a DETAIL_CONTENT_CATEGORY extra the title is left as it is, but the rest of the
        // toolbar is still set up.
        if (contentCategory != null) {
            String title = LocaleHelper.getInstance().getLocaleText(contentCategory.getTitleEN(), contentCategory.getTitleZH(), contentCategory.getTitleSC());
            setTitleString(title);
        }

        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);

        headerView.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public String getTitleText() {
        // Unlike setupToolbar, this does not check for null, so contentCategory must be set when
        // it is called.
        return LocaleHelper.getInstance().getLocaleText(contentCategory.getTitleEN(), contentCategory.getTitleZH(), contentCategory.getTitleSC());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        setupToolbar();
    }

    /**
     * Both getters return null until readExtras has run in onCreate.
     */
    public ContentCategory getContentCategory() {
        return contentCategory;
    }

    public ContentSection getContentSection() {
        return contentSection;
    }

    /**
     * GONE also frees the layout space the two icons took.
     */
    public void hideViews() {
        orderHistoryIcon.setVisibility(View.GONE);
        shoppingCartIcon.setVisibility(View.GONE);
    }
}
