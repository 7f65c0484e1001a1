/*
 * Shows the member option layout with the registration member-code fragment as its content;
 * everything else comes from the base activity.
 */
package com.cyvetec.iloyalty.activity.login;

import app.resources.SecondaryResourceIds;

import account.RegistrationMemberCodeFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;

public class MemberOptionActivity extends BaseQRCodeActivity {

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activityMemberOption);
    }

    @Override
    protected Class<?> getFragmentClass() {
        return RegistrationMemberCodeFragment.class;
    }
}
