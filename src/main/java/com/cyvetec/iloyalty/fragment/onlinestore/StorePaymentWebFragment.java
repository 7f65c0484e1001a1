/*
 * Runs an order's payment in a WebView and turns the gateway's result page into an in-app outcome.
 * The page at submitOrder.paymentGatewayUrl is loaded first. When a page whose URL starts with
 * submitOrder.redirectUrl finishes, injected JavaScript passes its HTML to the HTMLOUT bridge,
 * which parses the text as JSON into a BaseAPIObject and shows a success or failure dialog. The
 * dialog results come back through onActivityResult, which removes the paid items from the saved
 * cart and moves on to order history or the notification settings. When CommonValues.falseFlag is
 * set, Alipay URLs are handed to the Alipay SDK or app, and a timeout runnable covers a result
 * page that never answers.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.AttrIds;
import app.resources.CommonValues;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.acsbendi.requestinspectorwebview.RequestInspectorWebViewClient;
import com.acsbendi.requestinspectorwebview.WebViewRequest;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.onlinestore.StoreCheckoutActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ShoppingCartGroup;
import com.cyvetec.iloyalty.pojo.ShoppingCartItem;
import com.cyvetec.iloyalty.pojo.SubmitOrder;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;
import com.google.gson.Gson;

import app.retain.OnlineStoreRetainFragment;

import dialog.AlertDialogFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StorePaymentWebFragment  extends BaseFragment {

    private OnlineStoreRetainFragment retainFragment;
    /**
     * Request codes given to the dialogs as target codes; onActivityResult switches on these
     * values to decide what follows each dialog.
     */
    private final static int ERROR_DIALOG_REQUEST_CODE = 1234;
    private final int ORDER_SUCCESS_REQUEST_CODE = 6001;
    private final int SHOW_PUSH_REQUEST_CODE = 6002;
    /**
     * Set just before opening the app's system settings page, so that onResume sends the user on
     * to order history when they come back.
     */
    private boolean backFromSettingPage = false;
    /**
     * Items that were paid for, taken from the arguments; after a successful payment they are
     * matched by itemId against the saved cart and removed from it.
     */
    private ArrayList<ShoppingCartItem> selectedCartItem;
    /**
     * Supplies paymentGatewayUrl, the first page loaded, and redirectUrl, the prefix that marks
     * the result page; the client callbacks read it on every request, so the arguments must carry
     * it.
     */
    private SubmitOrder submitOrder;
    private WebView webView;
    /**
     * The timeout runnable is posted here with a delay and removed in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true once processHTML accepts a result; after that onPageFinished stops injecting
     * the script and the timeout runnable does nothing.
     */
    private boolean isRedirect = false;
    /**
     * isFailNotPrompt with volleyError, and isSuccessNotPrompt with successResponse, hold an
     * outcome whose dialog threw while being shown, so that onResume can show it again.
     */
    private boolean isFailNotPrompt = false;
    private VolleyError volleyError = null;
    private BaseAPIObject successResponse = null;
    private boolean isSuccessNotPrompt = false;
    /**
     * Volatile because onPageFinished writes it on the UI thread, while processHTML reads and
     * clears it on the WebView's JavaScript bridge thread.
     */
    private volatile boolean isResultPageLoaded = false;

    /**
     * Timeout for the result page, posted from the string overload of shouldInterceptRequest. When
     * it fires while the fragment is visible and no result has been accepted, it closes the
     * loading dialog and reports a failure with a null error, which shows the generic payment
     * gateway failure alert.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(isVisible() && !isRedirect){
                try {
                    dismissLoadingDialog();

                    onVerifyPaymentErrorResponse(null);
                }catch (Exception e){
                    LogController.log(e.getLocalizedMessage());
                }
            }
        }
    };

    /**
     * Launches the intent described by an Alipay app URL. Any parse or launch exception is only
     * logged, so the WebView simply stays on its current page.
     */
    private void startAlipayActivity(String url) {
        LogController.log("alipay", "startUp");
        try {
            // URI_INTENT_SCHEME parses intent:-style URLs. The category, null component and null
            // selector limit the launch to browsable activities, chosen by the system.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            startActivity(intent);
            LogController.log("alipay", "start intent = " + intent.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogController.log("alipay", "error " + e.getMessage());
        }
    }

    /**
     * Java side of the bridge registered under the name HTMLOUT; the script injected in
     * onPageFinished calls processHTML with the HTML of the finished result page.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void processHTML(String html) {
            // A call is accepted only while onPageFinished has armed the flag. Clearing it here
            // and setting isRedirect means each arming yields at most one result, and later calls
            // are ignored.
            if (!isResultPageLoaded) {
                LogController.log("StorePaymentWebFragment","[MyJavaScriptInterface]result page not loaded");
                return;
            }
            isResultPageLoaded = false;
            isRedirect = true;
            LogController.log("StorePaymentWebFragment","[MyJavaScriptInterface]html:"+html);
            try {
                Gson gson = new Gson();
                // Html.fromHtml drops the markup and decodes entities, so a result page whose only
                // text is a JSON object such as {"status":0} gives a BaseAPIObject with status 0.
                // Empty text makes Gson return null; the toString call then throws, and the catch
                // below reports a failure.
                BaseAPIObject baseAPIObject = gson.fromJson(Html.fromHtml(html).toString(), BaseAPIObject.class);
                LogController.log("StorePaymentWebFragment","[processHTML]baseAPIObject:"+baseAPIObject.toString());
                onVerifyPaymentResponse(baseAPIObject);
            }catch (Exception e){
                // The bridge runs off the UI thread, so the failure dialog is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onVerifyPaymentErrorResponse(null);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The retain fragment obtained here is removed again in onDetach.
        this.retainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(this.getFragmentManager(),this);
        selectedCartItem = getArguments().getParcelableArrayList("SELECTED_SHOPPING_CART_ITEM");
        submitOrder = (SubmitOrder) getArguments().getSerializable("SUBMIT_ORDER");
        // webView was set in onCreateView, which runs before onActivityCreated, so it is not null
        // here.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // RequestInspectorWebViewClient supplies a WebViewRequest that carries the method and body
        // of each request, which the interception below replays.
        webView.setWebViewClient(new RequestInspectorWebViewClient(webView) {
            boolean isPageJustStarted = false;

            // Returns an empty map when no auth token is stored; otherwise a single Authorization
            // header whose value is the stored token as it is.
            private Map<String, String> getCustomHeaders() {
                String token = SharedPreferenceHelper.getInstance().getAuthToken();
                if (TextUtils.isEmpty(token)) {
                    return Collections.emptyMap();
                }
                Map<String, String> headers = new Hashtable<>();
                headers.put("Authorization", token);
                return headers;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogController.log("StorePaymentWebFragment", "[onPageFinished]url:" + url);
                LogController.log("StorePaymentWebFragment", "[onPageFinished]submitOrder.redirectUrl:" + submitOrder.redirectUrl);
                LogController.log("StorePaymentWebFragment", "[onPageFinished]isRedirect:" + isRedirect);
                super.onPageFinished(view, url);
                // The page is armed only when redirectUrl is not empty, the finished URL starts
                // with it, and no result has been accepted yet; a redirect URL that merely adds a
                // query string to the prefix also matches. The WebView is hidden so the raw result
                // text is not shown.
                if (!TextUtils.isEmpty(submitOrder.redirectUrl) && url.startsWith(submitOrder.redirectUrl) && !isRedirect) {
                    LogController.log("StorePaymentWebFragment", "[onPageFinished]processHTML");
                    webView.setVisibility(View.INVISIBLE);
                    isResultPageLoaded = true;
                    // A javascript: URL runs the script inside the current page; it reads the html
                    // element's inner HTML and calls the bridge registered as HTMLOUT below.
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogController.log("StorePaymentWebFragment", "[onReceivedSslError]error:" + error.toString());
                // cancel aborts the load on any certificate error, so such a page is never shown
                // or parsed.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebViewRequest request) {
                // When CommonValues.defaultFlag is set, requests to the redirect prefix are
                // fetched here with HttpURLConnection, replaying their method and body and adding
                // the headers from getCustomHeaders, and the response is handed to the WebView in
                // place of its own load.
                if (CommonValues.defaultFlag) {
                    String url = request.getUrl().toString();
                    if (!TextUtils.isEmpty(submitOrder.redirectUrl) && url.startsWith(submitOrder.redirectUrl)) {
                        try {
                            //create urlConnection
                            URLConnection urlConnection = new URL(url).openConnection();
                            HttpURLConnection urlConnection2 = (HttpURLConnection) urlConnection;
                            //set Method
                            urlConnection2.setRequestMethod(request.getMethod());
                            //set Header
                            for (Map.Entry<String, String> item : getCustomHeaders().entrySet()) {
                                urlConnection2.setRequestProperty(item.getKey(), item.getValue());
                            }
                            // A POST body is sent as a UTF-8 URL-encoded form, written and closed
                            // before the response is read.
                            if ("post".equalsIgnoreCase(request.getMethod())) {//POST method need to write the form data
                                urlConnection2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                                urlConnection2.setDoOutput(true);
                                OutputStream os = urlConnection2.getOutputStream();
                                OutputStreamWriter bw = new OutputStreamWriter(os, "UTF-8");
                                bw.write(request.getBody());
                                bw.flush();
                                bw.close();
                                os.close();
                            }

                            urlConnection2.connect();
                            InputStream inputStream;
                            // Integer division groups status codes by hundreds, so 200 to 299 read
                            // the normal stream and anything else, such as 404 (404 / 100 = 4),
                            // reads the error stream. The WebView always gets the body labelled as
                            // UTF-8 text/html, with no status code passed on.
                            if (urlConnection2.getResponseCode() / 100 == 2) {
                                inputStream = urlConnection2.getInputStream();
                            } else {
                                inputStream = urlConnection2.getErrorStream();
                            }
                            return new WebResourceResponse("text/html", "UTF-8", inputStream);
                        } catch (IOException e) {
                            // Returning null lets the WebView load the request itself as usual.
                            return null;
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                // The request-based overload defers to the string overload, so both callback forms
                // share one decision path.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogController.log("shouldOverrideUrlLoading");
                // Alipay handling, used only when CommonValues.falseFlag is set.
                if (CommonValues.falseFlag) {
                    // Alipay app-launch URLs are sent to the system, and returning true keeps the
                    // WebView from loading them.
                    if (url.contains("platformapi/startApp")){
                        startAlipayActivity(url);
                        isPageJustStarted = true;
                        return true;
                    }
                    // Without the Alipay app installed, the WebView loads the URL as usual.
                    if(!DeviceUtil.isPackageInstalled("com.eg.android.AlipayGphone",getActivity().getPackageManager())){
                        //alipay is not exist
                        return false;
                    }
                    PayTask task = new PayTask(getActivity());
                    // The SDK reports whether it took over the URL; when it did, its callback
                    // later gives a return URL that is loaded back into the WebView with the auth
                    // headers.
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            LogController.log("StorePaymentWebFragment","H5PayResultModel:{\n  resultCode:"+result.getResultCode()+",\n  returnUrl:"+result.getReturnUrl()+"\n}");
                            String aliPayReturnUrl = result.getReturnUrl();
                            // WebView calls must run on the UI thread, so the callback posts the
                            // load there; an empty or null return URL loads nothing.
                            getActivity().runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    if (aliPayReturnUrl != null && !aliPayReturnUrl.isEmpty()) {
                                        webView.loadUrl(aliPayReturnUrl, getCustomHeaders());
                                    }
                                }
                            });
                        }
                    });
                    if (isIntercepted) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // With both flags off, navigations to the redirect prefix are reloaded with
                    // the auth headers, and returning true cancels the original header-less load.
                    if (!CommonValues.defaultFlag && !TextUtils.isEmpty(submitOrder.redirectUrl) && url.startsWith(submitOrder.redirectUrl)) {
                        view.loadUrl(url, getCustomHeaders());
                        return true;
                    }
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogController.log("[shouldInterceptRequest]");
                if (!TextUtils.isEmpty(submitOrder.redirectUrl) && url.startsWith(submitOrder.redirectUrl)) {
                    if (CommonValues.falseFlag) {
                        LogController.log("[shouldInterceptRequest]show loading");
                        showLoadingDialog(false);
                        // postDelayed takes milliseconds, so the stored connect timeout is used as
                        // a value in milliseconds.
                        handler.postDelayed(runnable, SharedPreferenceHelper.getInstance().getConnectTimeOut());
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

        });
        // The name must match window.HTMLOUT in the script injected by onPageFinished.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        // Use builtInZoomControls
        webView.getSettings().setBuiltInZoomControls(true); //builtInZoomControls: a setting for the built-in zoom mechanisms.
        webView.getSettings().setDisplayZoomControls(false); //displayZoomControls: a setting for the on-screen zoom controls.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The gateway is loaded only after the client and the bridge are installed, so the first
        // page already passes through them.
        webView.loadUrl(this.submitOrder.paymentGatewayUrl);
        // The initial zoom is 200 percent.
        webView.setInitialScale(200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogController.log("StorePaymentWebFragment requestCode:"+requestCode +", resultCode:"+resultCode);
        switch (requestCode) {
            case ORDER_SUCCESS_REQUEST_CODE:
                List<ShoppingCartGroup> shoppingCartList = SharedPreferenceHelper.getInstance().getShoppingCartList();
                // Both loops run backwards, so removing entry i or j shifts only entries already
                // visited; with groups [A, B], removing B at index 1 leaves A at index 0 still to
                // be checked.
                for (int i = shoppingCartList.size() - 1; i >= 0; i--) {
                    ShoppingCartGroup shoppingCartGroup = shoppingCartList.get(i);
                    for (int j = shoppingCartGroup.getShoppingCartItemList().size() - 1; j >= 0; j--) {
                        ShoppingCartItem shoppingCartItem = shoppingCartGroup.getShoppingCartItemList().get(j);
                        // Matching is by itemId. The inner loop stops after a removal, so index j
                        // is removed at most once.
                        for (ShoppingCartItem tempItem : selectedCartItem) {
                            if (tempItem.itemId == shoppingCartItem.itemId) {
                                shoppingCartGroup.getShoppingCartItemList().remove(j);
                                break;
                            }
                        }
                    }
                    // A group left with no items is dropped from the cart as well.
                    if (shoppingCartGroup.getShoppingCartItemList().size() == 0) {
                        shoppingCartList.remove(shoppingCartGroup);
                    }
                }

                // The cart is saved once, after all removals.
                SharedPreferenceHelper.getInstance().setShoppingCartList(shoppingCartList);

                LogController.log("[StorePaymentWebFragment]notification:"+ DeviceUtil.isNotificationEnabled(getContext()));
                // With notifications enabled, the user goes straight to order history and the
                // order-placed state is set; otherwise a prompt offers settings or OK, and its
                // answer returns under SHOW_PUSH_REQUEST_CODE.
                if(DeviceUtil.isNotificationEnabled(getContext())){
                    startActivity(new Intent(getActivity(),
                            StoreOrderHistoryActivity.class));
                    getActivity().overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                    AppState.getInstance().setOrderPlaced(true);
                    getActivity().finish();
                }else {
                    showAlertDialog(null,
                            DataUtil.getStringFromLanguageMap("alert_allow_push_for_order_notification"),
                            getString(StringRes.settings),
                            getString(StringRes.ok),
                            SHOW_PUSH_REQUEST_CODE, false);
                }
                break;
            case SHOW_PUSH_REQUEST_CODE:
                // RESULT_OK opens this package's app-details settings page; backFromSettingPage
                // then makes onResume go on to order history. RESULT_CANCELED goes to order
                // history at once.
                if(resultCode == Activity.RESULT_OK){
                    backFromSettingPage = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:"+"com.cyvetec.iloyalty");
                    intent.setData(uri);
                    startActivity(intent);
                }else if(resultCode == Activity.RESULT_CANCELED){
                    startActivity(new Intent(getActivity(),
                            StoreOrderHistoryActivity.class));
                    getActivity().overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                    getActivity().finish();
                }
                break;
            // Closing an error dialog backs out of the payment page.
            case ERROR_DIALOG_REQUEST_CODE:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Alipay environment is chosen here, before any PayTask is created in
        // shouldOverrideUrlLoading.
        super.onCreate(savedInstanceState);
        //alipay setting
        if (CommonValues.falseFlag) {
            // The sandbox is used only when the setting map has the key set to exactly "SANDBOX".
            // Every other value, or a missing key, selects the live environment.
            if (AppState.getInstance().getSettingMap().containsKey(AppConfig.SettingKey.ALIPAYANDROIDENV) && "SANDBOX".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.ALIPAYANDROIDENV))) {
                LogController.log("StorePaymentWebFragment Alipay SANDBOX");
                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);// 切换为沙箱模式
            } else {
                LogController.log("StorePaymentWebFragment Alipay Online");
                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);// 切换为在线模式
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = inflater.inflate(SecondaryResourceIds.storePaymentWebLayout, container, false);
        // The WebView must be found here, because onActivityCreated configures it and loads the
        // gateway.
        webView = (WebView) v.findViewById(PrimaryResourceIds.webView);

        return v;
    }

    @Override
    public void onDestroy() {
        // Drops a pending timeout so the failure path cannot run after the fragment is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the retain fragment obtained in onActivityCreated.
        this.removeRetainFragment(this.retainFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((StoreCheckoutActivity)getActivity()).setTitleString(DataUtil.getStringFromLanguageMap("payment_gateway_title"));
        // The user is coming back from the settings page opened in onActivityResult.
        if(backFromSettingPage) {
            startActivity(new Intent(getActivity(),
                    StoreOrderHistoryActivity.class));
            getActivity().overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
            getActivity().finish();
        }

        // Replays a success whose dialog threw before. The flag is cleared first, so a new failure
        // while showing it can set the flag again.
        if(isSuccessNotPrompt && successResponse != null) {
            isSuccessNotPrompt = false;
            onVerifyPaymentResponse(this.successResponse);
        }
        // The same replay for a failure whose dialog threw before.
        if(isFailNotPrompt) {
            isFailNotPrompt = false;
            onVerifyPaymentErrorResponse(volleyError);
        }
    }

    /**
     * Turns an error into an alert whose close returns through ERROR_DIALOG_REQUEST_CODE. A null
     * error shows the generic payment gateway failure; otherwise the message depends on the error
     * type, and NoConnectionError is tested before NetworkError, its Volley superclass. A
     * CyvetecVolleyError with status -2 logs the user out with the localized server message
     * instead of showing an alert.
     */
    public void onVerifyPaymentErrorResponse(VolleyError volleyError) {
        LogController.log("StorePaymentWebFragment","[onVerifyPaymentErrorResponse]");
        dismissLoadingDialog();

        try {
            if(volleyError == null) {
                Log.d(StorePaymentWebFragment.class.getSimpleName(), "volleyError = " + volleyError);
                this.showAlertDialog(getString(StringRes.errorTitle), DataUtil.getStringFromLanguageMap("alert_paymentgateway_fail"), this.getString(StringRes.ok), null, ERROR_DIALOG_REQUEST_CODE, false);

                return;
            }
            LogController.log("StorePaymentWebFragment","[onVerifyPaymentErrorResponse]volleyError:"+volleyError.toString());
            LogController.log(StorePaymentWebFragment.class.getSimpleName() + ":onVerifyPaymentErrorResponse volleyError:" + volleyError.toString());
            if (volleyError instanceof ServerError) {
                this.showAlertDialog(getString(StringRes.errorTitle), getString(StringRes.serverErrorMessage), getString(StringRes.ok), null, ERROR_DIALOG_REQUEST_CODE, false);
            } else if (volleyError instanceof AuthFailureError) {
                this.showAlertDialog(getString(StringRes.errorTitle), getString(StringRes.authFailureMessage), getString(StringRes.ok), null, ERROR_DIALOG_REQUEST_CODE, false);
            } else if (volleyError instanceof TimeoutError) {
                this.showAlertDialog(getString(StringRes.errorTitle), DataUtil.getStringFromLanguageMap("alert_api_call_timeout"), getString(StringRes.ok), null, ERROR_DIALOG_REQUEST_CODE, false);
            } else if (volleyError instanceof NoConnectionError) {
                this.showAlertDialog(getString(StringRes.errorTitle), DataUtil.getStringFromLanguageMap("alert_no_network_connection"), getString(StringRes.ok), null, ERROR_DIALOG_REQUEST_CODE, false);
            } else if (volleyError instanceof NetworkError) {
                this.showAlertDialog(getString(StringRes.errorTitle), DataUtil.getStringFromLanguageMap("alert_no_network_connection"), getString(StringRes.ok), null, ERROR_DIALOG_REQUEST_CODE, false);
            } else if (volleyError instanceof CyvetecVolleyError) {
                BaseAPIObject baseAPIObject = ((CyvetecVolleyError) volleyError).getmBaseAPIObject();

                if (baseAPIObject.getStatus() == -2) {
                    AccountManagerHelper.getInstance().logout(this.getActivity(), LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()));
                } else {
                    this.showAlertDialog(getString(StringRes.errorTitle), LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()), this.getString(StringRes.ok), null, ERROR_DIALOG_REQUEST_CODE, false);
                }
            }
        }catch (Exception e){
            isFailNotPrompt = true;
            this.volleyError = volleyError;
        }
    }

    /**
     * Status 0 shows the success alert under ORDER_SUCCESS_REQUEST_CODE, which leads to the cart
     * cleanup in onActivityResult. Any other status shows a payment failure alert under
     * ERROR_DIALOG_REQUEST_CODE, and null goes through the error path.
     */
    public void onVerifyPaymentResponse(final BaseAPIObject baseAPIObject) {
        LogController.log("StorePaymentWebFragment","[onVerifyPaymentResponse]response:"+(baseAPIObject!=null?baseAPIObject.toString():"null"));
        dismissLoadingDialog();
        try {
            // The dialogs are built on the UI thread because this method is also reached from the
            // JavaScript bridge thread. If posting throws, for example because getActivity()
            // returns null while the fragment is detached, the response is kept for onResume.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (baseAPIObject != null) {
                        if (baseAPIObject.getStatus() == 0) {
                            LogController.log(StorePaymentWebFragment.class.getSimpleName() + ":onVerifyPaymentResponse success");
                            String alert_checkout_success = DataUtil.getStringFromLanguageMap("alert_checkout_success");
                            showAlertDialog(null,
                                    alert_checkout_success,
                                    getString(StringRes.ok),null,
                                    ORDER_SUCCESS_REQUEST_CODE, false);
                        } else {
                            String alert_paymentgateway_fail = DataUtil.getStringFromLanguageMap("alert_paymentgateway_fail");
                            LogController.log(StorePaymentWebFragment.class.getSimpleName() + ":onVerifyPaymentResponse fail");
                            AlertDialogFragment af = new AlertDialogFragment();
                            af = AlertDialogFragment.newInstance(false);
                            AlertDialogFragment.setTitle(af, getString(StringRes.errorTitle));
                            AlertDialogFragment.setMessage(af, alert_paymentgateway_fail);
                            AlertDialogFragment.setPositiveText(af, getString(StringRes.ok));
                            // The target fragment and request code route this dialog's result to
                            // onActivityResult, which backs out of the page.
                            af.setTargetFragment(StorePaymentWebFragment.this, ERROR_DIALOG_REQUEST_CODE);
                            af.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                        }
                    } else {
                        onVerifyPaymentErrorResponse(null);
                    }
                }
            });
        }catch (Exception e){
            isSuccessNotPrompt = true;
            successResponse = baseAPIObject;
        }
    }

}
