/*
 * Lets a member set a new password by typing it twice, checking that both fields are filled and
 * match before sending anything. The arguments "LOGIN" and "OLD_PASSWORD" supply the member and
 * the old password. On submit, the member id, old password and both entries go to a retained
 * FormSubmitFragment presenter. onError and onSuccess close the attempt: the first reports the
 * failure, and the second logs the member in again through AccountManagerHelper. The submit button
 * is disabled at each tap and re-enabled on every ending path, so only one request runs at a time.
 */
package account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.Login;

import dialog.AlertDialogFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.FormSubmitFragment;

public class ChangePasswordFragment extends BaseFragment {

    private TextView newPasswordLabel, confirmPasswordLabel;
    private EditText newPasswordInput, confirmPasswordInput;
    private Button submitButton;
    /**
     * Both are read from the arguments in onActivityCreated. The login supplies the member id sent
     * with the form and the member id and key used to log in again after success.
     */
    private Login login;
    private String oldPassword;

    /**
     * Retained helper obtained through the fragment manager. Its submit call receives the member
     * id, the old password and both new entries.
     */
    private FormSubmitFragment presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must not be null here. The views used below are already bound, because
        // onCreateView runs before onActivityCreated.
        login = getArguments().getParcelable("LOGIN");
        oldPassword = getArguments().getString("OLD_PASSWORD");

        presenter = FormSubmitFragment.attachTo(getFragmentManager(), this);

        // Starts clickable. Each tap disables the button, and failed validation, onError and
        // onSuccess each enable it again, so repeated taps during a pending request do nothing.
        submitButton.setClickable(true);


        // Each label keeps its layout text when the language map has no entry for its key.
        LanguageObject newPassword = AppState.getInstance().getLanguageMap().get("my_account_detail_new_password");
        if (newPassword != null) {
            newPasswordLabel.setText(
                    LocaleHelper.getInstance().getLocaleText(
                            newPassword.getMessageEN(),
                            newPassword.getMessageZH(),
                            newPassword.getMessageSC()
                    )
            );
        }


        LanguageObject confirmPassword = AppState.getInstance().getLanguageMap().get("my_account_detail_confirm_password");
        if (confirmPassword != null) {
            confirmPasswordLabel.setText(
                    LocaleHelper.getInstance().getLocaleText(
                            confirmPassword.getMessageEN(),
                            confirmPassword.getMessageZH(),
                            confirmPassword.getMessageSC()
                    )
            );
        }

        LanguageObject confirm = AppState.getInstance().getLanguageMap().get("edit_profile_confirm");
        if (confirm != null) {
            submitButton.setText(
                    LocaleHelper.getInstance().getLocaleText(
                            confirm.getMessageEN(),
                            confirm.getMessageZH(),
                            confirm.getMessageSC()
                    )
            );
        }


        LanguageObject newPasswordAgain = AppState.getInstance().getLanguageMap().get("my_account_detail_new_password");
        if (newPasswordAgain != null) {
            newPasswordLabel.setText(
                    LocaleHelper.getInstance().getLocaleText(
                            newPasswordAgain.getMessageEN(),
                            newPasswordAgain.getMessageZH(),
                            newPasswordAgain.getMessageSC()
                    )
            );
        }

        LanguageObject confirmPasswordAgain = AppState.getInstance().getLanguageMap().get("my_account_detail_confirm_password");
        if (confirmPasswordAgain != null) {
            confirmPasswordLabel.setText(
                    LocaleHelper.getInstance().getLocaleText(
                            confirmPasswordAgain.getMessageEN(),
                            confirmPasswordAgain.getMessageZH(),
                            confirmPasswordAgain.getMessageSC()
                    )
            );
        }

        LanguageObject confirmAgain = AppState.getInstance().getLanguageMap().get("edit_profile_confirm");
        if (confirmAgain != null) {
            submitButton.setText(
                    LocaleHelper.getInstance().getLocaleText(
                            confirmAgain.getMessageEN(),
                            confirmAgain.getMessageZH(),
                            confirmAgain.getMessageSC()
                    )
            );
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled before validation. If validation fails, validateInputs enables the
                // button again itself.
                submitButton.setClickable(false);

                if (validateInputs()) {
                    showLoadingDialog(false);
                    // The loading dialog stays up until onError runs, or until the login listener
                    // in onSuccess fires.
                    presenter.submit(login.getCyvetecMemberId(), oldPassword, newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString());
                }
            }
        });



   }

   /**
    * Returns true only when both fields are non-empty and their text is exactly equal,
    * case-sensitive and untrimmed. For example, "abc" and "abd" are both filled, so the mismatch
    * alert is shown, and " abc" also differs from "abc". On any failure it shows the alert and
    * re-enables submit itself, so the caller only acts on true.
    */
   private boolean validateInputs() {

       if (TextUtils.isEmpty(newPasswordInput.getText()) ||
               TextUtils.isEmpty(confirmPasswordInput.getText()) ) {
           showAlert("alert_forget_password_content_not_filled");
           submitButton.setClickable(true);
           return false;

       } else {
           if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString()) ) {
               showAlert("alert_password_not_match");
               submitButton.setClickable(true);
               return false;
           }
       }

       return true;
   }

    // The key is looked up as a localized message; when it is missing, the key itself is shown.
    private void showAlert(String key) {
        // The dialog targets this fragment with request code 0.
        AlertDialogFragment dialog = AlertDialogFragment.newInstanceForTarget(this, 0, true);
        AlertDialogFragment.setTitleRes(dialog, StringRes.alertTitle);
        LanguageObject message = AppState.getInstance().getLanguageMap().get(key);
        if (message != null) {
            AlertDialogFragment.setMessageText(dialog,
                    LocaleHelper.getInstance().getLocaleText(
                            message.getMessageEN(),
                            message.getMessageZH(),
                            message.getMessageSC()
                    )
            );
        } else {
            AlertDialogFragment.setMessageText(dialog, key);
        }
        AlertDialogFragment.setPositiveButtonRes(dialog, StringRes.alertButton);
        dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 10021 with result 10012 is handled. FLAG_ACTIVITY_CLEAR_TOP removes any
        // activities above an existing MemberOptionActivity in the task, and then the host
        // activity is finished as well.
        if (requestCode == 10021 && resultCode == 10012
                ) {
            Intent intent = new Intent(getActivity(), MemberOptionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(SecondaryResourceIds.fragmentChangePassword, container, false);

        // Views are bound here, before onActivityCreated fills their text and attaches the click
        // listener.
        newPasswordLabel = (TextView) view.findViewById(PrimaryResourceIds.newPasswordLabel);
        newPasswordInput = (EditText) view.findViewById(PrimaryResourceIds.newPasswordInput);
        confirmPasswordLabel = (TextView) view.findViewById(PrimaryResourceIds.confirmPasswordLabel);
        confirmPasswordInput = (EditText) view.findViewById(PrimaryResourceIds.confirmPasswordInput);
        submitButton = (Button) view.findViewById(PrimaryResourceIds.changePasswordSubmitButton);


        newPasswordLabel = (TextView) view.findViewById(PrimaryResourceIds.newPasswordLabel);
        confirmPasswordLabel = (TextView) view.findViewById(PrimaryResourceIds.confirmPasswordLabel);


        return view;
    }

    /**
     * Closes the loading dialog and re-enables submit so the user can retry, then passes the error
     * with the host activity to ErrorHandlingHelper.
     */
    public void onError(VolleyError error) {
        dismissLoadingDialog();
        submitButton.setClickable(true);
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(error, getActivity());
    }

    /**
     * Re-enables submit at once but keeps the loading dialog until AccountManagerHelper reports
     * that the login with this member's id and key has finished.
     */
    public void onSuccess(BaseAPIObject data) {
        submitButton.setClickable(true);
        AccountManagerHelper.getInstance().login(getActivity(), login.getCyvetecMemberId(), login.getMemberSk(), new AccountManagerHelper.LoginListener() {
            @Override
            public void loginListener() {
                dismissLoadingDialog();
            }
        });


    }
}
