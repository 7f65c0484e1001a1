/*
 * Shows the terms of service and decides where the user goes when leaving, based on the entry
 * point passed in the intent. Opened at app start, leaving marks the terms as seen and moves on to
 * the user guide the first time and to the member options after that. From other entry points it
 * finishes with a result code: 100123 when the disagreement is backRegistration and no error
 * message is set, 10012 otherwise. Back and the header run showDisagreeDialog, which finishes at
 * once for the app-start and login entries and otherwise asks for confirmation first.
 */
package com.cyvetec.iloyalty.activity.login;

import app.resources.StringRes;
import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import account.TermsOfServiceFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.UserGuideActivity;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.TermsOfServiceEntryPoint;
import com.cyvetec.iloyalty.util.DataUtil;

import dialog.AlertDialogFragment;

public class TermsOfServiceActivity extends BaseQRCodeActivity {

    /**
     * Set to disagreeTOS when the disagree alert is shown and null until then, which onBackAction
     * treats as 10012.
     */
    private DisagreeAction disagreement;

    private String errorMessage;

    private enum DisagreeAction {
        backRegistration, disagreeTOS
    }

    /**
     * The default COMMON is replaced in onCreate by the intent extra; with no extra it becomes
     * null, which takes the same paths as COMMON.
     */
    private TermsOfServiceEntryPoint entryPoint = TermsOfServiceEntryPoint.COMMON;

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activityBaseFragment);
    }

    @Override
    protected Class<?> getFragmentClass() {
        return TermsOfServiceFragment.class;
    }

    @Override
    public void onBackAction() {
        if (entryPoint == TermsOfServiceEntryPoint.OPEN_APP) {
            SharedPreferenceHelper.getInstance().setHasShowTermsOfService(true);
            // The user guide is shown only the first time: the flag is set before starting it, so
            // later launches go to MemberOptionActivity.
            if (!SharedPreferenceHelper.getInstance().hasShowUserGuide()) {
                SharedPreferenceHelper.getInstance().setHasShowUserGuide(true);
                startActivity(new Intent(this, UserGuideActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MemberOptionActivity.class));
                finish();
            }
            finish();
        } else {
            // Worked cases: errorMessage null with disagreement backRegistration gives 100123;
            // errorMessage "x" gives 10012 whatever the disagreement; both null gives 10012.
            if (TextUtils.isEmpty(errorMessage)) {
                if (disagreement == DisagreeAction.backRegistration) {
                    setResult(100123);
                    finish();
                } else {
                    setResult(10012);
                    finish();
                }
            } else {
                setResult(10012);
                finish();
            }
        }
    }

    public void showDisagreeDialog() {
        // From app start or login the activity just finishes, with no dialog and no result code
        // set.
        if(entryPoint == TermsOfServiceEntryPoint.OPEN_APP || entryPoint == TermsOfServiceEntryPoint.LOGIN){
            finish();
        }else{
            disagreement = DisagreeAction.disagreeTOS;
            AlertDialogFragment fragment = AlertDialogFragment.create(true);

            AlertDialogFragment.setTitle(fragment, StringRes.stringAlertTitle);
            // Uses the same incomplete-registration message and request code 10021 as the
            // registration exit alert.
            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_incomplete_registration");

            AlertDialogFragment.setMessageText(
                    fragment,
                    LocaleHelper.getInstance().getLocaleText(
                            languageObject.getMessageEN(),
                            languageObject.getMessageZH(),
                            languageObject.getMessageSC()));

            AlertDialogFragment.setPositiveButton(fragment, StringRes.stringConfirm);
            AlertDialogFragment.setNegativeButton(fragment, StringRes.stringCancel);
            AlertDialogFragment.setRequestCode(fragment, 10021);
            // Confirm leaves as the back action does, which returns 10012 for disagreeTOS.
            AlertDialogFragment.setListener(fragment, new AlertDialogFragment.DialogActionListener() {
                @Override
                public void onDialogPositiveClick() {
                    onBackAction();
                }
            });

            fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    private void setupViews() {
        setTitleString(DataUtil.getStringFromLanguageMap("terms_service_terms_conditions"));
        // At app start the header gets neither an icon nor a click listener, so leaving happens
        // only through the back key.
        if (entryPoint != TermsOfServiceEntryPoint.OPEN_APP) {
            headerNotificationImage.setIcon(DrawableIds.headerIcon, 1);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDisagreeDialog();
                }
            });
        }

        footerView.setBackgroundResource(DrawableIds.footerBackground);

    }

    /**
     * A non-empty message makes onBackAction return 10012 even for backRegistration.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupViews, which branches on the entry point.
        entryPoint =
                (TermsOfServiceEntryPoint) getIntent().getSerializableExtra("TERMS_OF_SERVICE_ENTRY_POINT");

        setupViews();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

        if (keycode == KeyEvent.KEYCODE_BACK) {
            showDisagreeDialog();
            return true;
        }

        return super.onKeyDown(keycode, event);
    }
}
