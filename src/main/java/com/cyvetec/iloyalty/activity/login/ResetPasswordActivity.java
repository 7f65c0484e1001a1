/*
 * Hosts the forgot-password fragment under a reset-password title, with the header icon and footer
 * background of the other login screens; tapping the header pops the fragment back stack.
 */
package com.cyvetec.iloyalty.activity.login;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import account.ForgotPasswordFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class ResetPasswordActivity extends BaseQRCodeActivity {

    private void setupViews() {
        setTitleResource(StringRes.stringResetPassword);
        headerNotificationImage.setIcon(DrawableIds.headerIcon, 1);
        footerView.setBackgroundResource(DrawableIds.footerBackground);

        // The pop goes through FragmentTransactionUtil with this activity passed along; back key
        // handling is left to the base class.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), ResetPasswordActivity.this);
            }
        });
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activityBaseFragment);
    }

    @Override
    protected Class<?> getFragmentClass() {
        return ForgotPasswordFragment.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }
}
