/*
 * Plays one video in an embedded player page. onCreate reads the link from the intent and reduces
 * it to an id. It then builds a WebView in code with JavaScript and autoplay allowed, and loads a
 * small page whose iframe points at the embed URL for that id. The WebView is paused and resumed
 * with the activity, and the back key tears it down before finishing.
 */
package com.cyvetec.iloyalty.activity.detail;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays one YouTube video, chosen by the "YOUTUBE_LINK" extra, in a WebView that is created in
 * code and added to the layout's container.
 */
public class YouTubeActivity extends Activity {

    private FrameLayout mContainer;

    private WebView mWebView;

    /**
     * Holds the extracted id, not the raw link, once readVideoId has run.
     */
    private String mVideoId;

    private void readVideoId() {
        mVideoId = getIntent().getExtras().getString("YOUTUBE_LINK");
        mVideoId = extractVideoId(mVideoId);
    }

    /**
     * Returns the 11-character id after "v=", "youtu.be/" or "embed/", so
     * "https://www.youtube.com/watch?v=abcdefghijk" gives "abcdefghijk". Null, blank or unmatched
     * input gives "".
     */
    public static String extractVideoId(String youtubeLink) {
        // The id is exactly 11 characters from letters, digits, underscore and hyphen. Matching
        // stops after 11, so in "v=abcdefghijkl" the last letter is left off.
        String pattern = "(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{11})";
        String videoId = "";
        if (youtubeLink != null && youtubeLink.trim().length() > 0) {
            Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(youtubeLink);
            if (matcher.find()) {
                videoId = matcher.group(1);
            }
        }
        return videoId;
    }

    private void loadPlayer() {
        // Escape the id so it stays inside the attribute value
        String safeVideoId = mVideoId.replace("\"", "").replace("<", "").replace("&", "");

        // In String.format, %% is a literal percent sign, so the iframe gets a width and height of
        // 100%, while %s takes the id.
        String html = String.format(
            "<html><body style=\"margin:0\">"
            + "<iframe width=\"100%%\" height=\"100%%\" frameborder=\"0\" allowfullscreen "
            + "src=\"https://www.youtube.com/embed/%s?autoplay=1\"></iframe>"
            + "</body></html>",
            safeVideoId);

        // The https base URL gives the page an origin the embedded player accepts.
        mWebView.loadDataWithBaseURL("https://www.youtube.com/", html, "text/html", "utf-8", null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        setContentView(SecondaryResourceIds.activityDetailYoutube);

        mContainer = (FrameLayout) findViewById(PrimaryResourceIds.container);

        // The WebView is built with the application context and not the activity.
        mWebView = new WebView(getApplicationContext());
        mWebView.setBackgroundColor(getResources().getColor(ColorIds.colorWhite));

        mContainer.addView(mWebView);
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Lets autoplay=1 start the video without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id must be read before the page is built, because loadPlayer formats mVideoId.
        readVideoId();
        setupWebView();
        loadPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.onPause();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back pauses playback, detaches the WebView and destroys it before finishing.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            mWebView.onPause();
            mContainer.removeAllViews();
            mWebView.destroy();
            finish();
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume follow the activity, so playback stops while the screen is hidden.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }
}
