/*
 * Member sign-up screen built on an inherited registration fragment, which supplies the edit
 * fields, spinners, subtitle, rootView and validateRegistration. Once the view is inflated and
 * bound, onActivityCreated opens the ReceiptFragment presenter, reads the member id argument, sets
 * up the notice and member-id views, wires submit, and refills the form from any Registration held
 * in AppState. Submitting saves the form to AppState and then sends it through
 * presenter.submitReceipt. An error clears that saved copy; success stores the member id and opens
 * TermsOfServiceActivity with request 10021. onActivityResult turns results from that screen into
 * the host activity's own result.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.login.TermsOfServiceActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.Registration;
import com.cyvetec.iloyalty.util.DataUtil;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.retain.ReceiptFragment;

public class RegistrationFragment extends com.cyvetec.iloyalty.fragment.RegistrationFragment {
    /**
     * Language entry for the birth-month notice. setupView reads it without a null check, so the
     * map must contain signup_month_second.
     */
    private LanguageObject monthSecondLanguage;
    private TextView skinTypeLabel;
    private TextView livingCityLabel;
    private TextView referrerLabel;
    private Button submitButton;
    /**
     * Null unless the MEMBER_ID argument is present. setupView and onRegisterSuccess treat null
     * and empty alike through TextUtils.isEmpty.
     */
    private String memberId;
    private TextView noticeText;
    private TextView memberIdLabel;
    private TextView yearLabel;
    private TextView genderLabel;
    private ReceiptFragment presenter;

    /**
     * Sets labels, button text and hints from the language map. It is called from findView, so the
     * labels bound there and the inherited edit fields must already be non-null at that point.
     */
    private void applyLanguageText() {
        memberIdLabel.setText(DataUtil.getStringFromLanguageMap("signup_member_id"));
        yearLabel.setText(DataUtil.getStringFromLanguageMap("signup_year"));
        genderLabel.setText(DataUtil.getStringFromLanguageMap("signup_gender"));
        skinTypeLabel.setText(DataUtil.getStringFromLanguageMap("signup_skin_type"));
        livingCityLabel.setText(DataUtil.getStringFromLanguageMap("signup_living_city"));
        referrerLabel.setText(DataUtil.getStringFromLanguageMap("signup_referrer_name"));
        submitButton.setText(DataUtil.getStringFromLanguageMap("signup_submit"));

        firstNameEdit.setHint(DataUtil.getStringFromLanguageMap("signup_first_name"));
        lastNameEdit.setHint(DataUtil.getStringFromLanguageMap("signup_last_name"));
        emailEdit.setHint(DataUtil.getStringFromLanguageMap("signup_email"));
        retypeEmailEdit.setHint(DataUtil.getStringFromLanguageMap("signup_confirm_email"));
        mobileEdit.setHint(DataUtil.getStringFromLanguageMap("signup_mobile_no"));

        passwordEdit.setHint(DataUtil.getStringFromLanguageMap("signup_password"));
        confirmPasswordEdit.setHint(DataUtil.getStringFromLanguageMap("signup_confirm_password"));
        // Password fields get Typeface.DEFAULT so that their hints use the same font as the other
        // fields, not the monospace face Android applies to password input.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        confirmPasswordEdit.setTypeface(Typeface.DEFAULT);
    }

    private void bindSubmit() {
        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validateRegistration()) {
                            showLoadingDialog(false);
                            // The form is saved before the request so that onActivityCreated can
                            // refill it from AppState later; onRegisterError clears the saved copy
                            // on failure.
                            collectRegistration();
                            // Spinner positions become codes by indexing AppState's lists, so each
                            // spinner's item order must match its list. For example, gender
                            // position 1 sends getGenders().get(1).getCode(), and a position
                            // outside the list throws IndexOutOfBoundsException. When the SMS
                            // field is absent, an empty string is sent.
                            presenter.submitReceipt(
                                    memberId,
                                    lastNameEdit.getText(),
                                    firstNameEdit.getText(),
                                    mobileEdit.getText(),
                                    emailEdit.getText(),
                                    retypeEmailEdit.getText(),
                                    AppState.getInstance().getGenders().get(genderSpinner.getSelectedItemPosition()).getCode(),
                                    passwordEdit.getText(),
                                    confirmPasswordEdit.getText(),
                                    AppState.getInstance().getSkinTypes().get(skinSpinner.getSelectedItemPosition()).getCode(),
                                    AppState.getInstance().getCountries().get(countrySpinner.getSelectedItemPosition()).getCode(),
                                    promoCodeEdit.getText(),
                                    AppState.getInstance().getMonths().get(monthSpinner.getSelectedItemPosition()).getCode(),
                                    AppState.getInstance().getYears().get(yearSpinner.getSelectedItemPosition()).getCode(),
                                    "",
                                    smsCodeEdit == null ? "" : smsCodeEdit.getText().toString());
                        }
                    }
                }
        );
    }

    private void findView() {
        noticeText = rootView.findViewById(PrimaryResourceIds.noticeText);
        memberIdLabel = rootView.findViewById(PrimaryResourceIds.memberIdLabel);
        yearLabel = rootView.findViewById(PrimaryResourceIds.yearLabel);
        genderLabel = rootView.findViewById(PrimaryResourceIds.genderLabel);
        skinTypeLabel = rootView.findViewById(PrimaryResourceIds.skinTypeLabel);
        livingCityLabel = rootView.findViewById(PrimaryResourceIds.livingCityLabel);
        referrerLabel = rootView.findViewById(PrimaryResourceIds.referrerLabel);
        submitButton = rootView.findViewById(PrimaryResourceIds.submitButton);
        applyLanguageText();
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        // With no arguments or no MEMBER_ID key, memberId stays as it was, which is null on first
        // creation.
        if(bundle != null && bundle.containsKey("MEMBER_ID")) {
            memberId = bundle.getString("MEMBER_ID");
        }
    }

    private void setupView() {
        monthSecondLanguage = AppState.getInstance().getLanguageMap().get("signup_month_second");
        String monthSecondText = LocaleHelper.getInstance().getLocaleText(monthSecondLanguage.getMessageEN(), monthSecondLanguage.getMessageZH(), monthSecondLanguage.getMessageSC());
        // When the localized notice is empty, the view is hidden rather than left as a blank line.
        if(!TextUtils.isEmpty(monthSecondText)) {
            noticeText.setText(monthSecondText);
        } else {
            noticeText.setVisibility(View.GONE);
        }
        // With no member id, both the subtitle and its label are hidden. With one, the subtitle
        // shows it, though fillForm may later overwrite it with a saved Registration's member id.
        if(TextUtils.isEmpty(memberId)) {
            subtitleText.setVisibility(View.GONE);
            memberIdLabel.setVisibility(View.GONE);
        } else {
            subtitleText.setText(memberId);
            memberIdLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must come before bindSubmit, whose click handler calls the presenter.
        presenter = ReceiptFragment.openFragment(getFragmentManager(), this);

        // Order matters. getBundle sets memberId, which setupView and the submit handler read, and
        // fillForm runs last so that a saved form's subtitle replaces the one setupView set.
        getBundle();
        setupView();
        bindSubmit();
        // A non-null Registration here is the copy collectRegistration saved. onRegisterError
        // clears it, and so does TermsOfServiceFragment after the terms are accepted.
        if(AppState.getInstance().getRegistration() != null) {
            fillForm(AppState.getInstance().getRegistration());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10021 is the terms screen started by onRegisterSuccess and by the 10111 branch.
        // Results 10031, 10041 and 10012 are copied to the host activity's result before it
        // finishes.
        if(requestCode == 10021 && resultCode == 10031) {
            getActivity().setResult(10031);
            getActivity().finish();
        } else if(requestCode == 10021 && resultCode == 10041) {
            getActivity().setResult(10041);
            getActivity().finish();
        } else if(requestCode == 10111 && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED || resultCode == 1002)) {
            Intent intent = new Intent(getActivity(), TermsOfServiceActivity.class);
            intent.putExtras(BundleManager.termsOfServiceBundle(memberId));
            startActivityForResult(intent, 10021);
        } else if(requestCode == 10021 && resultCode == 100123) {
            // Result 100123 clears the text fields and resets the month spinner to position 0. The
            // gender, skin, country and year spinners keep their values, as do the promo and SMS
            // fields.
            firstNameEdit.setText("");
            lastNameEdit.setText("");
            monthSpinner.setSelection(0);
            mobileEdit.setText("");
            emailEdit.setText("");
            retypeEmailEdit.setText("");
            passwordEdit.setText("");
            confirmPasswordEdit.setText("");
        } else if(requestCode == 10021 && resultCode == 10012) {
            getActivity().setResult(10012);
            getActivity().finish();
        } else if(requestCode == 10032) {
            // Any result for request 10032 is forwarded as 10032 and closes the activity.
            getActivity().setResult(10032);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(SecondaryResourceIds.registrationLayout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView();
    }

    public void onRegisterError(VolleyError volleyError) {
        // Dismisses the dialog shown on submit, then drops the saved form so that
        // onActivityCreated will not refill from it.
        dismissLoadingDialog();
        AppState.getInstance().setRegistration(null);
        new ErrorHandlingHelper().errorHandle(volleyError, getActivity());
    }

    public void onRegisterSuccess(BaseAPIObject baseAPIObject) {
        dismissLoadingDialog();
        // The member id goes to shared preferences only when it is non-empty. The terms screen
        // opens with request 10021 either way.
        if(!TextUtils.isEmpty(memberId)) {
            SharedPreferenceHelper.getInstance().setMemberId(memberId);
        }
        Intent intent = new Intent(getActivity(), TermsOfServiceActivity.class);
        intent.putExtras(BundleManager.termsOfServiceBundle(memberId));
        startActivityForResult(intent, 10021);
    }

    /**
     * Stores spinner positions rather than codes, so fillForm can restore the selections directly
     * with setSelection.
     */
    public void collectRegistration() {
        AppState.getInstance().setRegistration(
                new Registration(
                        memberId,
                        lastNameEdit.getText().toString(),
                        firstNameEdit.getText().toString(),
                        mobileEdit.getText().toString(),
                        emailEdit.getText().toString(),
                        retypeEmailEdit.getText().toString(),
                        genderSpinner.getSelectedItemPosition(),
                        passwordEdit.getText().toString(),
                        confirmPasswordEdit.getText().toString(),
                        skinSpinner.getSelectedItemPosition(),
                        countrySpinner.getSelectedItemPosition(),
                        promoCodeEdit.getText().toString(),
                        monthSpinner.getSelectedItemPosition(),
                        yearSpinner.getSelectedItemPosition(),
                        "",
                        smsCodeEdit == null ? "" : smsCodeEdit.getText().toString()
                )
        );
    }

    /**
     * Positions are replayed into the spinners as they are. They only point to the same choices if
     * each spinner still lists its items in the order they had when the form was saved.
     */
    public void fillForm(Registration registration) {
        subtitleText.setText(registration.getMemberId());
        lastNameEdit.setText(registration.getLastName());
        firstNameEdit.setText(registration.getFirstName());
        mobileEdit.setText(registration.getMobile());
        emailEdit.setText(registration.getEmail());
        retypeEmailEdit.setText(registration.getRetypeEmail());
        genderSpinner.setSelection(registration.getGenderPosition());
        passwordEdit.setText(registration.getPassword());
        confirmPasswordEdit.setText(registration.getRetypePassword());
        skinSpinner.setSelection(registration.getSkinTypePosition());
        countrySpinner.setSelection(registration.getCountryPosition());
        promoCodeEdit.setText(registration.getCity());
        monthSpinner.setSelection(registration.getMonthOfBirthPosition());
        yearSpinner.setSelection(registration.getYearOfBirthPosition());
        // The SMS field may be absent; its saved code is then ignored, matching the empty string
        // collectRegistration stores in that case.
        if(smsCodeEdit != null) {
            smsCodeEdit.setText(registration.getSmsCode());
        }
    }
}
