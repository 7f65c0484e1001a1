/*
 * Collects a username and email for a password reset, checks that both are filled, and passes them
 * to the ReceiptLookupFragment presenter through lookupReceipt. onViewCreated binds the views, and
 * onActivityCreated, which the fragment lifecycle runs afterwards, attaches the submit listener,
 * so the button field is already set when it is used. onResetResponse and onResetError handle the
 * outcome: status 0 shows a localized success dialog, any other status shows the response's own
 * error text, and a VolleyError goes to ErrorHandlingHelper. onActivityResult then either pops one
 * back-stack entry or closes the activity.
 */
package account;

import app.resources.StringRes;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import dialog.AlertDialogFragment;
import app.retain.ReceiptLookupFragment;

public class ForgotPasswordFragment extends BaseFragment {
    private EditText usernameInput;
    private EditText emailInput;
    private Button submitButton;
    private View rootView;
    private ReceiptLookupFragment presenter;

    private void findView() {
        usernameInput = rootView.findViewById(PrimaryResourceIds.usernameInput);
        emailInput = rootView.findViewById(PrimaryResourceIds.emailInput);
        submitButton = rootView.findViewById(PrimaryResourceIds.forgotPasswordSubmit);
    }

    /**
     * Returns false and shows the "not filled" alert when either field is empty. Whitespace-only
     * text counts as filled, because TextUtils.isEmpty checks only for null or zero length.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(usernameInput.getText()) || TextUtils.isEmpty(emailInput.getText())) {
            showAlert("alert_forget_password_content_not_filled");
            return false;
        }
        return true;
    }

    /**
     * Looks the code up in the language map, and LocaleHelper picks among its EN, ZH and SC
     * messages. With no map entry, the raw code becomes the message, so the user sees
     * alert_forget_password_content_not_filled itself rather than the call failing.
     */
    private void showAlert(String languageCategoryCode) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(this, 0, true);
        AlertDialogFragment.setTitle(dialog, StringRes.alertTitle);
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get(languageCategoryCode);
        if (languageObject != null) {
            AlertDialogFragment.setMessage(dialog, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
        } else {
            AlertDialogFragment.setMessage(dialog, languageCategoryCode);
        }
        AlertDialogFragment.setPositiveText(dialog, StringRes.alertConfirm);
        dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter must exist before the first tap, because the click handler set up below is
        // its only user.
        presenter = ReceiptLookupFragment.openFragment(getFragmentManager(), this);

        submitButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!validateInputs()) {
                        return;
                    }
                    // Passes the Editable objects as they are, not strings; the validation above
                    // has already ruled out empty fields.
                    presenter.lookupReceipt(usernameInput.getText(), emailInput.getText());
                }
            }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 with RESULT_OK goes back one step in the fragment back stack.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            FragmentTransactionUtil.popBackStack(getFragmentManager(), getActivity());
        } else if (requestCode == 10022 && resultCode == Activity.RESULT_OK) {
            // Request 10022 with RESULT_OK closes the whole host activity instead of a single
            // fragment. 10022 is also the request code the success dialog in onResetResponse is
            // built with.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot set to false and kept in rootView, which findView searches
        // once onViewCreated runs.
        rootView = inflater.inflate(SecondaryResourceIds.forgotPasswordLayout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView();
    }

    /**
     * Passes the VolleyError and the host activity to ErrorHandlingHelper; this method builds no
     * dialog of its own.
     */
    public void onResetError(VolleyError volleyError) {
        new ErrorHandlingHelper().errorHandle(volleyError, getActivity());
    }

    public void onResetResponse(BaseAPIObject baseAPIObject) {
        // Only status 0 takes the success branch; any other value shows the response's EN/ZH/SC
        // error messages.
        if (baseAPIObject.getStatus() == 0) {
            // Built with 10022, the request code that onActivityResult checks in order to finish
            // the activity.
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(this, 10022, false);
            AlertDialogFragment.setTitle(dialog, StringRes.alertTitle);
            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_reset_password_success");
            // Unlike showAlert, this has no null check, so the "alert_reset_password_success"
            // entry must be in the language map.
            AlertDialogFragment.setMessage(dialog, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
            AlertDialogFragment.setPositiveText(dialog, StringRes.alertConfirm);
            dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else {
            // Created with null and 0; no branch in onActivityResult matches request code 0.
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, 0, true);
            AlertDialogFragment.setTitle(dialog, StringRes.alertTitle);
            AlertDialogFragment.setMessage(dialog, LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()));
            AlertDialogFragment.setPositiveText(dialog, StringRes.alertConfirm);
            dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }
}
