/*
 * Shows the password reset fragment inside the single-fragment layout under a fixed title.
 * onCreate runs the base setup first and then styles the header and footer. Tapping the header
 * pops the fragment back stack through FragmentTransactionUtil instead of finishing the activity
 * directly.
 */
package com.cyvetec.iloyalty.activity.account;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import app.account.ResetPasswordFragment;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class ForgotPasswordActivity extends BaseQRCodeActivity {

    @Override
    protected Class getFragmentClass() {
        // This is the fragment class the base activity is given for this screen's content.
        return ResetPasswordFragment.class;
    }

    /**
     * Initialize view content
     */
    private void initViews() {
        setTitleResource(StringRes.forgotPasswordTitle);
        headerNotificationImage.setIcon(DrawableIds.headerIcon,1);
        footerView.setBackgroundResource(DrawableIds.titleBarBackground);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one fragment step through the helper; what happens when the back stack
                // is empty is left to FragmentTransactionUtil.
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), ForgotPasswordActivity.this);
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
