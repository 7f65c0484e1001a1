/*
 * Drives a login form through the fragment lifecycle: the layout is inflated in onCreateView,
 * views are looked up and labelled in onViewCreated, and the retained presenter and button
 * listeners are attached in onActivityCreated, so the field lookups must run before both later
 * steps. Submitting checks the inputs, shows a loading dialog and hands the email and password to
 * the presenter, and onLoginError and onLoginSuccess are the public entry points for the result.
 * When CommonValues.trueFlag is set, a remember checkbox must be ticked and a clickable terms link
 * is shown. The checkbox state is kept in a field so onResume can restore it.
 */
package account;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.resources.StringRes;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.login.ChangePasswordActivity;
import com.cyvetec.iloyalty.activity.login.ResetPasswordActivity;
import com.cyvetec.iloyalty.activity.login.TermsOfServiceActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.Login;
import com.cyvetec.iloyalty.pojo.TermsOfServiceEntryPoint;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;

import app.resources.AppState;
import app.resources.ColorIds;
import app.resources.CommonValues;
import dialog.AlertDialogFragment;
import app.retain.LoginRetainFragment;

public abstract class LoginFormFragment extends BaseFragment {
    private View rootView;
    private TextView emailLabel;
    private TextView passwordLabel;
    private EditText emailInput;
    private EditText passwordInput;
    private Button forgotPasswordButton;
    private Button confirmButton;
    private Button signUpButton;
    private TextView orLabel;
    private CheckBox rememberCheckBox;
    private TextView termsText;
    /**
     * Mirrors the checkbox: the change listener writes it and onResume pushes it back onto the
     * checkbox. It starts false.
     */
    private Boolean rememberChecked = false;
    /**
     * Set in onActivityCreated, so it is null before then, and submitLogin relies on it having
     * been set.
     */
    protected LoginRetainFragment presenter;

    private void findView() {
        emailLabel = (TextView) rootView.findViewById(PrimaryResourceIds.emailLabel);
        passwordLabel = (TextView) rootView.findViewById(PrimaryResourceIds.passwordLabel);
        emailInput = (EditText) rootView.findViewById(PrimaryResourceIds.emailInput);
        passwordInput = (EditText) rootView.findViewById(PrimaryResourceIds.passwordInput);
        forgotPasswordButton = (Button) rootView.findViewById(PrimaryResourceIds.forgotPasswordButton);
        confirmButton = (Button) rootView.findViewById(PrimaryResourceIds.confirmButton);
        signUpButton = (Button) rootView.findViewById(PrimaryResourceIds.signUpButton);
        orLabel = (TextView) rootView.findViewById(PrimaryResourceIds.orLabel);
        rememberCheckBox = (CheckBox) rootView.findViewById(PrimaryResourceIds.rememberCheckBox);
        termsText = (TextView) rootView.findViewById(PrimaryResourceIds.termsText);

        // With the flag off, the checkbox and terms text use INVISIBLE rather than GONE, so they
        // still take up layout space.
        if (CommonValues.trueFlag) {
            rememberCheckBox.setVisibility(View.VISIBLE);
            termsText.setVisibility(View.VISIBLE);
        } else {
            rememberCheckBox.setVisibility(View.INVISIBLE);
            termsText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Goes on only when validateInput passes. The loading dialog opened here is closed in
     * onLoginError or, for a normal success, in the account-manager listener.
     */
    private void submitLogin() {
        if (validateInput()) {
            showLoadingDialog(false);
            presenter.requestLogin(emailInput.getText(), passwordInput.getText());
        }
    }

    private boolean validateInput() {
        // All three conditions must hold: a non-empty email, a non-empty password and, only when
        // the flag is set, a ticked checkbox. For example, with the flag set, both fields filled
        // and the box unticked, this returns false and shows the alert.
        if (!TextUtils.isEmpty(emailInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())
                && (!CommonValues.trueFlag || rememberCheckBox.isChecked())) {
            return true;
        }
        AlertDialogFragment alert = AlertDialogFragment.create(true);
        AlertDialogFragment.setTitle(alert, StringRes.alertTitle);
        // Assumes the language map has this key; if it does not, message is null and the next line
        // throws.
        LanguageObject message = AppState.getInstance().getLanguageMap().get("alert_login_content_not_filled");
        AlertDialogFragment.setMessage(alert, LocaleHelper.getInstance().getLocaleText(message.getMessageEN(), message.getMessageZH(), message.getMessageSC()));
        AlertDialogFragment.setPositiveButton(alert, StringRes.alertPositiveButton);
        alert.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        return false;
    }

    private void setupView() {
        emailLabel.setText(DataUtil.getStringFromLanguageMap("login_email_member_label"));
        passwordLabel.setText(DataUtil.getStringFromLanguageMap("login_password_label"));
        forgotPasswordButton.setText(DataUtil.getStringFromLanguageMap("login_forget_password"));
        confirmButton.setText(DataUtil.getStringFromLanguageMap("login_confirm_button"));
        signUpButton.setText(DataUtil.getStringFromLanguageMap("login_button_sign_up"));
        orLabel.setText(DataUtil.getStringFromLanguageMap("registration_or"));

        // Enter on the password field submits only for a key event with ACTION_DOWN and
        // KEYCODE_ENTER. IME action callbacks that pass a null event fall through to false, which
        // leaves the default action in place.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent
                                .KEYCODE_ENTER) {
                            submitLogin();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    //just in case, to prevent crashing on some devices
                }
                return false;
            }
        });
        // The terms text is the prefix string followed by the link string, and only the link part
        // carries the click, colour and bold spans.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString normalTextString = new SpannableString(getContext().getString(StringRes.termsPrefix));
        SpannableString clickableTextString = new SpannableString(getContext().getString(StringRes.termsLink));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), TermsOfServiceActivity.class);
                intent.putExtra("TERMS_OF_SERVICE_ENTRY_POINT", TermsOfServiceEntryPoint.LOGIN);
                startActivity(intent);
            }
        };
        if (CommonValues.trueFlag) {
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorIds
                    .colorOrange));
            StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
            // Each span covers 0 to the link string's length, so the whole link is tappable,
            // orange and bold. EXCLUSIVE_EXCLUSIVE stops the spans from growing over text inserted
            // at either edge.
            clickableTextString.setSpan(clickableSpan, 0, clickableTextString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableTextString.setSpan(foregroundSpan, 0, clickableTextString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableTextString.setSpan(boldStyle, 0, clickableTextString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(normalTextString).append(clickableTextString);
            termsText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());

            // The listener is attached only when the flag is set, so otherwise rememberChecked
            // keeps its last value.
            rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    rememberChecked = isChecked;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is obtained through the fragment manager and tied to this fragment, after
        // the views already exist.
        presenter = LoginRetainFragment.obtain(getFragmentManager(), this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpClicked();
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password field is cleared before the reset screen opens.
                passwordInput.setText("");
                Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called by the sign-up button, and each subclass supplies the action.
     */
    abstract void onSignUpClicked();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each matching pair passes the result code up to this activity's caller and then finishes
        // it. Request code 10011 is also the one used when onLoginError opens the terms screen.
        // For example, 10011 with result 10031 sets result 10031 and finishes. Any other pair is
        // ignored.
        if (requestCode == 10011 && resultCode == 10031) {
            getActivity().setResult(10031);
            getActivity().finish();
        } else if (requestCode == 10021 && resultCode == 10012) {
            getActivity().setResult(10012);
            getActivity().finish();
        } else if (requestCode == 10011 && resultCode == 10012) {
            getActivity().setResult(10012);
            getActivity().finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container. rootView must be set before findView runs
        // in onViewCreated.
        rootView = inflater.inflate(SecondaryResourceIds.loginForm, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the checkbox from the field, and the null check guards against the view not
        // having been looked up yet.
        if (CommonValues.trueFlag) {
            if (rememberCheckBox != null) {
                rememberCheckBox.setChecked(rememberChecked);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        // findView must come first, because setupView dereferences every view it looks up.
        setupView();
    }

    /**
     * Closes the loading dialog first, then routes the error through a helper whose custom-error
     * handler is overridden below.
     */
    public void onLoginError(final VolleyError error) {
        dismissLoadingDialog();

        new ErrorHandlingHelper() {
            @Override
            protected boolean cyvetecExceptionErrorHandler(VolleyError error) {
                // Assumes the error here is always a CyvetecVolleyError carrying a Login object.
                Login login = (Login) ((CyvetecVolleyError) error).getmBaseAPIObject();
                // Any status other than 3 falls back to a plain helper's default handling. Status
                // 3 opens the terms screen for the stored member id, with its result coming back
                // under request code 10011.
                if (login.getStatus() != 3) {//Terms of service
                    ErrorHandlingHelper helper = new ErrorHandlingHelper();
                    helper.errorHandle(error, getActivity());
                } else {
                    final Intent intent = new Intent(getActivity(), TermsOfServiceActivity.class);
                    intent.putExtras(BundleManager.termsOfServiceBundle(SharedPreferenceHelper.getInstance()
                            .getMemberId()));

                    // For a member in the password_reset state, the terms screen also receives the
                    // typed password and the login object.
                    if ("password_reset".equals(login.getMemberStatus())) {
                        intent.putExtra("OLD_PASSWORD", passwordInput.getText().toString());
                        intent.putExtra("LOGIN", login);
                    }
                    startActivityForResult(intent, 10011);
                }
                return true;
            }
        }.errorHandle(error, getActivity());
    }

    public void onLoginSuccess(final Login login) {
        // A password_reset member goes straight to the change-password screen. NEW_TASK|CLEAR_TASK
        // drops the existing task stack, and this activity is finished as well. The loading dialog
        // is not dismissed on this path.
        if ("password_reset".equals(login.getMemberStatus())) {
            Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
            intent.putExtra("OLD_PASSWORD", passwordInput.getText().toString());
            intent.putExtra("LOGIN", login);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            LogController.log("onLoginResponse");
            // Otherwise the account manager logs in with the member id and key, and the loading
            // dialog closes only when its listener fires.
            AccountManagerHelper.getInstance().login(getActivity(), login.getCyvetecMemberId(), login.getMemberSk(),
                    new AccountManagerHelper.LoginListener() {
                @Override
                public void loginListener() {
                    dismissLoadingDialog();
                }
            });
        }
    }

}
