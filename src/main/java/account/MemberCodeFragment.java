/*
 * Asks for a member code split across three text fields, moving focus forward and backward between
 * them as they fill or empty. A code whose total length is 13 is joined and validated through a
 * retained MemberRetainFragment presenter. On a validation error, the returned status chooses
 * between registration, the terms screen, or default error handling. The create-account button
 * asks the presenter to refresh the member, and onSuccess then opens registration. Results that
 * come back from these screens are forwarded to the host activity, which is then finished.
 */
package account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.login.MemberCodeActivity;
import com.cyvetec.iloyalty.activity.login.RegistrationActivity;
import com.cyvetec.iloyalty.activity.login.TermsOfServiceActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.MemberValidate;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;

import dialog.AlertDialogFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.MemberRetainFragment;

public class MemberCodeFragment extends BaseFragment implements MemberValidateCallback, RequestCallback{

    private boolean fromLogin;

    private TextView descriptionFirstLabel, descriptionSecondLabel, orLabel;
    private TextView noMemberFirstLabel, noMemberSecondLabel;
    private Button confirmButton, createAccountButton;

    private EditText part1Input, part2Input, part3Input;

    private LanguageObject descriptionFirstText, descriptionSecondText, confirmText;
    private LanguageObject orText;
    private LanguageObject noMemberFirstText, noMemberSecondText,createAccountText;

    /**
     * Retained presenter obtained per fragment manager. Both validateMember and refreshMember go
     * through it.
     */
    private MemberRetainFragment presenter;
    private View rootView;

    /**
     * Holds the joined code from the last submit that passed the length check. onValidateError
     * reads it to build the registration and terms bundles, so it must be set before validation is
     * requested.
     */
    private CharSequence memberCode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read and the presenter obtained before setupView runs. The views that
        // setupView fills were bound in onViewCreated, which runs before onActivityCreated.
        getBundle();
        presenter = MemberRetainFragment.obtain(getFragmentManager(), this);
        setupView();
    }

    /**
     * Only the presence of "FROM_LOGIN" matters, not its value. With no arguments, the flag keeps
     * its default of false.
     */
    private void getBundle(){
        Bundle bundle = getArguments();

        if (bundle ==null){
            return;
        }

        if(bundle.containsKey("FROM_LOGIN")){
            fromLogin = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(
                SecondaryResourceIds.fragmentMemberCode,
                container,
                false
        );

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks the views up on rootView, which is the same view that onCreateView returned and
        // this method receives.
        descriptionFirstLabel = (TextView) rootView.findViewById(PrimaryResourceIds.memberCodeDescriptionFirst);
        descriptionSecondLabel = (TextView) rootView.findViewById(PrimaryResourceIds.memberCodeDescriptionSecond);
        confirmButton = (Button) rootView.findViewById(PrimaryResourceIds.memberCodeConfirmButton);
        orLabel = (TextView) rootView.findViewById(PrimaryResourceIds.memberCodeOrLabel);
        noMemberFirstLabel = (TextView) rootView.findViewById(PrimaryResourceIds.memberCodeNoMemberFirst);
        noMemberSecondLabel = (TextView) rootView.findViewById(PrimaryResourceIds.memberCodeNoMemberSecond);
        createAccountButton = (Button) rootView.findViewById(PrimaryResourceIds.createAccountButton);

        part1Input = (EditText) rootView.findViewById(PrimaryResourceIds.memberCodePart1);
        part2Input = (EditText) rootView.findViewById(PrimaryResourceIds.memberCodePart2);
        part3Input = (EditText) rootView.findViewById(PrimaryResourceIds.memberCodePart3);


    }

    private void setupView() {

        // Unlike ChangePasswordFragment, these lookups are not null-checked: a key missing from
        // the language map throws when its text is read below.
        descriptionFirstText = AppState.getInstance().getLanguageMap().get("member_code_description_first");
        descriptionSecondText = AppState.getInstance().getLanguageMap().get("member_code_description_second");
        confirmText = AppState.getInstance().getLanguageMap().get("member_code_confirm");
        orText = AppState.getInstance().getLanguageMap().get("registration_or");
        noMemberFirstText = AppState.getInstance().getLanguageMap().get("member_code_no_member_first");
        noMemberSecondText = AppState.getInstance().getLanguageMap().get("member_code_no_member_second");
        createAccountText = AppState.getInstance().getLanguageMap().get("member_code_create_account");


        descriptionFirstLabel.setText(
                LocaleHelper.getInstance().getLocaleText(
                        descriptionFirstText.getMessageEN(),
                        descriptionFirstText.getMessageZH(),
                        descriptionFirstText.getMessageSC()
                )
        );

        descriptionSecondLabel.setText(
                LocaleHelper.getInstance().getLocaleText(
                        descriptionSecondText.getMessageEN(),
                        descriptionSecondText.getMessageZH(),
                        descriptionSecondText.getMessageSC()
                )
        );

        confirmButton.setText(
                LocaleHelper.getInstance().getLocaleText(
                        confirmText.getMessageEN(),
                        confirmText.getMessageZH(),
                        confirmText.getMessageSC()
                )
        );

        orLabel.setText(
                LocaleHelper.getInstance().getLocaleText(
                        orText.getMessageEN(),
                        orText.getMessageZH(),
                        orText.getMessageSC()
                )
        );

        noMemberFirstLabel.setText(
                LocaleHelper.getInstance().getLocaleText(
                        noMemberFirstText.getMessageEN(),
                        noMemberFirstText.getMessageZH(),
                        noMemberFirstText.getMessageSC()
                )
        );

        noMemberSecondLabel.setText(
                LocaleHelper.getInstance().getLocaleText(
                        noMemberSecondText.getMessageEN(),
                        noMemberSecondText.getMessageZH(),
                        noMemberSecondText.getMessageSC()
                )
        );

        createAccountButton.setText(
                LocaleHelper.getInstance().getLocaleText(
                        createAccountText.getMessageEN(),
                        createAccountText.getMessageZH(),
                        createAccountText.getMessageSC()
                )
        );

        // Focus moves to part 2 once part 1 holds 2 or more characters. Part 1 has no backward
        // step because it is the first field.
        part1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (part1Input.length() >=2){
                    part2Input.requestFocus();
                }
            }
        });

        part2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing part 2 sends focus back to part 1, and the early return skips the
                // forward check. At 7 or more characters, focus moves on to part 3.
                if (part2Input.length() == 0){
                    part1Input.requestFocus();
                    return;
                }

                if (part2Input.length() >=7){
                      part3Input.requestFocus();
                }


            }
        });

        part3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {

                // Emptying part 3 sends focus back to part 2, so repeated deletes walk back
                // through all three fields.
                if (part3Input.length() == 0){
                    part2Input.requestFocus();
                }

            }
        });


        part3Input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only an Enter key-down event submits the code and consumes the action. For
                    // an IME action button the event is null, so false is returned and default
                    // handling applies. An exception during the check also ends in false.
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            submitMemberCode();
                            return true;
                        }
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });



        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMemberCode();
            }
        });

        // Shows the loading dialog before asking the presenter to refresh the member. onSuccess
        // and onError each dismiss the dialog first.
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(false);
                presenter.refreshMember();
            }
        });
    }

    /**
     * Only the summed length is checked. For example, 2 + 7 + 4 = 13 passes, and 3 + 6 + 4 would
     * pass as well, since no per-part length is enforced here. Any other total shows the
     * invalid-code alert and sends nothing.
     */
    private void submitMemberCode() {

        int length = 0;
        length = part1Input.getText().length()+
                part2Input.getText().length()+
                part3Input.getText().length();


        if (length != 13) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(true);
            AlertDialogFragment.setTitleRes(dialog, StringRes.alertTitle);
            AlertDialogFragment.setMessageRes(dialog, StringRes.memberCodeInvalid);
            AlertDialogFragment.setPositiveButtonRes(dialog, StringRes.alertButton);
            dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            return;
        }

        // Kept in a field rather than a local variable, because onValidateError needs it after the
        // request returns.
        memberCode = TextUtils.concat(part1Input.getText(), part2Input.getText(), part3Input.getText());
        showLoadingDialog(false);
        presenter.validateMember(memberCode);
    }

    @Override
    public void onError(VolleyError error) {
        dismissLoadingDialog();
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(error, getActivity());
    }

    @Override
    public void onValidateSuccess(MemberValidate memberValidate) {
        // Hands control to the host activity, which must be a MemberCodeActivity or the cast
        // throws.
        dismissLoadingDialog();
        ((MemberCodeActivity)getActivity()).showAlertDialog();
    }

    @Override
    public void onValidateError(VolleyError error) {
        dismissLoadingDialog();
        ErrorHandlingHelper errorHelper = new ErrorHandlingHelper() {
            @Override
            protected boolean cyvetecExceptionErrorHandler(com.android.volley.VolleyError e) {
                // The override assumes the error is a CyvetecVolleyError whose body is a
                // MemberValidate.
                CyvetecVolleyError cyvetecVolleyError = (CyvetecVolleyError) e;
                MemberValidate validate = (MemberValidate) cyvetecVolleyError.getmBaseAPIObject();
                // Status 2 opens registration under request 10011, and status 3 opens the terms
                // screen under request 10021, both with the stored member code. Every status
                // except 1 returns true, so a status outside 1 to 3 is consumed with no action.
                if (validate.getStatus() == 1) {
                    /* do nothing. Let parent handle.*/
                    return false;
                } else if (validate.getStatus() == 2) {
                    Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                    intent.putExtras(BundleManager.termsOfServiceBundle(memberCode.toString()));
                    // Qualified with MemberCodeFragment.this so the request belongs to this
                    // fragment and its result reaches onActivityResult below.
                    MemberCodeFragment.this.startActivityForResult(intent, 10011);
                } else if (validate.getStatus() == 3) {
                    Intent intent = new Intent(getActivity(), TermsOfServiceActivity.class);
                    intent.putExtras(BundleManager.termsOfServiceBundle(memberCode.toString()));
                    MemberCodeFragment.this.startActivityForResult(intent, 10021);

                }
                return true;
            }
        };
        errorHelper.errorHandle(error, getActivity());

    }

    @Override
    public void onSuccess(BaseAPIObject baseAPIObject) {
        dismissLoadingDialog();
        // Opens registration without the member-code bundle, under request 10021, so its outcome
        // goes through the same 10021 branches below.
        Intent intent = new Intent(getActivity(), RegistrationActivity.class);
        startActivityForResult(intent, 10021);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogController.log("memberCodeFragment " + " requestCode " + requestCode);
        LogController.log("memberCodeFragment " + " resultCode " + resultCode);

        // For request 10021, the result codes 10031, 10041 and 10012 are passed up unchanged
        // before the host finishes. For example, if the terms screen returns 10041, the host's
        // caller receives 10041.
        if (requestCode == 10021 && resultCode == 10031){
            getActivity().setResult(10031);
            getActivity().finish();
            return;
        }

        if (requestCode == 10021 && resultCode == 10041){
            getActivity().setResult(10041);
            getActivity().finish();
            return;

        }

        if (requestCode == 10021 && resultCode == 10012){
            getActivity().setResult(10012);
            getActivity().finish();
            return;
        }

        // For request 10011, result 10012 is forwarded the same way. Result 10031 only finishes
        // the host, without setting a result.
        if (requestCode == 10011 && resultCode == 10012){
            getActivity().setResult(10012);
            getActivity().finish();
            return;
        }

        if (requestCode == 10011 && resultCode == 10031){
            getActivity().finish();
            return;
        }

        // Request 10032 finishes the host whatever its result code. Any pair not matched above is
        // ignored.
        if (requestCode== 10032){
            getActivity().finish();
        }


    }
}
