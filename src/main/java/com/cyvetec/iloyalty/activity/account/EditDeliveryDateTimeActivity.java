/*
 * Hosts the delivery date and time fragment in the single-fragment layout under a localized title,
 * and closes the screen with a cancelled result whether the user taps the header or presses back.
 */
package com.cyvetec.iloyalty.activity.account;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import app.account.DeliveryDateTimeFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.DataUtil;

public class EditDeliveryDateTimeActivity extends BaseQRCodeActivity {

    /**
     * Initialize view content
     */
    private void initViews() {
        // The title text comes from the language map under this key, not from a string resource.
        setTitleString(DataUtil.getStringFromLanguageMap("delivery_address_set_datetime_title"));
        footerView.setBackgroundResource(DrawableIds.titleBarBackground);
        headerNotificationImage.setIcon(DrawableIds.headerIcon, 1);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the header tap through onBackPressed, so it returns the same cancelled
                // result as the back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected Class getFragmentClass() {
        return DeliveryDateTimeFragment.class;
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.singleFragmentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_CANCELED with no data intent, and it is set before finish so it
        // is part of the result.
        setResult(RESULT_CANCELED,null);
        finish();
        super.onBackPressed();
    }
}
