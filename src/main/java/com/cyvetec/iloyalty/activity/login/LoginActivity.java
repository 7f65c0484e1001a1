/*
 * Hosts the member-code login fragment and restyles the shared base layout for a login look.
 * onCreate lets the base class build the screen. setupLayout then shows the content panel and
 * shadow, hides the action bar and sets a bold gold title from the language map. It also makes the
 * header pop the fragment back stack and resizes the header parts to wrap their content.
 */
package com.cyvetec.iloyalty.activity.login;

import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import account.LoginMemberCodeFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class LoginActivity extends BaseQRCodeActivity {

    private Button loginButton;

    private void setupLayout() {
        contentPanelView.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);

        setTitleString(DataUtil.getStringFromLanguageMap("login_member_login"));
        setTitleBold(true);
        titleText.setTextColor(getResources().getColor(ColorIds.colorGold));
        footerView.setBackgroundResource(android.R.color.transparent);
        actionBarView.setVisibility(View.GONE);

        headerNotificationImage.setIcon(DrawableIds.loginHeaderIcon, 1);

        loginButton = (Button)findViewById(PrimaryResourceIds.loginButton);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), LoginActivity.this);
            }
        });

        // These casts require the header icon and title to sit in LinearLayouts and the header and
        // top content panel to have margin params. RelativeLayout's WRAP_CONTENT has the same
        // value as the base LayoutParams constant, so it fits any params type.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)headerNotificationImage.getLayoutParams();
        linearLayoutParams.gravity = Gravity.BOTTOM;
        linearLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams)titleText.getLayoutParams();
        linearLayoutParams2.topMargin = 0;
        linearLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
        linearLayoutParams2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams)headerView.getLayoutParams();
        layoutParams3.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams)findViewById(PrimaryResourceIds.contentPanelTop).getLayoutParams();
        layoutParams4.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // The dimension is truncated to whole pixels: 12.6 becomes 12.
        layoutParams4.topMargin = (int)(getResources().getDimension(DimenIds.dimenTextSmall));

        View header = findViewById(PrimaryResourceIds.headerBar2);
        // Top padding becomes at least the same dimension but never shrinks: with a dimension of
        // 12, padding 4 becomes 12 and padding 20 stays 20.
        header.setPadding(header.getPaddingLeft(),
                Math.max(header.getPaddingTop(), (int)(getResources().getDimension(DimenIds.dimenTextSmall))),
                header.getPaddingRight(),
                header.getPaddingBottom());
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activityBaseFragment);
    }

    @Override
    protected Class<?> getFragmentClass() {
        return LoginMemberCodeFragment.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();
    }
}
