// Stand-in for Android-Request-Inspector-WebView's RequestInspectorWebViewClient (not the vendor's code): written from the app's callers.
package com.acsbendi.requestinspectorwebview;

import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewClient that hands each intercepted request to shouldInterceptRequest(WebView,
 * WebViewRequest) together with its body. WebView does not expose request bodies, so a small
 * script put into every page records the bodies of form submissions and XMLHttpRequests through a
 * JavaScript interface before they are sent; the intercepted request is then matched to its
 * recording by URL and method.
 */
public class RequestInspectorWebViewClient extends WebViewClient {

    private static final String INTERFACE_NAME = "RequestInspection";

    /**
     * Records bodies only for form submissions and XMLHttpRequest.send; fetch calls are never
     * recorded here, unlike the library, which also records them, so a fetch request reaches
     * shouldInterceptRequest with an empty body.
     */
    private static final String RECORDER_SCRIPT = "(function(){"
            + "if(window.__requestInspection)return;window.__requestInspection=true;"
            + "function abs(u){var a=document.createElement('a');a.href=u||location.href;return a.href;}"
            + "function enc(form){var p=[];for(var i=0;i<form.elements.length;i++){var e=form.elements[i];"
            + "if(!e.name||e.disabled)continue;if((e.type==='checkbox'||e.type==='radio')&&!e.checked)continue;"
            + "p.push(encodeURIComponent(e.name)+'='+encodeURIComponent(e.value));}return p.join('&');}"
            + "function rec(form){" + INTERFACE_NAME + ".recordRequest(abs(form.getAttribute('action')),"
            + "(form.method||'GET').toUpperCase(),enc(form));}"
            + "document.addEventListener('submit',function(ev){rec(ev.target);},true);"
            + "var submit=HTMLFormElement.prototype.submit;"
            + "HTMLFormElement.prototype.submit=function(){rec(this);return submit.apply(this,arguments);};"
            + "var open=XMLHttpRequest.prototype.open;var send=XMLHttpRequest.prototype.send;"
            + "XMLHttpRequest.prototype.open=function(m,u){this.__ri=[String(m).toUpperCase(),abs(u)];"
            + "return open.apply(this,arguments);};"
            + "XMLHttpRequest.prototype.send=function(b){if(this.__ri)" + INTERFACE_NAME
            + ".recordRequest(this.__ri[1],this.__ri[0],typeof b==='string'?b:'');"
            + "return send.apply(this,arguments);};"
            + "})();";

    private final Map<String, String> recordedBodies = new HashMap<>();

    public RequestInspectorWebViewClient(WebView webView) {
        webView.addJavascriptInterface(new Recorder(), INTERFACE_NAME);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        view.evaluateJavascript(RECORDER_SCRIPT, null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(RECORDER_SCRIPT, null);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        String method = request.getMethod();
        String body;
        synchronized (recordedBodies) {
            body = recordedBodies.remove(key(method, url));
        }
        return shouldInterceptRequest(view, new WebViewRequest(url, method, body));
    }

    /**
     * Override to answer a request; the default lets the WebView load it (through
     * shouldInterceptRequest(WebView, String)).
     */
    @SuppressWarnings("deprecation")
    public WebResourceResponse shouldInterceptRequest(WebView view, WebViewRequest request) {
        return this.shouldInterceptRequest(view, request.getUrl());
    }

    private static String key(String method, String url) {
        return (method == null ? "GET" : method.toUpperCase()) + " " + url;
    }

    private class Recorder {
        @JavascriptInterface
        public void recordRequest(String url, String method, String body) {
            if (url == null) {
                return;
            }
            synchronized (recordedBodies) {
                recordedBodies.put(key(method, url), body == null ? "" : body);
            }
        }
    }
}
