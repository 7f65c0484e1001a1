/*
 * Sign-up form where a user types personal data, picks values from spinners and, when enabled,
 * requests an SMS code. onViewCreated binds the views and sets language-map texts. The later
 * onActivityCreated fills the spinners from AppState lists, so views are bound before data
 * arrives. Protected hooks let subclasses skip the month, gender or year spinner, or add a country
 * placeholder. Validation gathers error keys and shows them translated in a single alert, and the
 * SMS button sends a country-code-plus-mobile key through UserApi and stays disabled for one
 * minute.
 */
package com.cyvetec.iloyalty.fragment;

import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import app.account.ContentSelectionAdapter;
import app.account.LabeledSpinnerAdapter;

import app.api.UserApi;

import app.content.ContentSelectionType;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.RegisterDataHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentSelection;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**Registration fragment to allow the user to input his enter his data for sign up
 */
public class RegistrationFragment extends BaseFragment {

    /**
     * View that findView searches, so it must be set before onViewCreated calls findView.
     */
    protected View rootView;
    protected TextView titleText;
    protected TextView subtitleText;
    protected EditText lastNameEdit;
    protected EditText firstNameEdit;
    protected EditText emailEdit;
    protected EditText retypeEmailEdit;
    protected EditText mobileEdit;
    protected EditText passwordEdit;
    protected EditText confirmPasswordEdit;
    protected Spinner genderSpinner;
    protected Spinner yearSpinner;
    protected Spinner countrySpinner;
    protected Spinner monthSpinner;
    protected Spinner skinSpinner;
    protected EditText promoCodeEdit;
    protected View dividerView;
    /**
     * Bound only when SMS verification is on and null otherwise, which validateRegistration
     * checks.
     */
    protected EditText smsCodeEdit;
    protected TextView descriptionText;


    private void findView() {

        titleText = (TextView) rootView.findViewById(PrimaryResourceIds.title_text);
        subtitleText = (TextView) rootView.findViewById(PrimaryResourceIds.subtitle_text);

        lastNameEdit = (EditText)rootView.findViewById(PrimaryResourceIds.last_name_edit);
        firstNameEdit = (EditText) rootView.findViewById(PrimaryResourceIds.first_name_edit);
        emailEdit = (EditText) rootView.findViewById(PrimaryResourceIds.email_edit);
        retypeEmailEdit = (EditText) rootView.findViewById(PrimaryResourceIds.retype_email_edit);
        mobileEdit = (EditText) rootView.findViewById(PrimaryResourceIds.mobile_edit);
        passwordEdit = (EditText)rootView.findViewById(PrimaryResourceIds.password_edit);
        confirmPasswordEdit = (EditText) rootView.findViewById(PrimaryResourceIds.confirm_password_edit);
        genderSpinner = (Spinner) rootView.findViewById(PrimaryResourceIds.gender_spinner);
        yearSpinner = (Spinner) rootView.findViewById(PrimaryResourceIds.year_spinner);
        countrySpinner = (Spinner) rootView.findViewById(PrimaryResourceIds.country_spinner);
        skinSpinner = (Spinner) rootView.findViewById(PrimaryResourceIds.skin_spinner);
        monthSpinner = (Spinner) rootView.findViewById(PrimaryResourceIds.month_spinner);
        promoCodeEdit = (EditText) rootView.findViewById(PrimaryResourceIds.promo_code_edit);
        dividerView = rootView.findViewById(PrimaryResourceIds.divider_view);
        descriptionText = (TextView) rootView.findViewById(PrimaryResourceIds.description_text);

        // setupView and setupSmsVerification use the fields just bound, so they run last.
        setupView();
        setupSmsVerification();
    }

    private void setupSmsVerification() {
        // The setting must equal "Y" exactly; a missing key or any other value leaves the button,
        // code field and remark untouched.
        if("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.SMSVERIFY))) {

            TextView getSmsBtn = (TextView) rootView.findViewById(PrimaryResourceIds.send_sms_button);
            getSmsBtn.setVisibility(View.VISIBLE);
            getSmsBtn.setText(DataUtil.getStringFromLanguageMap("send_mobile_sms_button"));
            // The listener keeps the button so it can disable it on a tap and re-enable it later.
            getSmsBtn.setOnClickListener(new SendSmsClickListener(this, getSmsBtn));

            smsCodeEdit = (EditText)rootView.findViewById(PrimaryResourceIds.sms_code_edit);
            smsCodeEdit.setHint(DataUtil.getStringFromLanguageMap("registration_verification_code"));
            smsCodeEdit.setVisibility(View.VISIBLE);

            TextView verificationRemark = (TextView) rootView.findViewById(PrimaryResourceIds.sms_remark_text);
            verificationRemark.setVisibility(View.VISIBLE);
            verificationRemark.setText(DataUtil.getStringFromLanguageMap("registration_verification_remarks"));
        }
    }

    private void setupView() {

        mobileEdit.setHint(DataUtil.getStringFromLanguageMap("edit_profile_mobile_no"));
        descriptionText.setText(DataUtil.getStringFromLanguageMap("signup_mandatory_description"));
    }


    private void loadYears() {
        LogController.log("yearList "+AppState.getInstance().getYears());
        setSpinnerAdapter(AppState.getInstance().getYears(), yearSpinner);
    }

    private void loadCountries() {
        LogController.log("countryList "+AppState.getInstance().getCountries());
        // Copied so inserting the placeholder does not modify the shared countries list in
        // AppState.
        List<ContentSelection> countryList = new ArrayList<>(AppState.getInstance().getCountries());
        // With a placeholder, an entry with id -1 and name "-" sits at index 0, shifting the real
        // countries down by one.
        if (hasCountryPlaceholder())
            countryList.add(0, new ContentSelection(-1, ContentSelectionType.ContentType.COUNTRY.toString(),"-","","","",-1));

        setSpinnerAdapter(countryList, countrySpinner);
    }

    /**
     * Subclass hook. Returning true adds the country placeholder and also makes setSpinnerAdapter
     * preselect position 0 on every spinner it builds, not only the country one.
     */
    protected boolean hasCountryPlaceholder() {
        return false;
    }

    private void loadGenders() {
        LogController.log("genderList "+AppState.getInstance().getGenders());
        setSpinnerAdapter(AppState.getInstance().getGenders(), genderSpinner);
    }

    private void loadMonths() {
        LogController.log("monthList "+AppState.getInstance().getMonths());
        // Months and skin types use LabeledSpinnerAdapter, which is also given a label text from
        // the language map, instead of ContentSelectionAdapter.
        LabeledSpinnerAdapter monthAdapter = new LabeledSpinnerAdapter(
                getActivity(), SecondaryResourceIds.spinner_item, SecondaryResourceIds.spinner_dropdown_item, AppState.getInstance().getMonths(),
                DataUtil.getStringFromLanguageMap("signup_month"));
        monthSpinner.setAdapter(monthAdapter);
    }


    private void loadSkins() {
        LogController.log("skinList "+AppState.getInstance().getSkinTypes());
        LabeledSpinnerAdapter adapter = new LabeledSpinnerAdapter(
                getActivity(), SecondaryResourceIds.spinner_item, SecondaryResourceIds.spinner_dropdown_item,AppState.getInstance().getSkinTypes(),
                DataUtil.getStringFromLanguageMap("edit_profile_skin_type"));
        skinSpinner.setAdapter(adapter);

    }

    /**
     * Shared builder for the gender, year and country spinners, which all use the common item and
     * dropdown layouts.
     */
    private void setSpinnerAdapter(List data, Spinner spinner) {
        ContentSelectionAdapter adapter = new ContentSelectionAdapter(
                getActivity(), SecondaryResourceIds.spinner_item, SecondaryResourceIds.spinner_dropdown_item, data);
        if (hasCountryPlaceholder())
            adapter.setSelectedPosition(0);
        spinner.setAdapter(adapter);
    }

    /**
     * Subclasses return false from these hooks to leave the matching spinner without an adapter.
     */
    protected boolean shouldLoadMonths() { return true; }

    protected boolean shouldLoadGenders() { return true; }

    protected boolean shouldLoadYears() {
        return true;
    }

    /**
     * Checks every rule and collects all failed message keys rather than stopping at the first, so
     * one alert lists every problem. Returns true only when no key was added.
     */
    protected boolean validateRegistration() {
        List<String> errorList = new ArrayList<>();
        if (TextUtils.isEmpty(firstNameEdit.getText())) {
            errorList.add("alert_invalid_missing_first_name");
        }

        if (TextUtils.isEmpty(lastNameEdit.getText())) {
            errorList.add("alert_invalid_missing_last_name");
        }

        if (TextUtils.isEmpty(emailEdit.getText())) {
            errorList.add("alert_invalid_missing_email");
        }

        if (TextUtils.isEmpty(retypeEmailEdit.getText())) {
            errorList.add("alert_invalid_missing_retype_email");
        }

        if (TextUtils.isEmpty(mobileEdit.getText())) {
            errorList.add("alert_invalid_missing_mobile_no");
        }

        // A layout may lack the password fields, in which case empty text is passed and
        // checkPassword still runs and may add its own keys.
        CharSequence password = (passwordEdit != null) ? passwordEdit.getText() : "";
        CharSequence confirmPassword = (confirmPasswordEdit != null) ? confirmPasswordEdit.getText() : "";
        RegisterDataHelper.checkPassword(password, confirmPassword, errorList);

        if (!emailEdit.getText().toString().equals(retypeEmailEdit.getText().toString())) {
            errorList.add("alert_email_not_match");
        }

        // The code is required only when setupSmsVerification bound and showed the field.
        if (smsCodeEdit != null && smsCodeEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsCodeEdit.getText())) {
            errorList.add("alert_missing_sms_verification_key");
        }

        if (errorList.size() > 0) {
            showErrors(errorList);
            return false;
        }
        return true;
    }

    /**
     * Used before sending an SMS; it only checks that the mobile is not empty, and it uses its own
     * key, alert_missing_mobile.
     */
    protected boolean validateMobile() {
        List<String> errorList = new ArrayList<>();

        if (TextUtils.isEmpty(mobileEdit.getText())) {
            errorList.add("alert_missing_mobile");
        }

        if (errorList.size() > 0) {
            showErrors(errorList);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Skins and countries always load, and the other three depend on the hooks. By this point
        // onViewCreated has already bound the spinners.
        if (shouldLoadGenders())
            loadGenders();

        loadSkins();

        loadCountries();

        if (shouldLoadMonths())
            loadMonths();

        if (shouldLoadYears())
            loadYears();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }

    /**
     * Each key is translated through the language map, and the results are joined with newlines.
     * For example, missing first and last names give two lines in one message. The alert targets
     * this fragment with request code 0.
     */
    protected void showErrors(List<String> errorList) {
        AlertDialogFragment alert = AlertDialogFragment.newInstanceWithTarget(this, 0, true);
        AlertDialogFragment.setTitleRes(alert, StringRes.error_title);
        String message = "";
        for (int i = 0; i < errorList.size(); i++) {
            if (i != 0)
                message = message + "\n" + DataUtil.getStringFromLanguageMap(errorList.get(i));
            else
                message = message + DataUtil.getStringFromLanguageMap(errorList.get(i));
        }
        AlertDialogFragment.setMessage(alert, message);
        AlertDialogFragment.setPositiveButtonRes(alert, StringRes.ok);
        alert.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * Handles taps on the SMS button. It holds the fragment and the button so that the nested
     * listeners and the reset timer can reach them.
     */
    class SendSmsClickListener implements View.OnClickListener {
        final TextView sendSmsButton;
        final RegistrationFragment fragment;


        SendSmsClickListener(RegistrationFragment fragment, TextView button) {
            this.fragment = fragment;
            this.sendSmsButton = button;
        }

        @Override
        public void onClick(View v) {

            if (fragment.validateMobile()) {

                // Disabling comes first so that further taps cannot send more requests while the
                // button shows its disabled drawable.
                sendSmsButton.setClickable(false);
                sendSmsButton.setBackgroundDrawable(fragment.getResources().getDrawable(DrawableIds.sms_button_disabled));

                // Reads the selected entry from the spinner's own list, so a placeholder offset is
                // accounted for.
                String countryCode = ((ContentSelection) fragment.countrySpinner.getSelectedItem()).getCode();
                String mobile = fragment.mobileEdit.getText().toString().trim();
                // The key is the selected country's code, an underscore and the trimmed mobile.
                // For example, code "852" and " 91234567 " give "852_91234567".
                String smsKey = countryCode + "_" + mobile;

                if (!TextUtils.isEmpty(smsKey)) {
                    UserApi.getInstance().sendSmsVerify(smsKey, new SendSmsSuccessListener(this), new SendSmsErrorListener(this));
                }

                // re-enable the button after one minute
                new Handler().postDelayed(new ResetSmsButtonTask(this), 60000);
            }
        }

        class SendSmsSuccessListener implements Response.Listener {

            final SendSmsClickListener listener;
            SendSmsSuccessListener(SendSmsClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onResponse(Object response) {
                // Casts the response to BaseAPIObject before passing it to handleResponse.
                handleResponse((BaseAPIObject) response);
            }

            public void handleResponse(BaseAPIObject response) {

            }
        }

        class SendSmsErrorListener implements Response.ErrorListener {
            final SendSmsClickListener listener;
            SendSmsErrorListener(SendSmsClickListener listener) {
                this.listener = listener;
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors go to ErrorHandlingHelper with the fragment's activity, and the
                // button stays disabled until the timer resets it.
                ErrorHandlingHelper eHelper = new ErrorHandlingHelper();
                eHelper.errorHandle(error, listener.fragment.getActivity());
            }
        }

        class ResetSmsButtonTask implements Runnable {
            final SendSmsClickListener listener;
            ResetSmsButtonTask(SendSmsClickListener listener) {
                this.listener = listener;
            }
            @Override
            public void run() {
                try {
                    // Exceptions are ignored, so a reset that fires after the fragment has left
                    // its activity does not crash.
                    listener.sendSmsButton.setClickable(true);
                    listener.sendSmsButton.setBackgroundDrawable(fragment.getResources().getDrawable(DrawableIds.sms_button_enabled));
                } catch (Exception ex) {}
            }
        }
    }

}
