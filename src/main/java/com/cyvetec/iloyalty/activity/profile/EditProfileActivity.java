/*
 * Hosts the profile-editing screen on the shared QR-code base activity. It gives the base class
 * the resIdt layout and the EditProfileFragment class, then sets up the inherited title, footer
 * and header views. Tapping the header pops the fragment back stack through
 * FragmentTransactionUtil.
 */
package com.cyvetec.iloyalty.activity.profile;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

import account.EditProfileFragment;

public class EditProfileActivity extends BaseQRCodeActivity {

    private void setupViews() {
        setTitleResource(StringRes.profileTitle);
        footerView.setBackgroundResource(DrawableIds.drawableIconQ);
        headerNotificationImage.setIcon(DrawableIds.drawableIconM, 1);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation here goes through the fragment back stack rather than finish(),
                // and this activity is passed as the second argument.
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), EditProfileActivity.this);
            }
        });
    }
    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.resIdt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected Class getFragmentClass() {
        return EditProfileFragment.class;
    }
}
