/*
 * Order history screen that hosts StoreOrderHistoryListFragment, with its own order-history button
 * turned off. onCreate copies launch extras into state. DELIVERY_NO goes into the shared AppState,
 * and GO_BACK_TO_MESSAGE_PAGE decides where the back key leads. The toolbar title is the localized
 * order_history_title entry from the language map, or that raw key when the entry is missing.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.os.Bundle;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.MessageActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreOrderHistoryListFragment;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.LogController;

public class StoreOrderHistoryActivity extends BaseQRCodeActivity  {
    private boolean goBackToMessagePage = false;

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected Class getFragmentClass() {
        return StoreOrderHistoryListFragment.class;
    }

    @Override
    protected boolean isOrderHistoryEnabled() {
        return false;
    }

    private void setupToolbar() {
        LanguageObject title = AppState.getInstance().getLanguageMap().get("order_history_title");
        if (title != null) {
            setTitleString(LocaleHelper.getInstance().getLocaleText(title.getMessageEN(), title.getMessageZH(), title.getMessageSC()));
        } else {
            // Example: with no order_history_title entry in the map, the toolbar shows the text
            // order_history_title itself.
            setTitleString("order_history_title");
        }

        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);

        isOrderHistoryEnabled();

        // The header always finishes, so it never takes the message-page route that the back key
        // can take.
        headerView.setOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            this.goBackToMessagePage = intent.getBooleanExtra("GO_BACK_TO_MESSAGE_PAGE", false);
            // Setting the delivery number to null when the extra is absent keeps a value from an
            // earlier launch from carrying over. With a null intent, AppState is left untouched
            // and goBackToMessagePage stays false.
            if (intent.hasExtra("DELIVERY_NO")) {
                AppState.getInstance().setDeliveryNo(intent.getStringExtra("DELIVERY_NO"));
            } else {
                AppState.getInstance().setDeliveryNo(null);
            }
        }
        setupToolbar();
    }

    @Override
    public void onBackPressed() {
        if (this.goBackToMessagePage) {
            LogController.log("[onBackPressed]backToMessagePage");
            // This branch does not call finish. The screen goes away only if the CLEAR_TOP start
            // finds a MessageActivity below it in the task.
            Intent intent = new Intent(this, MessageActivity.class);
            // Return to the existing message page, clearing the activities above it
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            LogController.log("[onBackPressed]");
            finish();
        }
    }
}
