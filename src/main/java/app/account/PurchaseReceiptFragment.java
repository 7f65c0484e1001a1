/*
 * Shows one purchase receipt as HTML in a WebView. If the arguments already carry receipt HTML, it
 * is rendered directly. Otherwise the purchase time, sales memo and shop code from the arguments
 * are used to request the receipt through a retained loader, and the HTML in its response is
 * rendered the same way.
 */
package app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryReceipt;
import com.cyvetec.iloyalty.util.LogController;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import java.util.Date;

public class PurchaseReceiptFragment extends BaseFragment {
    private View rootView;
    private WebView webView;
    private String shopCode;
    private Date purchaseDate;
    private String salesMemo;
    private String receiptWebContent;

    /**
     * A different class with the same simple name as this fragment, so it is written with its full
     * package name.
     */
    private app.retain.PurchaseReceiptFragment receiptLoader;

    private void getBundle() {
        Bundle bundle = this.getArguments();
        receiptWebContent = bundle.getString("PURCHASE_HISTORY_I_RECEIPT_WEB_CONTENT", null);
        // TextUtils.isEmpty is true for both null and "", so a missing or blank HTML argument
        // leads to a fetch.
        if (TextUtils.isEmpty(receiptWebContent)) {
            LogController.log("bundle.getLong(BundleManager.PURCHASE_DATE_TIME) " + bundle.getLong("PURCHASE_DATE_TIME"));
            // The time is stored as epoch milliseconds; a missing key gives 0 from getLong.
            purchaseDate = new Date(bundle.getLong("PURCHASE_DATE_TIME"));
            salesMemo = bundle.getString("SALES_MEMO");
            shopCode = bundle.getString("SHOP_CODE");
        }
    }

    private void loadReceiptHtml(String html) {
        // A null base URL and UTF-8 encoding render the given string as an HTML page. Overview
        // mode with a wide viewport zooms the page out to fit the view's width.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    public void onReceiptErrorResponse(VolleyError error) {
        ErrorHandlingHelper helper = new ErrorHandlingHelper();
        helper.errorHandle(error, getActivity());

    }

    public void onReceiptResponse(PurchaseHistoryReceipt receipt) {
        loadReceiptHtml(receipt.getItem());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBundle();
        // getBundle must run first to set receiptWebContent. webView is already set because
        // onViewCreated runs before onActivityCreated.
        if (TextUtils.isEmpty(receiptWebContent)) {
            receiptLoader = app.retain.PurchaseReceiptFragment.attachTo(getFragmentManager(), this);
            receiptLoader.fetchPurchaseReceipt(SharedPreferenceHelper.getInstance().getMemberId(), purchaseDate, salesMemo, shopCode);
        } else {
            loadReceiptHtml(receiptWebContent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.purchaseReceiptLayout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) rootView.findViewById(PrimaryResourceIds.receiptWebView);
    }

}
