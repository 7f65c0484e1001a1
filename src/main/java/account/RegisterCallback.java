/*
 * Edit-profile screen built on RegistrationFragment: it inflates its own layout, fills the shared
 * registration fields from a UserProfile passed in the arguments, and adds old, new and confirm
 * password fields, an SMS send-code button and a save button. Lifecycle order matters:
 * onCreateView sets rootView, onViewCreated binds and labels the views, and onActivityCreated
 * attaches the presenter, reads the profile, fills the fields and wires the listeners. Saving
 * validates every field and passes the edits to presenter.register. The result callbacks dismiss
 * the loading dialog and either report the error or finish the activity; onPasswordSaveSuccess
 * instead submits a password change when the last validation saw password input.
 */
package account;

import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.api.UserApi;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.RegistrationFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentSelection;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.util.DataUtil;


import app.retain.RegisterFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterCallback extends RegistrationFragment {
    private EditText confirmPasswordInput;
    private EditText newPasswordInput;
    private EditText oldPasswordInput;
    /**
     * Set by each validateRegistration run: true when any of the three password fields had text.
     * onPasswordSaveSuccess reads it to decide whether a password submit follows.
     */
    private boolean passwordChanged;
    /**
     * Read from the "USER_PROFILE" argument in getBundle; it seeds the form and supplies the
     * stored country code, mobile, month and year of birth used later.
     */
    private UserProfile profile;
    /**
     * Obtained in onActivityCreated from RegisterFragment.attachTo with this fragment, and used
     * for both the register call and the password submit.
     */
    private RegisterFragment presenter;

    private TextView memberIdLabel;
    private TextView sendCodeButton;
    private TextView saveButton;

    /**
     * Returning true pairs with the offset used throughout: spinner position 0 is the placeholder,
     * so position p maps to countries index p - 1, e.g. position 3 reads countries.get(2).
     */
    @Override
    protected boolean hasCountryPlaceholder() {
        return true;
    }

    /**
     * Gender, month and year are not read from spinners on this screen: the save sends the gender
     * code from AppState's stored profile and the month and year from the argument profile.
     */
    @Override
    protected boolean shouldLoadGenders() {
        return false;
    }

    @Override
    protected boolean shouldLoadMonths() {
        return false;
    }

    @Override
    protected boolean shouldLoadYears() {
        return false;
    }

    /**
     * Wires the two buttons; called from onActivityCreated after setupData, so the fields and the
     * presenter are already in place.
     */
    private void setupListeners() {
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a valid mobile the button is disabled and greyed out at once, so repeated
                // taps cannot request more codes until the delayed task below restores it.
                if (validateMobile()) {
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.buttonDisabled));

                    ContentSelection country = AppState.getInstance().getCountries().get(countrySpinner.getSelectedItemPosition() - 1);
                    // The number sent for verification joins the selected country's code and the
                    // trimmed mobile with an underscore, e.g. code C and number 123 give C_123.
                    String mobile = country.getCode() + "_" + mobileEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(mobile)) {
                        UserApi.getInstance().sendSmsVerify(mobile, new Response.Listener<BaseAPIObject>() {
                            public void handleResponse(BaseAPIObject response) {
                            }

                            @Override
                            public void onResponse(BaseAPIObject response) {
                                handleResponse(response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A send failure goes to the shared error helper; the button still
                                // stays disabled until the timer below fires, because that task is
                                // posted either way.
                                new ErrorHandlingHelper().errorHandle(error, getActivity());
                            }
                        });
                    }

                    // Re-enable the send button after one minute.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sendCodeButton.setClickable(true);
                                sendCodeButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.buttonEnabled));
                            } catch (Exception e) {
                                // Failures while re-enabling the button are ignored.
                            }
                        }
                    }, 60000L);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validation passes; the same validation run also refreshes
                // passwordChanged, which decides what follows the save.
                if (validateRegistration()) {
                    // The loading dialog opened here is closed by the save callbacks below.
                    showLoadingDialog(false);
                    // A layout without an SMS field sends an empty code instead of failing.
                    String verificationCode = smsCodeEdit == null ? "" : smsCodeEdit.getText().toString();
                    // Skin type uses the spinner position directly, while the country subtracts
                    // one for the placeholder; the gender code comes from AppState's stored
                    // profile, not from a form field.
                    presenter.register(
                            SharedPreferenceHelper.getInstance().getMemberId(),
                            firstNameEdit.getText(),
                            lastNameEdit.getText(),
                            mobileEdit.getText(),
                            emailEdit.getText(),
                            AppState.getInstance().getSkinTypes().get(skinSpinner.getSelectedItemPosition()).getCode(),
                            AppState.getInstance().getUserProfile().getGenderCode(),
                            AppState.getInstance().getCountries().get(countrySpinner.getSelectedItemPosition() - 1).getCode(),
                            promoCodeEdit.getText(),
                            profile.getMonthOfBirthCode(),
                            profile.getYearOfBirthCode(),
                            verificationCode
                    );
                }
            }
        });
    }

    /**
     * Binds the views this layout adds, so it must run after onCreateView has set rootView; it
     * calls setupView last because that labels these views.
     */
    private void findView() {
        oldPasswordInput = (EditText) rootView.findViewById(PrimaryResourceIds.oldPasswordInput);
        newPasswordInput = (EditText) rootView.findViewById(PrimaryResourceIds.newPasswordInput);
        confirmPasswordInput = (EditText) rootView.findViewById(PrimaryResourceIds.confirmPasswordInput);
        memberIdLabel = (TextView) rootView.findViewById(PrimaryResourceIds.memberIdLabel);
        // subtitleText is bound to the member-id text view and later receives the stored member id
        // in setupData.
        subtitleText = (TextView) rootView.findViewById(PrimaryResourceIds.memberIdText);
        sendCodeButton = (TextView) rootView.findViewById(PrimaryResourceIds.sendCodeButton);
        saveButton = (TextView) rootView.findViewById(PrimaryResourceIds.saveButton);

        setupView();
    }

    private void getBundle() {
        // Must run before setupData and before any validation, since both read profile.
        profile = getArguments().getParcelable("USER_PROFILE");
    }

    /**
     * Copies the profile into the form; the email goes into both email fields, so an unchanged
     * form passes the match check.
     */
    private void setupData() {
        firstNameEdit.setText(profile.getFirstName());
        lastNameEdit.setText(profile.getLastName());
        emailEdit.setText(profile.getEmail());
        retypeEmailEdit.setText(profile.getEmail());
        mobileEdit.setText(profile.getMobile());
        subtitleText.setText(SharedPreferenceHelper.getInstance().getMemberId());
        // The promo-code field holds the profile's city here, matching the living-city hint set in
        // setupView.
        promoCodeEdit.setText(profile.getCity());
        skinSpinner.setSelection(profile.getSkinTypeCount());
        // A country count of -1 leaves the spinner on its placeholder; any other value is shifted
        // one past it, e.g. 0 selects position 1.
        if (profile.getCountryCount() != -1) {
            countrySpinner.setSelection(profile.getCountryCount() + 1);
        }
    }

    /**
     * Labels and hints come from the language map by key rather than from layout resources.
     */
    private void setupView() {
        memberIdLabel.setText(DataUtil.getStringFromLanguageMap("signup_member_id"));
        firstNameEdit.setHint(DataUtil.getStringFromLanguageMap("edit_profile_first_name"));
        lastNameEdit.setHint(DataUtil.getStringFromLanguageMap("edit_profile_last_name"));
        emailEdit.setHint(DataUtil.getStringFromLanguageMap("edit_profile_email"));
        retypeEmailEdit.setHint(DataUtil.getStringFromLanguageMap("edit_profile_confirm_email"));
        promoCodeEdit.setHint(DataUtil.getStringFromLanguageMap("edit_profile_living_city"));
        oldPasswordInput.setHint(DataUtil.getStringFromLanguageMap("my_account_detail_old_password"));
        newPasswordInput.setHint(DataUtil.getStringFromLanguageMap("my_account_detail_new_password"));
        confirmPasswordInput.setHint(DataUtil.getStringFromLanguageMap("my_account_detail_confirm_password"));
        saveButton.setText(DataUtil.getStringFromLanguageMap("edit_profile_confirm"));

        Typeface typeface = Typeface.DEFAULT;
        oldPasswordInput.setTypeface(typeface);
        newPasswordInput.setTypeface(typeface);
        confirmPasswordInput.setTypeface(typeface);
    }

    /**
     * Each error callback closes the loading dialog and hands the error to ErrorHandlingHelper
     * with the current activity.
     */
    public void onProfileSaveError(VolleyError error) {
        dismissLoadingDialog();
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    public void onProfileSaveSuccess(BaseAPIObject object) {
        dismissLoadingDialog();
        // Result code 10062 is set before finishing, so the calling activity receives it.
        getActivity().setResult(10062);
        getActivity().finish();
    }

    public void onPasswordSaveError(VolleyError error) {
        dismissLoadingDialog();
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    /**
     * Only when the last validation saw password input is presenter.submit called with the member
     * id and the three password fields; otherwise the screen finishes with the same result code as
     * a profile save. The loading dialog is not dismissed in either branch.
     */
    public void onPasswordSaveSuccess(BaseAPIObject object) {
        if (passwordChanged) {
            presenter.submit(
                    SharedPreferenceHelper.getInstance().getMemberId(),
                    oldPasswordInput.getText(),
                    newPasswordInput.getText(),
                    confirmPasswordInput.getText()
            );
        } else {
            getActivity().setResult(10062);
            getActivity().finish();
        }
    }

    /**
     * Collects every failing check as a language-map key and shows them together through
     * showErrors, so all problems appear at once; returns true only when the list stays empty.
     */
    @Override
    protected boolean validateRegistration() {
        List<String> errors = new ArrayList<String>();

        if (TextUtils.isEmpty(firstNameEdit.getText())) {
            errors.add("alert_invalid_missing_first_name");
        }
        if (TextUtils.isEmpty(lastNameEdit.getText())) {
            errors.add("alert_invalid_missing_last_name");
        }
        if (TextUtils.isEmpty(emailEdit.getText())) {
            errors.add("alert_invalid_missing_email");
        }
        if (TextUtils.isEmpty(retypeEmailEdit.getText())) {
            errors.add("alert_invalid_missing_retype_email");
        }
        if (TextUtils.isEmpty(mobileEdit.getText())) {
            errors.add("alert_invalid_missing_mobile_no");
        }
        if (countrySpinner.getSelectedItemPosition() == 0) {
            errors.add("alert_missing_country");
        }
        // Also runs when both emails are empty; the strings then match, and only the missing-field
        // errors apply.
        if (!emailEdit.getText().toString().equals(retypeEmailEdit.getText().toString())) {
            errors.add("alert_email_not_match");
        }
        // The SMS code is required only when a country is chosen, the country code or mobile
        // differs from the profile, and the SMS field exists, is visible and is empty; e.g.
        // profile mobile 111 edited to 222 with a visible empty code field adds
        // alert_missing_sms_verification_key.
        if (countrySpinner.getSelectedItemPosition() != 0) {
            ContentSelection selectedCountry = AppState.getInstance().getCountries().get(countrySpinner.getSelectedItemPosition() - 1);
            boolean changedMobile = !profile.getCountryCode().equals(selectedCountry.getCode()) || !profile.getMobile().equals(mobileEdit.getText().toString());
            boolean needsVerification = smsCodeEdit != null && smsCodeEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsCodeEdit.getText());
            if (changedMobile && needsVerification) {
                errors.add("alert_missing_sms_verification_key");
            }
        }

        // A password change is all or nothing: text in any one of the three fields requires all
        // three, plus matching new and confirm values.
        boolean hasPasswordInput = !TextUtils.isEmpty(oldPasswordInput.getText())
                || !TextUtils.isEmpty(newPasswordInput.getText())
                || !TextUtils.isEmpty(confirmPasswordInput.getText());

        if (hasPasswordInput) {
            if (TextUtils.isEmpty(oldPasswordInput.getText())) {
                errors.add("alert_edit_old_password_empty");
            }
            if (TextUtils.isEmpty(newPasswordInput.getText())) {
                errors.add("alert_edit_new_password_empty");
            }
            if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
                errors.add("alert_edit_password_retype_empty");
            }
            if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                errors.add("alert_password_not_match");
            }
            // Set even when the password checks fail; validation then returns false and no save
            // starts.
            passwordChanged = true;
        } else {
            passwordChanged = false;
        }

        if (errors.size() > 0) {
            showErrors(errors);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is attached before the listeners that use it, and getBundle must precede
        // setupData, which reads profile.
        presenter = RegisterFragment.attachTo(getFragmentManager(), this);
        getBundle();
        setupData();
        setupListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is assigned here so findView, run from onViewCreated, can look views up in it.
        return rootView = inflater.inflate(SecondaryResourceIds.editProfile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }
}
