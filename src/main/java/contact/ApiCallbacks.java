/*
 * Fills the contact page in three lifecycle steps: onCreateView inflates the layout, onViewCreated
 * finds the hotline text and the web view, and onActivityCreated then calls setupView, which needs
 * both views. Each part hides itself when its value is empty. The hotline number comes from
 * HotlineConfig and the enquiry address from the CSENQUIRYURL entry of AppState's setting map.
 */
package contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import app.content.AnalyticsTracker;
import app.content.HotlineConfig;
import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

/**
 * Contact-us page of ContactUsActivity: the hotline number from SYSTEM_PARAM, which dials on tap,
 * and the customer-service enquiry page of the CSENQUIRYURL setting.
 */
public class ApiCallbacks extends BaseFragment {

    private View rootView;
    private TextView hotlineText;
    private WebView enquiryWebView;

    private void setupView() {
        // Declared final so the click listener below can capture it. The number shown and dialled
        // is the one read at setup, not any later value.
        final String hotlineNumber = HotlineConfig.getInstance().getHotlineNumber();
        if (TextUtils.isEmpty(hotlineNumber)) {
            hotlineText.setVisibility(View.GONE);
        } else {
            hotlineText.setVisibility(View.VISIBLE);
            hotlineText.setText(hotlineNumber);
            // Same dial action and log as the hotline dialog of MainSectionBaseActivity.
            hotlineText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().logEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK",
                            -1, -1, -1, "Hotline button click");
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotlineNumber)));
                }
            });
        }

        // The cast expects a String under this key. A missing key gives null, which
        // TextUtils.isEmpty treats as empty, so the web view is hidden.
        String enquiryUrl = (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.CSENQUIRYURL);
        if (TextUtils.isEmpty(enquiryUrl)) {
            enquiryWebView.setVisibility(View.GONE);
        } else {
            enquiryWebView.setVisibility(View.VISIBLE);
            enquiryWebView.getSettings().setJavaScriptEnabled(true);
            // Links stay in the page instead of leaving for an outside browser.
            enquiryWebView.setWebViewClient(new WebViewClient());
            enquiryWebView.loadUrl(enquiryUrl);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.fragmentContactUs, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups go through rootView, the view returned by onCreateView, which is the same view
        // passed in here.
        hotlineText = (TextView) rootView.findViewById(PrimaryResourceIds.contactHotlineText);
        enquiryWebView = (WebView) rootView.findViewById(PrimaryResourceIds.contactEnquiryWebView);
    }
}
