/*
 * Hosts the member-code fragment, keeps the soft keyboard hidden, and sends the user on to the
 * login screen when backing out. A header tap pops the fragment back stack, while onBackAction and
 * the alert's Confirm start LoginActivity and finish this one.
 */
package com.cyvetec.iloyalty.activity.login;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import account.MemberCodeFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

import dialog.AlertDialogFragment;

public class MemberCodeActivity extends BaseQRCodeActivity {

    private void setupViews() {
        // The keyboard stays hidden when this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setTitleResource(StringRes.stringMemberCodeTitle);
        headerNotificationImage.setIcon(DrawableIds.headerIcon, 1);
        footerView.setBackgroundResource(DrawableIds.footerBackground);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), MemberCodeActivity.this);
            }
        });
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activityBaseFragment);
    }

    @Override
    protected Class<?> getFragmentClass() {
        return MemberCodeFragment.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }

    @Override
    public void onBackAction() {
        // LoginActivity is started with request code 10011 and this activity finishes right away,
        // leaving the login screen in its place.
        startActivityForResult(new Intent(MemberCodeActivity.this, LoginActivity.class), 10011);
        finish();
    }

    public void showAlertDialog() {
        // The true argument is passed straight to AlertDialogFragment.create; the dialog is shown
        // with its class's simple name as tag.
        AlertDialogFragment fragment = AlertDialogFragment.create(true);

        AlertDialogFragment.setTitle(fragment, StringRes.stringAlertTitle);
        AlertDialogFragment.setMessage(fragment, StringRes.stringMessage);
        AlertDialogFragment.setPositiveButton(fragment, StringRes.stringConfirm);
        // 10023 identifies this alert's result; Confirm goes on to the login screen as the back
        // action does, since the code already has an account.
        AlertDialogFragment.setRequestCode(fragment, 10023);
        AlertDialogFragment.setListener(fragment, new AlertDialogFragment.DialogActionListener() {
            @Override
            public void onDialogPositiveClick() {
                onBackAction();
            }
        });

        fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

}
