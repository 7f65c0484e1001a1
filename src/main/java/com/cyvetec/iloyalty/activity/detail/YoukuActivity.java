/*
 * Plays one video in a WebView that this activity builds in code. onCreate runs readVideoId,
 * setupWebView and loadPlayer in that order: the link from the intent is reduced to an id, a
 * JavaScript-enabled WebView is attached to the container, and an HTML page loads a remote player
 * script with that id. The lifecycle callbacks and the back key pause the WebView by reflection
 * through the stored class, and back also detaches and destroys it before finishing.
 */
package com.cyvetec.iloyalty.activity.detail;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoukuActivity extends Activity {

    private FrameLayout mContainer;

    private WebView mWebView;

    /**
     * Set in setupWebView; the pause calls below look up onPause on this class.
     */
    private Class<?> mWebViewClass;

    private String mVideoId;

    private void readVideoId() {
        // If the YOUKU_LINK extra is missing, getString yields null and the id ends up empty.
        mVideoId = getIntent().getExtras().getString("YOUKU_LINK");
        mVideoId = extractVideoId(mVideoId);
    }

    /**
     * Captures the text after "id_" up to the first dot, ignoring case, and keeps the last match
     * if there are several: "v_show/id_AbC12.html" gives "AbC12", and "id_a.id_b.html" gives "b".
     * Null, blank or non-matching input returns an empty string.
     */
    public static String extractVideoId(String youkuLink) {
        String pattern = "id_([^\\.]+)";
        String videoId = "";
        if (youkuLink != null && youkuLink.trim().length() > 0) {
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(youkuLink);

            while (matcher.find()) {
                videoId = matcher.group(1);
            }
        }
        return videoId;
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again; a '<' becomes \x3c so the id cannot close the script tag.
     */
    private void loadPlayer() {

        // Escape the id so it stays inside the script's string literal
        String safeVideoId = mVideoId.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");

        String html = String.format(
            "<html><body>"
            + "<div id=\"youkuplayer\" style=\"width:100%%;height:100%%\"></div>\n"
            + "<script type=\"text/javascript\" src=\"http://player.youku.com/jsapi\"></script>\n"
            + "<script type=\"text/javascript\">\n"
            + "player = new YKU.Player('youkuplayer',{\n"
            + "styleid: '0',\n"
            + "client_id: 'YOUR_YOUKU_CLIENT_ID',\n"
            + "vid: '%s',\n"
            + "autoplay: true});\n"
            + "</script></body></html>",
            safeVideoId);

        // Loading with an http base URL gives the page that origin instead of a data: one.
        mWebView.loadDataWithBaseURL("http://localhost/", html, "text/html", "utf-8", null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        setContentView(SecondaryResourceIds.activityDetailYouku);

        mContainer = (FrameLayout) findViewById(PrimaryResourceIds.container);

        mWebView = new WebView(getApplicationContext());
        mWebView.setBackgroundColor(getResources().getColor(ColorIds.colorWhite));
        mWebViewClass = mWebView.getClass();

        mContainer.addView(mWebView);
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Navigation to the custom scheme is swallowed by returning true, so the WebView does not
        // load it; any other URL gets the default handling. Both overloads are overridden because
        // older platform versions call only the String one.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if ("youku".equals(request.getUrl().getScheme()))
                    return true;

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("youku://"))
                    return true;

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readVideoId();
        setupWebView();
        loadPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{ mWebViewClass.getMethod("onPause").invoke(mWebView,(Object[])null); }
        catch(Exception e) { e.printStackTrace(); }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back pauses the WebView, removes it from the container and only then destroys it; the
        // key is consumed and the activity finishes even if those steps throw.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            try {
                mWebViewClass.getMethod("onPause").invoke(mWebView,(Object[])null);
                mContainer.removeAllViews();
                mWebView.destroy();
            } catch(Exception e) { e.printStackTrace(); }
            finish();
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{ mWebViewClass.getMethod("onPause").invoke(mWebView,(Object[])null); }
        catch(Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{ mWebViewClass.getMethod("onPause").invoke(mWebView,(Object[])null); }
        catch(Exception e) { e.printStackTrace(); }
    }
}
