/*
 * Asks the signed-in member to re-enter their password before profile editing. Android calls
 * onCreateView first, which inflates and stores rootView. onViewCreated then looks up the views,
 * and onActivityCreated attaches the LoginFragment presenter and wires the buttons. A login
 * request carries the stored member ID and the typed password. onLoginSuccess and onLoginError
 * each dismiss the loading dialog shown for that request.
 */
package account;

import app.resources.AppState;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.resources.StringRes;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.account.ForgotPasswordActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.Login;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;


import app.retain.LoginFragment;

import dialog.AlertDialogFragment;

/**
 * Password check shown before profile editing. A successful login replaces it with
 * RegisterCallback.
 */
public class EditProfileFragment extends BaseFragment {
    private View loginButton;
    private View forgotPasswordButton;
    private EditText passwordInput;
    /**
     * Assigned in onActivityCreated just before the listeners are set, so a click never finds it
     * null.
     */
    private LoginFragment presenter;
    private View rootView;

    private void findView() {
        loginButton = rootView.findViewById(PrimaryResourceIds.loginButton);
        passwordInput = (EditText) rootView.findViewById(PrimaryResourceIds.passwordInput);
        forgotPasswordButton = rootView.findViewById(PrimaryResourceIds.forgotPasswordButton);
    }

    /**
     * An empty password shows a localized alert and stops the login.
     */
    private boolean validatePassword() {
        if (TextUtils.isEmpty(passwordInput.getText())) {
            // Only the message text is localized here, picked by LocaleHelper from the three
            // variants of one language-map entry.
            AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(this, 1001, true);
            LanguageObject messageObject = AppState.getInstance().getLanguageMap().get("alert_invalid_missing_password");
            AlertDialogFragment.setMessage(alertDialog, LocaleHelper.getInstance().getLocaleText(messageObject.getMessageEN(), messageObject.getMessageZH(), messageObject.getMessageSC()));
            AlertDialogFragment.setPositiveButton(alertDialog, StringRes.ok);
            alertDialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            return false;
        }
        return true;
    }

    private void setupView() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty password no request is sent and no loading dialog opens, so nothing
                // needs dismissing.
                if (validatePassword()) {
                    // Shown before the request because both result callbacks dismiss it.
                    showLoadingDialog(false);
                    // Only the password is typed. The member ID comes from shared preferences.
                    presenter.login(SharedPreferenceHelper.getInstance().getMemberId(), passwordInput.getText());
                }
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed password is cleared before leaving for the reset screen.
                passwordInput.setText("");
                Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    public void onLoginError(VolleyError e) {
        dismissLoadingDialog();
        // Error display is left to ErrorHandlingHelper, which is given the host activity.
        new ErrorHandlingHelper().errorHandle(e, getActivity());
    }

    public void onLoginSuccess(Login response) {
        dismissLoadingDialog();
        Fragment fragment = new RegisterCallback();
        // The same arguments are passed on, so RegisterCallback reads its "USER_PROFILE" entry
        // from them.
        fragment.setArguments(getArguments());
        // The password screen is replaced inside the same container that holds it.
        FragmentTransactionUtil.fragmentRedirect(getFragmentManager(), fragment, PrimaryResourceIds.fragmentContainer, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before setupView, since the login listener calls this presenter.
        presenter = LoginFragment.attachTo(getFragmentManager(), this);

        // Views are found in onViewCreated, which runs before this, so they are set here.
        setupView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be set before onViewCreated calls findView.
        return rootView = inflater.inflate(SecondaryResourceIds.passwordCheck, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are not set here because the presenter they use is attached only later.
        findView();
    }
}
