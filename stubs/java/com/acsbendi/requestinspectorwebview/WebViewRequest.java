// Stand-in for Android-Request-Inspector-WebView's WebViewRequest (not the vendor's code): written from the app's callers.
package com.acsbendi.requestinspectorwebview;

/**
 * A request made by a WebView page: URL, method and body (form data as
 * application/x-www-form-urlencoded text, "" when there is none or it is unknown).
 */
public class WebViewRequest {

    private final String url;
    private final String method;
    private final String body;

    public WebViewRequest(String url, String method, String body) {
        this.url = url;
        this.method = method == null ? "GET" : method;
        this.body = body == null ? "" : body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
