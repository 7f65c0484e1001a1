/*
 * Shows one web page inside the app. onCreateView inflates the layout and onViewCreated finds the
 * WebView; onActivityCreated then reads the URL and item id from the arguments and loads the page.
 * setupView relies on that order, because it needs the WebView found earlier and the arguments
 * read just before it. Link taps are first offered to the deep-link handler, and the WebView is
 * torn down together with the fragment's view.
 */
package app.browser;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.util.BrowserUtil;
import com.cyvetec.iloyalty.util.LogController;

/**
 * WebView page for a URL: the page of BrowserActivity (its intent extras are the arguments) and
 * the swipe or container page of an INAPPBROWSER section
 * (BrowserUtil.getBrowserFragmentArgument).
 */
public class InAppBrowserFragment extends BaseFragment {

    private View rootView;
    private WebView webView;
    /**
     * Stays null when there are no arguments or no URL key, and then nothing is loaded.
     */
    private String targetUrl;
    /**
     * Used only in the log line.
     */
    private String itemId;

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUrl = bundle.getString(BrowserUtil.KEY_URL_BASE);
            itemId = bundle.getString(BrowserUtil.KEY_ITEM_ID);
        }
    }

    private void setupView() {
        // JavaScript is turned on before the first load, so the page's scripts run from the start.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that are internal deep links open their screen; any other link stays in
                // this page.
                return BrowserUtil.tryToOpenAsDeeplink(url, getActivity());
            }
        });
        LogController.log("[InAppBrowserFragment]item " + itemId + " url = " + targetUrl);
        // A null or empty URL leaves the WebView blank instead of loading an empty address.
        if (targetUrl != null && !targetUrl.isEmpty()) {
            webView.loadUrl(targetUrl);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBundle();
        setupView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.fragmentInAppBrowser, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) rootView.findViewById(PrimaryResourceIds.inAppBrowserWebView);
    }

    @Override
    public void onDestroyView() {
        // The WebView is stopped with its page, so a page swiped away does not keep loading.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            // With the field set to null, a later onDestroyView has nothing to destroy, and a
            // recreated view gets a fresh WebView in onViewCreated.
            webView = null;
        }
        super.onDestroyView();
    }
}
