/*
 * Shows the member scheme and data policy texts from the settings map as one HTML page in a
 * WebView, and enables the agree button only after the reader reaches the end. onViewCreated binds
 * the button and WebView, then onActivityCreated opens the TermsFragment presenter, reads the
 * arguments and builds the page. The button is enabled once JavaScript reports the page within 200
 * pixels of the bottom, or right after load when the content cannot scroll. Agreeing either
 * returns to the host activity for OPEN_APP or calls presenter.requestTerms(memberId).
 * onTermsAccepted then sends password-reset logins to a change-password screen and logs new
 * members in.
 */
package account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.login.ChangePasswordActivity;
import com.cyvetec.iloyalty.activity.login.TermsOfServiceActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.Login;
import com.cyvetec.iloyalty.pojo.TermsOfService;
import com.cyvetec.iloyalty.pojo.TermsOfServiceEntryPoint;
import com.cyvetec.iloyalty.util.DataUtil;

import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.retain.TermsFragment;

public class TermsOfServiceFragment extends BaseFragment {

    /**
     * Package-private, like entryPoint, so that ScrollListener in the same package can read and
     * toggle it.
     */
    Button agreeButton;
    private WebView termsWebView;
    private String memberId;
    private Login login;
    private String oldPassword;
    private View rootView;
    private TermsFragment presenter;
    /**
     * Holds COMMON only until getBundle runs. When arguments exist, it is replaced by the
     * TERMS_OF_SERVICE_ENTRY_POINT value, which is null if that key is absent.
     */
    TermsOfServiceEntryPoint entryPoint = TermsOfServiceEntryPoint.COMMON;

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            memberId = bundle.getString("MEMBER_ID");
            // login and oldPassword are read only when both keys are present. Otherwise both stay
            // null, and onTermsAccepted takes the new-member branch.
            if (bundle.containsKey("LOGIN") && bundle.containsKey("OLD_PASSWORD")) {
                login = getArguments().getParcelable("LOGIN");
                oldPassword = getArguments().getString("OLD_PASSWORD");
            }
            entryPoint = (TermsOfServiceEntryPoint) getArguments().getSerializable("TERMS_OF_SERVICE_ENTRY_POINT");
        }
        ((TermsOfServiceActivity) getActivity()).setErrorMessage(memberId);
    }

    /**
     * checkScrollPosition ignores the returned Boolean; only the argument passed in matters.
     */
    interface BottomCheckCallback {
        Boolean onResult(Boolean isOnBottom);
    }

    final void checkScrollPosition(BottomCheckCallback callback) {
        // "Bottom" means within 200 CSS pixels of the end. With scrollHeight 3000 and innerHeight
        // 800, scrollY 2050 gives a difference of 150 and returns true, while scrollY 1900 gives
        // 300 and returns false.
        String js = "(function() { " +
                "var totalHeight = document.body.scrollHeight;" + // Total height of the content
                "var visibleHeight = window.innerHeight;" +      // Visible viewport height
                "var scrollPosition = window.scrollY;" +         // Current scroll position
                "var difference = totalHeight - (visibleHeight + scrollPosition);" +
                "var isBottom = difference <= 200;" +
                "return isBottom" +
                "})()";
        // The result arrives asynchronously on the UI thread as a JSON string such as "true".
        // Boolean.parseBoolean turns anything other than "true" (case ignored) into false.
        termsWebView.evaluateJavascript(js, result -> {
            boolean isOnBottom = Boolean.parseBoolean(result);
            callback.onResult(isOnBottom);
        });
    }

    /**
     * Builds one HTML page from the member scheme and data policy settings, each chosen among its
     * EN, ZH and SC variants by LocaleHelper, then sets the button's starting state and click
     * action.
     */
    private void setupView() {
        String htmlText = "<html>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">" +
                "<body>";
        String memberSchemeText = LocaleHelper.getInstance().getLocaleText((String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.MEMBERSCHEME_EN),
                (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.MEMBERSCHEME_ZH),
                (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.MEMBERSCHEME_SC));
        htmlText += memberSchemeText;

        String dataPolicyText = LocaleHelper.getInstance().getLocaleText((String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.DATAPOLICY_EN),
                (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.DATAPOLICY_ZH),
                (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.DATAPOLICY_SC));
        htmlText += dataPolicyText;

        htmlText += "</body></html>";
        // checkScrollPosition relies on evaluateJavascript, which needs JavaScript enabled in the
        // WebView.
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.setOnScrollChangeListener(new ScrollListener(this));
        termsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The check runs 100 ms after onPageFinished. Content short enough never to scroll
                // triggers no ScrollListener events, so this check is what enables the button in
                // that case.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Check if content can scroll more
                        if (termsWebView.canScrollVertically(1)) {
                            // If can scroll more, disable button
                            agreeButton.setEnabled(false);
                            agreeButton.setBackgroundColor(Color.LTGRAY);
                        } else {
                            // If cannot scroll more, enable button
                            agreeButton.setEnabled(true);
                            agreeButton.setBackgroundResource(DrawableIds.enabledButtonBackground);
                        }
                    }
                }, 100);
            }
        });
        // loadDataWithBaseURL treats the text as plain HTML, so the setting strings are inserted
        // into the body as-is.
        termsWebView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);

        agreeButton.setText(DataUtil.getStringFromLanguageMap("tos_agree"));
        // LOGIN hides the button entirely. Every other entry point starts with it disabled and
        // grey until a scroll or load check enables it.
        if (entryPoint == TermsOfServiceEntryPoint.LOGIN) {
            agreeButton.setVisibility(View.GONE);
        } else {
            agreeButton.setVisibility(View.VISIBLE);
            agreeButton.setEnabled(false);
            agreeButton.setBackgroundColor(Color.LTGRAY);
        }
        agreeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog(false);
                        // OPEN_APP hands control back to the host activity's onBackAction instead
                        // of sending a request.
                        if (entryPoint == TermsOfServiceEntryPoint.OPEN_APP) {
                            ((TermsOfServiceActivity) getActivity()).onBackAction();
                        } else {
                            presenter.requestTerms(memberId);
                        }
                    }
                }
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = TermsFragment.openFragment(getFragmentManager(), this);

        getBundle();
        setupView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 10032 closes the host activity.
        if (requestCode == 10032) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(SecondaryResourceIds.termsOfServiceLayout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound here so that both are set before onActivityCreated calls setupView.
        agreeButton = rootView.findViewById(PrimaryResourceIds.submitButton);
        termsWebView = rootView.findViewById(PrimaryResourceIds.termsWebView);
    }

    public void onTermsError(VolleyError volleyError) {
        // Dismisses the dialog shown by the agree click before the error is handled.
        dismissLoadingDialog();
        new ErrorHandlingHelper().errorHandle(volleyError, getActivity());
    }

    public void onTermsAccepted(TermsOfService tos) {
        // A login whose member status is password_reset goes on to ChangePasswordActivity with the
        // old password and the login. NEW_TASK with CLEAR_TASK discards the current task, so Back
        // cannot return here.
        if (login != null && "password_reset".equals(login.getMemberStatus())) {
            Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
            intent.putExtra("OLD_PASSWORD", oldPassword);
            intent.putExtra("LOGIN", login);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            // New-member path: it stores the new membership id, flags the notice as pending, and
            // drops the saved registration form RegistrationFragment would refill. It then logs in
            // with the stored member id and getMemberSk value, and the login listener dismisses
            // the loading dialog.
            SharedPreferenceHelper.getInstance().setMemberId(tos.getNewMembershipId());
            AppState.getInstance().setNewMemberNoticePending(true);
            AppState.getInstance().setRegistration(null);
            AccountManagerHelper.getInstance().login(getActivity(), SharedPreferenceHelper.getInstance().getMemberId(), SharedPreferenceHelper.getInstance().getMemberSk(), new AccountManagerHelper.LoginListener() {
                @Override
                public void loginListener() {
                    dismissLoadingDialog();
                }
            });
        }
    }
}
