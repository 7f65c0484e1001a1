/*
 * Shows a settings-map HTML text in a WebView inside a fixed HTML page. The fragment lifecycle
 * does the work in order: onCreateView inflates the layout, onViewCreated finds the WebView in it,
 * and onActivityCreated, which runs after both, builds the page and loads it. The text comes from
 * getSettingText, the one hook a subclass overrides to show a different setting in the same page.
 */
package app.policy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.LocaleHelper;

import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

/**
 * Side-menu page (HARDCODE_POLICY) showing the data policy text of the settings map, the same text
 * the terms-of-service screen shows.
 */
public class PolicyFragment extends BaseFragment {

    private View rootView;
    private WebView contentWebView;

    /**
     * The HTML of the page, picked for the current locale.
     */
    protected String getSettingText() {
        // The map values are cast to String, so a value of another type throws ClassCastException
        // here. LocaleHelper picks among the EN, ZH and SC entries for the current locale.
        return LocaleHelper.getInstance().getLocaleText((String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.DATAPOLICY_EN),
                (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.DATAPOLICY_ZH),
                (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.DATAPOLICY_SC));
    }

    private void setupView() {
        // The page head fixes UTF-8 and a device-width viewport capped at scale 1, so the text
        // wraps to the screen width and cannot be zoomed in.
        String htmlText = "<html>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">" +
                "<body>";
        // A missing setting gives an empty page rather than the text "null".
        String settingText = getSettingText();
        if (settingText != null) {
            htmlText += settingText;
        }
        htmlText += "</body></html>";
        // With a null base URL the page loads as about:blank, and the encoding passed matches the
        // meta tag in the head.
        contentWebView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.fragmentPolicy, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentWebView = (WebView) rootView.findViewById(PrimaryResourceIds.policyWebView);
    }
}
