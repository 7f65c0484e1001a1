/*
 * Shows the contact-us screen: the single-fragment layout hosts the class returned by
 * getFragmentClass under a fixed title. Tapping the header pops the fragment back stack through
 * FragmentTransactionUtil.
 */
package com.cyvetec.iloyalty.activity.contactus;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import contact.ApiCallbacks;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class ContactUsActivity extends BaseQRCodeActivity {

    @Override
    protected Class getFragmentClass() {
        // The class handed to the base activity for this screen's content is ApiCallbacks.
        return ApiCallbacks.class;
    }

    /**
     * Initialize view content
     */
    private void initViews() {
        setTitleResource(StringRes.contactUsTitle);
        footerView.setBackgroundResource(DrawableIds.titleBarBackground);
        headerNotificationImage.setIcon(DrawableIds.headerIcon,1);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back within the fragment back stack rather than calling finish directly.
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), ContactUsActivity.this);
            }
        });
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
}
