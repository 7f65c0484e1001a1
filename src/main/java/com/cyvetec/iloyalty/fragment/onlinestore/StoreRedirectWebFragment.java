/*
 * Loads a store-selection web flow in a WebView, using the method, URL and parameters from the
 * launching Activity's intent, and watches for navigation to the callback URL. If a request to the
 * callback URL carries code, name and addr query parameters, they are packed into JSON at once. In
 * the POST flow, when a callback page finishes loading, its HTML is pulled out through the HTMLOUT
 * JavaScript bridge and its last text node is parsed as JSON. Both paths end in getContentSuccess,
 * which sets the result and finishes the Activity.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.resources.ServerEnvConfig;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import com.cyvetec.iloyalty.fragment.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StoreRedirectWebFragment extends BaseFragment {

    private WebView webView;
    private String url;
    private String redirectUrl = "";
    private String mRedirectMethod;
    private String mRedirectParams;
    /**
     * Written in onPageFinished and read by processHTML, which WebView calls on its own background
     * thread, so it is volatile; it lets the bridge check that the callback page is still the one
     * loaded.
     */
    private volatile String mFinishedPageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SecondaryResourceIds.fragment_store_redirect_web, container, false);

        webView = (WebView) view.findViewById(PrimaryResourceIds.store_redirect_web_view);

        // onActivityCreated uses these values without null checks, so REDIRECT_METHOD,
        // REDIRECT_URL and REDIRECT_PARAMS must be present in the launching intent.
        mRedirectMethod = getActivity().getIntent().getStringExtra("REDIRECT_METHOD");
        url = getActivity().getIntent().getStringExtra("REDIRECT_URL");
        mRedirectParams = getActivity().getIntent().getStringExtra("REDIRECT_PARAMS");

        // Prefix marking the end of the web flow; when it is null or empty, the page-finished,
        // intercept and bridge handlers all skip their work.
        redirectUrl = getActivity().getIntent().getStringExtra("CALLBACK_URL");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mFinishedPageUrl = url;

                if (!TextUtils.isEmpty(redirectUrl)) {
                    // Only the POST flow scrapes the page, and here the method is compared
                    // case-insensitively. The view is hidden, then the injected script wraps the
                    // html element's markup in one head element and passes it to processHTML.
                    if (url.startsWith(redirectUrl) && "POST".equals(mRedirectMethod.toUpperCase())) {
                        webView.setVisibility(View.INVISIBLE);
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // SSL errors are only ignored in server environment 4
                if (ServerEnvConfig.serverEnv == 4) {
                    handler.proceed();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Runs for every resource request. For example, a callback request ending in
                // ?code=12&name=A&addr=B gives storeid 12, storename A and address B; if any of
                // the three is missing or empty, nothing is sent.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    if (url.startsWith(redirectUrl)) {
                        try {
                            Uri uri = Uri.parse(url);
                            String storeId = uri.getQueryParameter("code");
                            String storeName = uri.getQueryParameter("name");
                            String addr = uri.getQueryParameter("addr");

                            if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(addr)) {
                                JSONObject jsonBody = new JSONObject();

                                // mRedirectParams is parsed as a URL query only to get its
                                // parameter names; for example, a=1&b=2 gives a and b. The values
                                // are then read from the callback URI, and org.json's put with a
                                // null value removes the key, so names absent from the callback
                                // are left out.
                                Set<String> keys = Uri.parse("http://test.com?" + mRedirectParams).getQueryParameterNames();
                                for (String key : keys) {
                                    jsonBody.put(key, uri.getQueryParameter(key));
                                }

                                jsonBody.put("storeid", storeId);
                                jsonBody.put("storename", storeName);
                                jsonBody.put("address", addr);

                                getContentSuccess(jsonBody);
                            }

                        } catch (Exception e) {
                            // do nothing (just for try parse uri)
                        }
                    }
                }

                // Always falls through, so the WebView still loads the callback request itself,
                // even after getContentSuccess has finished the Activity.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView rather than handing
                // it to another app.
                return false;
            }

        });
        // The name HTMLOUT must match the window.HTMLOUT object used by the script injected in
        // onPageFinished.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Only the exact strings POST and GET start a load; any other method leaves the WebView
        // blank. POST sends the parameters as a body in the default charset, and GET appends them,
        // so url x with params a=1 becomes x?a=1.
        if (mRedirectMethod.equals("POST")) {
            byte[] post = mRedirectParams.getBytes(Charset.defaultCharset());

            webView.postUrl(url, post);

        } else if (mRedirectMethod.equals("GET")) {
            webView.loadUrl(url.concat("?").concat(mRedirectParams));
        }

        webView.setInitialScale(200);
    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void processHTML(String html) throws IOException, JSONException, XmlPullParserException {
            // Reads the volatile field once so the check and the decision use the same value; HTML
            // from any page other than the callback is ignored.
            String pageUrl = mFinishedPageUrl;
            if (TextUtils.isEmpty(redirectUrl) || pageUrl == null || !pageUrl.startsWith(redirectUrl)) {
                return;
            }

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(html));
            int eventType = xpp.getEventType();

            JSONObject jsonObject = null;

            // Each TEXT event replaces jsonObject, so the result comes from the last text node. A
            // text node that is not valid JSON throws before getContentSuccess runs, and with no
            // text the object stays null.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.TEXT) {
                    jsonObject = new JSONObject(xpp.getText());
                }

                eventType = xpp.next();
            }

            getContentSuccess(jsonObject);
        }

    }

    /**
     * Reuses the launching intent as the result data. With null JSON no result is set, so the
     * caller gets the Activity default of RESULT_CANCELED, but the Activity finishes either way.
     */
    private void getContentSuccess(JSONObject jsonObject) {
        // Redirect the JSON data to the result caller
        Intent intent = getActivity().getIntent();
        if (jsonObject != null) {
            intent.putExtra("REDIRECT_RESPONSE_JSON", jsonObject.toString());
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();
    }

}
