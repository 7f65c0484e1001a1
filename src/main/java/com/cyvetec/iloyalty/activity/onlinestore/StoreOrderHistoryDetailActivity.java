/*
 * Shows one order's details through StoreOrderHistoryDetailsFragment in the shared fragment
 * layout, under a localized toolbar title.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreOrderHistoryDetailsFragment;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;

/**
 * Order detail screen. Its title comes from the language map, falling back to the raw key.
 */
public class StoreOrderHistoryDetailActivity extends BaseQRCodeActivity  {
    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected Class getFragmentClass() {
        return StoreOrderHistoryDetailsFragment.class;
    }

    private void setupToolbar() {
        // Example: when the map holds an order_history_details_title entry, its three messages go
        // through LocaleHelper's getLocaleText, and the text it returns becomes the title.
        LanguageObject title = AppState.getInstance().getLanguageMap().get("order_history_details_title");
        if (title != null) {
            setTitleString(LocaleHelper.getInstance().getLocaleText(title.getMessageEN(), title.getMessageZH(), title.getMessageSC()));
        } else {
            setTitleString("order_history_details_title");
        }

        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);

        // The header delegates to onBackPressed, which this class does not override, so it acts
        // just like the back key.
        headerView.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
    }
}
