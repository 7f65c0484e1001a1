/*
 * Shows the iReceipt HTML passed in the ORDER_HISTORY_I_RECEIPT_WEB_CONTENT argument in a WebView,
 * with caching turned off. The WebView stays hidden until the page has finished loading.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvetec.iloyalty.fragment.BaseFragment;

public class StoreOrderHistoryIReceiptFragment extends BaseFragment {

    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(SecondaryResourceIds.fragmentStoreOrderHistoryIReceipt, container, false);

        webView = view.findViewById(PrimaryResourceIds.iReceiptWebView);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String html = getArguments().getString("ORDER_HISTORY_I_RECEIPT_WEB_CONTENT");
        // Hidden so that no half-rendered page is shown; onPageFinished makes it visible again.
        // The client is attached right after the load call, and because WebView loads
        // asynchronously the finish callback is still delivered.
        webView.setVisibility(View.GONE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }
}
