/*
 * Collects an email and a new password, checks both are filled in and passes them to a retained
 * request fragment. The lifecycle sets things up in order: onCreateView inflates rootView,
 * onViewCreated binds the fields from it, and onActivityCreated, which runs after both, obtains
 * the presenter and wires the submit button. Responses come back through onResetPasswordResponse
 * or onRequestError. The alerts these show use request codes that onActivityResult matches, either
 * to pop the back stack or to finish the activity.
 */
package app.account;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.BaseRequestRetainFragment;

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

import dialog.AlertDialogFragment;

public class ResetPasswordFragment extends BaseFragment {

    private EditText emailEditText, passwordEditText;
    private Button submitButton;

    /**
     * Obtained in onActivityCreated with this fragment as target; the submit listener uses it.
     */
    private BaseRequestRetainFragment presenter;
    /**
     * Kept so findView can look up the fields after onCreateView has returned.
     */
    private View rootView;

    /**
     * find views
     */
    private void findView() {
        emailEditText = (EditText) rootView.findViewById(PrimaryResourceIds.emailEditText);
        passwordEditText = (EditText) rootView.findViewById(PrimaryResourceIds.passwordEditText);
        submitButton = (Button) rootView.findViewById(PrimaryResourceIds.submitButton);
    }

    private boolean validateInputs() {
        // Rejects the input when either field is empty and shows one shared alert; content is not
        // checked beyond being non-empty.
        if (TextUtils.isEmpty(emailEditText.getText()) || TextUtils.isEmpty(passwordEditText.getText())) {
            showErrorAlert("alert_forget_password_content_not_filled");
            return false;
        }
        return true;
    }


    /**
     * The message is looked up by key in the language map. If there is no entry, the key itself is
     * shown as the message.
     */
    private void showErrorAlert(String errorId){
        // Request code 0 is not one of the codes onActivityResult reacts to.
        AlertDialogFragment alertDialogFragment =  AlertDialogFragment.newInstance
                (this, 0, true);
        AlertDialogFragment.setTitle(alertDialogFragment, StringRes.alertTitle);
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get(errorId);
        if(languageObject!=null) {
            AlertDialogFragment.setMessage(alertDialogFragment
                    , LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH()
                    , languageObject.getMessageSC()));
        }else{
            AlertDialogFragment.setMessage(alertDialogFragment, errorId);
        }
        AlertDialogFragment.setPositiveButtonText(alertDialogFragment, StringRes.dialogPositiveButton);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = BaseRequestRetainFragment.obtain(getFragmentManager(), this);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    // The Editable contents are passed as they are, without trimming.
                    presenter.submitRequest(emailEditText.getText(), passwordEditText.getText());
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 belongs to the failure alert and pops this fragment off the back stack. Code
        // 10022 belongs to the success alert and finishes the whole activity. Other codes or
        // results are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            FragmentTransactionUtil.popBackStack(getFragmentManager(), getActivity());
        } else if (requestCode == 10022 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.fragmentResetPassword, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }

    /**
     * Only delegates to the shared error handler; no loading dialog is shown on this screen, so
     * none is dismissed.
     */
    public void onRequestError(VolleyError error) {
        ErrorHandlingHelper helper = new ErrorHandlingHelper();
        helper.errorHandle(error, getActivity());
    }

    public void onResetPasswordResponse(BaseAPIObject baseAPIObject) {
        // Status 0 means the reset succeeded. The alert is created with this fragment and request
        // code 10022, the code onActivityResult answers by finishing the activity.
        if (baseAPIObject.getStatus() == 0) {
            AlertDialogFragment alertDialogFragment =  AlertDialogFragment.newInstance
                    (this, 10022, false);
            AlertDialogFragment.setTitle(alertDialogFragment, StringRes.alertTitle);
            // Like showErrorAlert, this path falls back to the key itself when the map has no entry.
            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_reset_password_success");
            if (languageObject != null) {
                AlertDialogFragment.setMessage(alertDialogFragment
                        , LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH()
                        , languageObject.getMessageSC()));
            } else {
                AlertDialogFragment.setMessage(alertDialogFragment, "alert_reset_password_success");
            }

            AlertDialogFragment.setPositiveButtonText(alertDialogFragment, StringRes.dialogPositiveButton);
            alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else {
            // On failure the server message is shown in the current locale. This alert passes a
            // null target with code 1001, the code onActivityResult handles by popping the back
            // stack.
            AlertDialogFragment alertDialogFragment =  AlertDialogFragment.newInstance
                    (null, 1001, true);
            AlertDialogFragment.setTitle(alertDialogFragment, StringRes.alertTitle);
            AlertDialogFragment.setMessage(alertDialogFragment
                    , LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh()
                    , baseAPIObject.getErrMsgSc()));

            AlertDialogFragment.setPositiveButtonText(alertDialogFragment, StringRes.dialogPositiveButton);
            alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());

        }
    }
}
