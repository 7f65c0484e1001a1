/*
 * Shows the change-password fragment inside the shared QR-code activity shell and turns the done
 * button into a skip action. setupContent reads the Login passed in the intent, labels the title
 * and button from the language map with resource fallbacks, and wires the button to log the member
 * in while a loading dialog is shown. The loading dialog is added and later found by the same tag,
 * the class's simple name.
 */
package com.cyvetec.iloyalty.activity.login;

import app.resources.StringRes;
import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import dialog.LoadingDialogFragment;

import account.ChangePasswordFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.Login;

public class ChangePasswordActivity extends BaseQRCodeActivity {

    private String skipLabel;

    private Login login;

    private void setupContent() {
        // Expects a Login parcelable under LOGIN; its member id and member sk are used when the
        // skip button is pressed.
        login = getIntent().getExtras().getParcelable("LOGIN");

        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("change_password_skip");
        if (languageObject != null) {
            doneButton.setText(
                    LocaleHelper
                            .getInstance()
                            .getLocaleText(
                                    languageObject.getMessageEN(),
                                    languageObject.getMessageZH(),
                                    languageObject.getMessageSC()));
        } else {
            doneButton.setText(StringRes.stringSkip);
        }

        languageObject = AppState.getInstance().getLanguageMap().get("change_password_title");
        if (languageObject != null) {
            setTitleString(LocaleHelper.getInstance().getLocaleText(
                    languageObject.getMessageEN(),
                    languageObject.getMessageZH(),
                    languageObject.getMessageSC()));
        } else {
            setTitleResource(StringRes.stringChangePasswordTitle);
        }

        doneButton.setVisibility(View.VISIBLE);

        // The button text is set a second time from this label, so with no change_password_skip
        // entry the button ends up showing the key string itself, not the skip resource set above.
        languageObject = AppState.getInstance().getLanguageMap().get("change_password_skip");
        if (languageObject != null) {
            skipLabel = LocaleHelper.getInstance().getLocaleText(
                    languageObject.getMessageEN(),
                    languageObject.getMessageZH(),
                    languageObject.getMessageSC());
        } else {
            skipLabel = "change_password_skip";
        }

        doneButton.setText(skipLabel);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false is passed through as the loading dialog's hasUserMemberLogin flag; the
                // listener dismisses the dialog once the login call reports back.
                showLoadingDialog(false);

                AccountManagerHelper.getInstance().login(
                        ChangePasswordActivity.this,
                        login.getCyvetecMemberId(),
                        login.getMemberSk(),
                        new AccountManagerHelper.LoginListener() {
                            @Override
                            public void loginListener() {
                                dismissLoadingDialog();
                            }
                        });
            }
        });

        footerView.setBackgroundResource(DrawableIds.footerBackground);
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activityBaseFragment);
    }

    @Override
    protected Class<?> getFragmentClass() {
        return ChangePasswordFragment.class;
    }

    @Override
    public void showLoadingDialog(boolean hasUserMemberLogin) {
        LoadingDialogFragment fragment = LoadingDialogFragment.newInstance(hasUserMemberLogin);

        fragment.show(getSupportFragmentManager(), LoadingDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupContent uses inherited views such as doneButton and footerView, so it runs only
        // after super.onCreate.
        super.onCreate(savedInstanceState);

        setupContent();
    }


    @Override
    public void dismissLoadingDialog() {
        // Finds the dialog by the tag used in showLoadingDialog; if none is shown, nothing
        // happens.
        Fragment fragment =
                getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getSimpleName());

        if (fragment != null) { ((LoadingDialogFragment) fragment).dismiss(); }
    }
}
