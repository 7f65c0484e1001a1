/*
 * Hosts the registration fragment and guards leaving it. Both the back key and a header tap call
 * showExitDialog, which asks the fragment to collect what was entered and then shows a
 * confirm-or-cancel alert. Only Confirm reaches onBackAction, which pops the fragment back stack.
 */
package com.cyvetec.iloyalty.activity.login;

import app.resources.StringRes;
import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

import account.RegistrationFragment;

import dialog.AlertDialogFragment;

public class RegistrationActivity extends BaseQRCodeActivity {

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activityBaseFragment);
    }

    private void showExitDialog() {
        // The fragment in the container must be a RegistrationFragment for this cast, and it is
        // asked to collect its input before the alert appears.
        RegistrationFragment fragment = (RegistrationFragment) getSupportFragmentManager().findFragmentById(
                PrimaryResourceIds.fragmentContainer);

        fragment.collectRegistration();

        AlertDialogFragment alertFragment = AlertDialogFragment.create(true);
        AlertDialogFragment.setTitle(alertFragment, StringRes.stringAlertTitle);
        // The message comes from the alert_incomplete_registration entry, which must exist because
        // its getters are called without a null check.
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_incomplete_registration");

        AlertDialogFragment.setMessageText(
                alertFragment,
                LocaleHelper.getInstance().getLocaleText(
                        languageObject.getMessageEN(),
                        languageObject.getMessageZH(),
                        languageObject.getMessageSC()));

        AlertDialogFragment.setPositiveButton(alertFragment, StringRes.stringConfirm);
        AlertDialogFragment.setNegativeButton(alertFragment, StringRes.stringCancel);
        // Request code 10021 is shared with the terms screen's disagree dialog; Confirm leaves as
        // the back action does.
        AlertDialogFragment.setRequestCode(alertFragment, 10021);
        AlertDialogFragment.setListener(alertFragment, new AlertDialogFragment.DialogActionListener() {
            @Override
            public void onDialogPositiveClick() {
                onBackAction();
            }
        });

        alertFragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

        // Back is consumed so the activity does not close straight away; the dialog decides.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }

        return super.onKeyDown(keycode, event);
    }

    @Override
    protected Class<?> getFragmentClass() {
        return RegistrationFragment.class;
    }

    @Override
    public void onBackAction() {
        // Unlike the other login screens, here the back-stack pop runs only after the exit alert
        // is confirmed.
        FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), this);
    }

    private void setupViews() {

        headerNotificationImage.setIcon(DrawableIds.headerIcon, 1);
        setTitleResource(StringRes.stringRegistrationTitle);
        footerView.setBackgroundResource(DrawableIds.footerBackground);

        // A header tap goes through the same exit alert as the back key.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }
}
