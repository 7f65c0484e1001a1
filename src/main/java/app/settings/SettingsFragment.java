/*
 * Runs a settings screen by inflating a layout, binding its rows and on/off switches, and wiring
 * each one to a sharing helper, a follow-up activity, a logout dialog or a receipt-preference
 * presenter. The lifecycle sets the order: onCreateView inflates rootView, onViewCreated binds the
 * fields, and onActivityCreated opens the presenter, asks it for the member's receipt preference
 * and only then runs setupView. Sub-screens and the logout dialog report back through
 * onActivityResult, keyed by request code, which refreshes the matching part of the screen or logs
 * out. For the social and receipt switches, LEFT stands for on and RIGHT for off.
 */
package app.settings;

import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.ServerEnvConfig;
import app.resources.StringRes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.setting.AccountDeletionActivity;
import com.cyvetec.iloyalty.activity.setting.FontSizeChangeActivity;
import com.cyvetec.iloyalty.activity.setting.LanguageChangeActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.FacebookSharingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.helper.TwitterSharingHelper;
import com.cyvetec.iloyalty.layout.OnOffSwitchBtn;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.GetReceiptPreference;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.LogController;

import dialog.AlertDialogFragment;
import app.retain.AccountSettingsFragment;

import java.util.Arrays;

/**
 * Holds the views found in rootView plus the presenter and the current logout dialog; every view
 * field stays null until findView runs.
 */
public class SettingsFragment extends BaseFragment {
    private View languageLayout;
    private TextView languageText;

    private View fontSizeLayout;
    private TextView fontSizeText;

    private OnOffSwitchBtn facebookSwitch;
    private OnOffSwitchBtn twitterSwitch;
    private OnOffSwitchBtn shareSwitch;

    private OnOffSwitchBtn emailReceiptSwitch;
    private OnOffSwitchBtn printReceiptSwitch;


    private View logoutLayout;
    private TextView versionText;
    private View accountDeletionLayout;
    private TextView accountManagementText;

    /**
     * Kept so findView can look up children after onCreateView has returned.
     */
    private View rootView;

    /**
     * Obtained in onActivityCreated and opened again after a language change; the receipt switch
     * listeners call it, so it must be set before any of them fire.
     */
    private AccountSettingsFragment presenter;

    /**
     * Replaced on every logout tap and kept so onActivityResult can dismiss the most recent dialog
     * when it reports a cancel.
     */
    private AlertDialogFragment logoutDialog;

    /**
     * Sets the starting position from the current login state, then handles taps. Moving right
     * logs out at once. Moving left starts a login and publish with no content, and the callback
     * puts the switch back to LEFT on success or RIGHT on failure so it matches the outcome.
     */
    private void setupTwitterSwitch(){
        if (TwitterSharingHelper.getInstance().isLoggedIn()) {
            twitterSwitch.setState(OnOffSwitchBtn.SwitchState.LEFT);
        } else {
            twitterSwitch.setState(OnOffSwitchBtn.SwitchState.RIGHT);
        }

        twitterSwitch.setOnClickListener(new OnOffSwitchBtn.OnSwitchListener() {
            @Override
            public void onRightSelected() {
                TwitterSharingHelper.getInstance().logout();
            }

            @Override
            public void onLeftSelected() {
                TwitterSharingHelper.getInstance().loginAndPublish(getActivity(), null, null, null, null, false, new TwitterSharingHelper.TwitterSharingHelperCallback() {
                    @Override
                    public void twitterSharingHelperCallback(boolean success) {
                        if(success){
                            twitterSwitch.setState(OnOffSwitchBtn.SwitchState.LEFT);
                        } else {
                            twitterSwitch.setState(OnOffSwitchBtn.SwitchState.RIGHT);
                        }
                    }
                });
            }
        });
    }

    private void setupEmpty(){
    }

    /**
     * Must run after onCreateView has set rootView, because every setup method below reads the
     * fields bound here.
     */
    private void findView(){
        languageLayout = rootView.findViewById(PrimaryResourceIds.languageLayout);
        fontSizeLayout = rootView.findViewById(PrimaryResourceIds.fontSizeLayout);
        languageText = (TextView) rootView.findViewById(PrimaryResourceIds.languageText);
        fontSizeText = (TextView) rootView.findViewById(PrimaryResourceIds.fontSizeText);
        facebookSwitch = (OnOffSwitchBtn) rootView.findViewById(PrimaryResourceIds.facebookSwitch);
        twitterSwitch = (OnOffSwitchBtn) rootView.findViewById(PrimaryResourceIds.twitterSwitch);
        shareSwitch = (OnOffSwitchBtn) rootView.findViewById(PrimaryResourceIds.shareSwitch);

        emailReceiptSwitch = (OnOffSwitchBtn) rootView.findViewById(PrimaryResourceIds.emailReceiptSwitch);
        printReceiptSwitch = (OnOffSwitchBtn) rootView.findViewById(PrimaryResourceIds.printReceiptSwitch);

        logoutLayout = rootView.findViewById(PrimaryResourceIds.logoutLayout);
        versionText = (TextView) rootView.findViewById(PrimaryResourceIds.versionText);
        accountDeletionLayout = rootView.findViewById(PrimaryResourceIds.accountDeletionLayout);
        accountManagementText = (TextView) rootView.findViewById(PrimaryResourceIds.accountManagementText);
    }

    /**
     * Maps the stored font size by exact float match: 14 shows the small label, 16 medium and 22
     * large. Any other value leaves the text as it was, and the stored size is read again for each
     * comparison.
     */
    private void updateFontSizeText(){
        if(SharedPreferenceHelper.getInstance().getCurrentFontSize() == 14.0F){
            fontSizeText.setText(StringRes.fontSizeSmall);
        } else if(SharedPreferenceHelper.getInstance().getCurrentFontSize() == 16.0F){
            fontSizeText.setText(StringRes.fontSizeMedium);
        } else if(SharedPreferenceHelper.getInstance().getCurrentFontSize() == 22.0F){
            fontSizeText.setText(StringRes.fontSizeLarge);
        }
    }

    /**
     * Builds the screen from stored settings. The visibility test returns ZH when exactly one of
     * EN and SC is "Y", and EN otherwise. For example EN=Y, SC=N, ZH=Y gives EN^SC true, so ZH
     * decides and the row shows, while EN=N, SC=N falls back to EN, so the row is hidden whatever
     * ZH holds.
     */
    private void setupView(){
        // the language option is shown only when at least two languages are enabled
        languageLayout.setVisibility(
                ("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPLANGUAGEEN))
                ^
                "Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPLANGUAGESC))

                ?

                "Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPLANGUAGEZH))
                :
                "Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPLANGUAGEEN)))

                ?

                View.VISIBLE : View.GONE);

        languageText.setText(LocaleHelper.getInstance().getCurrentLocaleString());

        updateFontSizeText();

        // The package info is fetched twice, once for the name and once for the code; any
        // exception in this block is only logged and leaves the version text unset.
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0 ).versionName;


            int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0 ).versionCode;
            // Environments 1, 3, 5, 8 and 17 show only the name, for example "v2.3"; every other
            // value appends the code, so name 2.3 and code 45 give "v2.3(45)".
            if (ServerEnvConfig.environment == 1 || ServerEnvConfig.environment == 3 ||
            		ServerEnvConfig.environment == 5 || ServerEnvConfig.environment == 8 || ServerEnvConfig.environment == 17) {
                versionText.setText("v" + versionName);
            }else{
                versionText.setText("v" + versionName + "(" + versionCode + ")");
            }
        } catch (Exception e) {
            LogController.log(e.getLocalizedMessage());
        }


        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LanguageChangeActivity.class);
                // Request 10071 is matched in onActivityResult together with result 10072 to
                // rebuild the screen after a language change.
                startActivityForResult(intent, 10071);
            }
        });

        fontSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FontSizeChangeActivity.class);
                // Result 10082 for request 10081 only refreshes the font size label.
                startActivityForResult(intent, 10081);
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialog results come back to this fragment's onActivityResult under request code
                // 1001, where RESULT_OK logs out and a cancel or 1002 dismisses the dialog.
                logoutDialog = AlertDialogFragment.newInstance(
                        SettingsFragment.this,
                        1001,
                        true
                );

                AlertDialogFragment.setTitle(
                    logoutDialog,
                    StringRes.logoutTitle
                );

                // The logout message comes from the language map under "alert_logout" and is
                // localized into EN, ZH or SC.
                LanguageObject logoutMessage = AppState.getInstance().getLanguageMap().get("alert_logout");
                // Without an "alert_logout" entry the dialog still shows, with a title and buttons
                // but no message.
                if (logoutMessage != null) {
                AlertDialogFragment.setMessage(
                    logoutDialog,
                    LocaleHelper.getInstance().getLocaleText(
                    		logoutMessage.getMessageEN(),
                    		logoutMessage.getMessageZH(),
                    		logoutMessage.getMessageSC()
                    )
                );
                }

                AlertDialogFragment.setPositiveText(
                    logoutDialog,
                    StringRes.logoutConfirm
                );

                AlertDialogFragment.setNegativeText(
                    logoutDialog,
                    StringRes.cancel
                );

                logoutDialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        });

            // The social switches share one pair of label strings, while each receipt switch has
            // its own pair.
            styleSwitch(facebookSwitch, getResources().getString(StringRes.switchLeftText), getResources().getString(StringRes.switchRightText));

            styleSwitch(twitterSwitch, getResources().getString(StringRes.switchLeftText), getResources().getString(StringRes.switchRightText));

            styleSwitch(shareSwitch, getResources().getString(StringRes.switchLeftText), getResources().getString(StringRes.switchRightText));

            styleSwitch(emailReceiptSwitch, getResources().getString(StringRes.emailReceiptLeftText), getResources().getString(StringRes.emailReceiptRightText));
            styleSwitch(printReceiptSwitch, getResources().getString(StringRes.printReceiptLeftText), getResources().getString(StringRes.printReceiptRightText));

        // These setups run after findView and styleSwitch. The facebook and twitter setups take
        // their starting state from login status, while the receipt switches keep their layout
        // state until setReceiptPreference applies fetched values.
        setupFacebookSwitch();

        setupTwitterSwitch();

        setupEmpty();

        setupEmailReceiptSwitch();
        setupPrintReceiptSwitch();

        setupAccountManagement();
    }

    /**
     * The heading is localized from the "setting_account_management" entry and stays as laid out
     * when that entry is missing; tapping the deletion row opens AccountDeletionActivity without
     * waiting for a result.
     */
    private void setupAccountManagement(){

    	LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("setting_account_management");
        if(languageObject!=null){
        	accountManagementText.setText(LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(),languageObject.getMessageZH(),languageObject.getMessageSC()));
        }

        accountDeletionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AccountDeletionActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each tap sends both receipt flags: the email flag comes from the side just chosen and the
     * print flag from printReceiptSwitch's current state, so the presenter always receives a
     * complete pair in the order member id, print, email.
     */
    private void setupEmailReceiptSwitch(){
        emailReceiptSwitch.setOnClickListener(new OnOffSwitchBtn.OnSwitchListener() {
            @Override
            public void onRightSelected() {
                presenter.updateReceiptPreference(SharedPreferenceHelper.getInstance().getMemberId(),
                        printReceiptSwitch.getCurrentState() == OnOffSwitchBtn.SwitchState.LEFT,
                        false);
            }

            @Override
            public void onLeftSelected() {
                presenter.updateReceiptPreference(SharedPreferenceHelper.getInstance().getMemberId(),
                        printReceiptSwitch.getCurrentState() == OnOffSwitchBtn.SwitchState.LEFT,
                        true);
            }
        });
    }

    /**
     * The starting state follows FacebookSharingHelper's login check. Moving right logs out
     * through the helper. Moving left asks LoginManager for a login with the public_profile read
     * permission, and the switch position is not changed here afterwards.
     */
    private void setupFacebookSwitch(){

        if (FacebookSharingHelper.getInstance().isLoggedIn()) {
            facebookSwitch.setState(OnOffSwitchBtn.SwitchState.LEFT);
        } else {
            facebookSwitch.setState(OnOffSwitchBtn.SwitchState.RIGHT);
        }

        facebookSwitch.setOnClickListener(new OnOffSwitchBtn.OnSwitchListener() {
            @Override
            public void onRightSelected() {
                LogController.log("facebook right");
                FacebookSharingHelper.getInstance().logout(getActivity());
            }

            @Override
            public void onLeftSelected() {
                LogController.log("facebook left");
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile"));

            }
        });
    }

    /**
     * Mirrors setupEmailReceiptSwitch: the print flag comes from the chosen side and the email
     * flag from emailReceiptSwitch's current state.
     */
    private void setupPrintReceiptSwitch(){
        printReceiptSwitch.setOnClickListener(new OnOffSwitchBtn.OnSwitchListener() {
            @Override
            public void onRightSelected() {
                presenter.updateReceiptPreference(SharedPreferenceHelper.getInstance().getMemberId(),
                        false,
                        emailReceiptSwitch.getCurrentState() == OnOffSwitchBtn.SwitchState.LEFT);
            }

            @Override
            public void onLeftSelected() {
                presenter.updateReceiptPreference(SharedPreferenceHelper.getInstance().getMemberId(),
                        true,
                        emailReceiptSwitch.getCurrentState() == OnOffSwitchBtn.SwitchState.LEFT);
            }
        });
    }

    // the label texts are accepted but not applied to the switch
    private void styleSwitch(OnOffSwitchBtn onOffSwitchBtn, String leftText, String rightText){
        // Applies the left and right background drawables, then four text colors passed as black,
        // text, red, text. The colors are read through getResources, so the fragment must be
        // attached when this runs.
        onOffSwitchBtn.setBackgroundResources(DrawableIds.switchLeftBackground, DrawableIds.switchRightBackground);
        onOffSwitchBtn.setTextColors(
                getResources().getColor(ColorIds.colorBlack),
                getResources().getColor(ColorIds.colorText),
                getResources().getColor(ColorIds.colorRed),
                getResources().getColor(ColorIds.colorText));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The presenter comes from openFragment with the fragment manager and this fragment. The
        // fetch starts before setupView, and the receipt switches show stored values only once
        // setReceiptPreference is called.
        presenter = AccountSettingsFragment.openFragment(getFragmentManager(), this);
        presenter.fetchReceiptPreference(SharedPreferenceHelper.getInstance().getMemberId());

        setupView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a language change the screen is refreshed and the bottom menu and pager are
        // rebuilt with the menu-bar skip flag set. The presenter is then opened again and
        // refetches receipts. The casts require the host activity to be both a BaseQRCodeActivity
        // and a MainSectionActivity.
        if(requestCode == 10071 && resultCode == 10072){
            refreshView();
            AppState.getInstance().setSkipMenuBarChange(true);
            ((BaseQRCodeActivity)getActivity()).setupBottomMenu();

            ((MainSectionActivity)getActivity()).setupPager();

            presenter = AccountSettingsFragment.openFragment(getFragmentManager(), this);
            presenter.fetchReceiptPreference(SharedPreferenceHelper.getInstance().getMemberId());
        } else if(requestCode == 1001 && resultCode == Activity.RESULT_OK) {
        	// A confirmed logout hands the activity to AccountManagerHelper with a null second
        	// argument.
        	AccountManagerHelper.getInstance().logout(getActivity(), null);
        } else if (requestCode == 1001 &&
            (resultCode == Activity.RESULT_CANCELED || resultCode == 1002)) {
           // Relies on logoutDialog having been set by the logout tap that started this request.
           logoutDialog.dismiss();
        }
        else if(requestCode == 10081 && resultCode == 10082){
            // Only the label changes, and the rest of the screen is left as it is.
            updateFontSizeText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching it to the container, because the fragment
        // framework attaches the returned view itself.
        rootView = inflater.inflate(SecondaryResourceIds.fragmentSettings, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, before onActivityCreated calls setupView, which reads these
        // fields.
        findView();
    }

    public void handleApiObject(BaseAPIObject baseApiObject) {

    }
    
    /**
     * A new ErrorHandlingHelper handles each error with the current activity.
     */
    public void handleMemberError(VolleyError error) {
        ErrorHandlingHelper errorHandler = new ErrorHandlingHelper();
        errorHandler.errorHandle(error, getActivity());
    }
    
    /**
     * Applies a fetched preference only when the object and both of its fields are non-null;
     * otherwise both switches keep their positions. "Y" sets a switch to LEFT, and any other
     * value, including lowercase "y", sets it to RIGHT.
     */
    public void setReceiptPreference(GetReceiptPreference receiptPreference)
    {
    	if(receiptPreference != null && receiptPreference.getEmailReceipt() != null &&
    			receiptPreference.getPrintReceipt() != null)
        {
        	if(receiptPreference.getEmailReceipt().equals("Y"))
            {
            	emailReceiptSwitch.setState(OnOffSwitchBtn.SwitchState.LEFT);
            }else
            {
            	emailReceiptSwitch.setState(OnOffSwitchBtn.SwitchState.RIGHT);
            }
        	if(receiptPreference.getPrintReceipt().equals("Y"))
            {
        		printReceiptSwitch.setState(OnOffSwitchBtn.SwitchState.LEFT);
            }else
            {
            	printReceiptSwitch.setState(OnOffSwitchBtn.SwitchState.RIGHT);
            }
        }
    }

	/**
	 * Handles errors the same way as handleMemberError, through a separate entry point.
	 */
	public void handleErrorResponse(VolleyError error) {
		ErrorHandlingHelper errorHandler = new ErrorHandlingHelper();
        errorHandler.errorHandle(error, getActivity());
		
	}
}
