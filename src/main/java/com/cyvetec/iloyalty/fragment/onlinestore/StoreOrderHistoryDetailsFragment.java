/*
 * Shows the details of one online-store order and the actions allowed on it. onActivityCreated
 * reads the order number, status code and cancel flag from the arguments and asks the retained
 * OnlineStoreRetainFragment to load the order; onGetOrderHistoryResponse then takes the first
 * returned item and builds the text, HTML invoice and buttons from it. Button clicks also go
 * through the retain fragment (receipt, cancel) and their results come back through the matching
 * public on...Response methods. The shared field item is null until the details arrive, so every
 * handler that reads it depends on that first response. Order cancellation runs in two steps:
 * showCancelAlert opens a confirmation dialog, and onActivityResult sends the request when it is
 * confirmed.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import broadcast.BroadcastSender;

import app.resources.AppState;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import app.retain.OnlineStoreRetainFragment;

import dialog.AlertDialogFragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.onlinestore.StoreQRCodeCaptureActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.CancelOrder;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.StoreOrderDetailsList;
import com.cyvetec.iloyalty.pojo.StoreOrderDetailsListItem;
import com.cyvetec.iloyalty.pojo.StoreOrderReceipt;
import com.cyvetec.iloyalty.util.ColorUtil;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;
import com.cyvetec.iloyalty.util.LogController;

public class StoreOrderHistoryDetailsFragment extends BaseFragment {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult compares against
     * it to resume the e-invoice download.
     */
    private int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1111;
    private TextView deliveryNoTextView;
    private TextView expiryDateTextView;
    private TextView statusTextView;
    private TextView mOrderHistorySubtitle;
    private TextView locationLabelTextView;
    private TextView locationTextView;
    private LinearLayout llButton1;
    private LinearLayout llButton2;
    private Button iReceiptButton;
    private Button redeemButton;
    private Button cancelButton;
    private Button eInoviceButton;
    private Button downloadEInoviceButton;
    private WebView webView;

    private String deliveryNo;
    private String orderStatusCode;
    private String cancelInd;
    private String pickupDateLabel;
    private String expectedDeliveryDateLabel;
    private String redeemLabel;
    private String buttonRedeemedLabel;
    private String cancelOrderLabel;
    /**
     * Set only by onGetOrderHistoryResponse; setupButton, setupView, the click handlers and
     * callDownloadManager all dereference it, so none of them may run before the details response.
     */
    private StoreOrderDetailsListItem item = null;
    /**
     * Obtained with this fragment as its target; details, receipt and cancel requests are all sent
     * through it.
     */
    private OnlineStoreRetainFragment onlineStoreRetainFragment;
    /**
     * Written by the iReceipt and redeem clicks just before the shared receipt request, and read
     * in onGetOrderReceiptResponse to choose between the iReceipt page and the QR scanner.
     */
    private boolean isClickIReceipt;
    private boolean isHomeDelivery;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only finds and keeps the views; nothing is bound here because the order has not been
        // loaded yet.
        View view = inflater.inflate(SecondaryResourceIds.fragmentStoreOrderHistoryDetails, container, false);

        deliveryNoTextView = view.findViewById(PrimaryResourceIds.orderDetailsDeliveryNo);
        locationLabelTextView = view.findViewById(PrimaryResourceIds.orderDetailsLocationLabel);
        locationTextView = view.findViewById(PrimaryResourceIds.orderDetailsLocation);
        statusTextView = view.findViewById(PrimaryResourceIds.orderDetailsStatus);
        expiryDateTextView = view.findViewById(PrimaryResourceIds.orderDetailsExpiryDate);
        mOrderHistorySubtitle = view.findViewById(PrimaryResourceIds.orderDetailsSubtitle);

        llButton1 = view.findViewById(PrimaryResourceIds.orderDetailsButtonRow1);
        llButton2 = view.findViewById(PrimaryResourceIds.orderDetailsButtonRow2);

        iReceiptButton = view.findViewById(PrimaryResourceIds.orderDetailsIReceiptButton);
        cancelButton = view.findViewById(PrimaryResourceIds.orderDetailsCancelButton);
        redeemButton = view.findViewById(PrimaryResourceIds.orderDetailsRedeemButton);

        eInoviceButton = view.findViewById(PrimaryResourceIds.orderDetailsEInvoiceButton);
        downloadEInoviceButton = view.findViewById(PrimaryResourceIds.orderDetailsDownloadEInvoiceButton);
        webView = view.findViewById(PrimaryResourceIds.orderDetailsWebView);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared so that item stays null until the new details response arrives.
        item = null;
        // Requires an arguments bundle; if getArguments() returns null these lines throw
        // NullPointerException.
        deliveryNo = getArguments().getString("ORDER_NO");
        orderStatusCode = getArguments().getString("ORDER_STATUS_CODE");
        cancelInd = getArguments().getString("CANCEL_IND");
        // Labels must be read before the load, because setupButton uses them when the response
        // arrives.
        getLabel();
        // Dismissed by either onGetOrderHistoryResponse or onGetOrderHistoryErrorResponse.
        showLoadingDialog(false);
        onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        onlineStoreRetainFragment.loadOrderDetails(deliveryNo);
    }


    /**
     * Decides each button's visibility, text and click action from item's indicators and the
     * cancelInd argument, then collapses a button row when none of its buttons is showing.
     */
    private void setupButton() {
        // Only the exact value "Y" shows the button; null or any other value hides it, and
        // "Y".equals(...) does not throw on null.
        if ("Y".equals(item.iReceiptInd)) {
            iReceiptButton.setVisibility(View.VISIBLE);
            iReceiptButton.setText(DataUtil.getStringFromLanguageMap("button_store_ireceipt"));
            iReceiptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClickIReceipt = true;
                    callOrderIReceiptApi(item.deliveryNo);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the slot in the row, and the row-collapse check at
            // the end of this method tests for INVISIBLE.
            iReceiptButton.setVisibility(View.INVISIBLE);
            iReceiptButton.setClickable(false);
        }

        // A switch on a String throws NullPointerException when deliveryStatusCode is null.
        switch (item.deliveryStatusCode) {
            // EXP and RTP both get the ready label; the click requests the receipt with
            // isClickIReceipt false, so a successful response opens the QR capture activity.
            case "EXP":
            case "RTP":
                redeemButton.setVisibility(View.VISIBLE);
                redeemButton.setText(redeemLabel);
                redeemButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isClickIReceipt = false;
                        callOrderReceiptApi(item.deliveryNo);
                    }
                });
                break;
            // PUP shows the redeemed label on a grey background, and the button cannot be clicked.
            case "PUP":
                redeemButton.setVisibility(View.VISIBLE);
                redeemButton.setText(buttonRedeemedLabel);
                redeemButton.setBackground(getResources().getDrawable(DrawableIds.disabledButtonBackground));
                redeemButton.setClickable(false);
                break;
            // Any other status can show the cancel button, but only when the caller passed
            // CANCEL_IND "Y"; the item's own fields are not consulted here.
            default:
                if (!TextUtils.isEmpty(cancelInd) && "Y".equals(cancelInd)) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText(cancelOrderLabel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCancelAlert();
                        }
                    });
                }
                break;
        }

        // createInvoiceInd "Y" takes priority over changeInvoiceInd, and only this path also
        // passes the heading as EINVOICE_TYPE.
        if (!TextUtils.isEmpty(item.createInvoiceInd) && "Y".equals(item.createInvoiceInd)) {
            eInoviceButton.setVisibility(View.VISIBLE);
            eInoviceButton.setText(DataUtil.getStringFromLanguageMap("order_history_create_einvoice"));
            eInoviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new StoreOrderHistoryInvoiceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EINVOICE_TYPE", item.einvoiceHeading);
                    bundle.putSerializable("EINVOICE_NAME", item.einvoiceName);
                    bundle.putSerializable("EINVOICE_CONTENT", item.einvoiceContent);
                    bundle.putSerializable("DELIVERY_NO", item.deliveryNo);
                    fragment.setArguments(bundle);
                    FragmentTransactionUtil.fragmentRedirect(getFragmentManager(), fragment, PrimaryResourceIds.fragmentContainer, true);
                }
            });
        } else if (!TextUtils.isEmpty(item.changeInvoiceInd)) {
            eInoviceButton.setVisibility(View.VISIBLE);
            eInoviceButton.setText(DataUtil.getStringFromLanguageMap("order_history_change_einvoice"));
            if ("Y".equals(item.changeInvoiceInd)) {
                eInoviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment = new StoreOrderHistoryInvoiceFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EINVOICE_NAME", item.einvoiceName);
                        bundle.putSerializable("EINVOICE_CONTENT", item.einvoiceContent);
                        bundle.putSerializable("DELIVERY_NO", item.deliveryNo);
                        fragment.setArguments(bundle);
                        FragmentTransactionUtil.fragmentRedirect(getFragmentManager(), fragment, PrimaryResourceIds.fragmentContainer, true);
                    }
                });
            } else {
                eInoviceButton.setBackground(getResources().getDrawable(DrawableIds.disabledButtonBackground));
                eInoviceButton.setClickable(false);
            }
        } else {
            eInoviceButton.setVisibility(View.INVISIBLE);
        }

        // The download button appears whenever an e-invoice URL is present, independent of the
        // create and change indicators.
        if (!TextUtils.isEmpty(item.einvoiceUrl)) {
            downloadEInoviceButton.setVisibility(View.VISIBLE);
            downloadEInoviceButton.setText(DataUtil.getStringFromLanguageMap("order_history_download_einvoice"));
            downloadEInoviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the write permission the download waits for
                    // onRequestPermissionsResult; with it, the download starts at once.
                    if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    } else {
                        callDownloadManager();
                    }
                }
            });
        } else {
            downloadEInoviceButton.setVisibility(View.INVISIBLE);
        }

        // A row is hidden only when all of its buttons are INVISIBLE. Example: for status PUP the
        // redeem button is VISIBLE, so row 1 stays.
        if (iReceiptButton.getVisibility() == View.INVISIBLE && cancelButton.getVisibility() == View.INVISIBLE && redeemButton.getVisibility() == View.INVISIBLE) {
            llButton1.setVisibility(View.GONE);
        }
        if (eInoviceButton.getVisibility() == View.INVISIBLE && downloadEInoviceButton.getVisibility() == View.INVISIBLE) {
            llButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons are set up first, then the text fields and the invoice HTML are filled from item.
     */
    private void setupView() {
        setupButton();
        // Builds the localized label, a space, and then the delivery number.
        deliveryNoTextView.setText(DataUtil.getStringFromLanguageMap("order_delivery_number") + " " + item.deliveryNo);
        locationLabelTextView.setText(DataUtil.getStringFromLanguageMap("order_delivery_location"));
        // An empty location hides both the label and the value instead of showing a bare label.
        if (!TextUtils.isEmpty(item.deliveryLocation)) {
            locationTextView.setText(item.deliveryLocation);
        } else {
            locationTextView.setVisibility(View.GONE);
            locationLabelTextView.setVisibility(View.GONE);
        }
        // The colour resource is turned into a hex string for a font tag, so only the status value
        // is drawn grey while the title keeps the default colour.
        String greyColorHex = ColorUtil.getColorHexFromResource(requireContext(), ColorIds.colorGrey);
        statusTextView.setText(Html.fromHtml(DataUtil.getStringFromLanguageMap("order_status_title") + " " + "<font color='" + greyColorHex + "'>" + item.deliveryStatus + "</font>"));
        // A null or empty einvoiceLine clears the subtitle to an empty string.
        mOrderHistorySubtitle.setText(TextUtils.isEmpty(item.einvoiceLine) ? "" : item.einvoiceLine);
        expiryDateTextView.setText(item.infoLine);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Shows the server-supplied invoice HTML with no base URL and caching turned off.
        webView.loadDataWithBaseURL(null, item.invoiceText, "text/html", "UTF-8", null);
    }

    /**
     * Reads the language-map labels once per onActivityCreated into fields that setupButton uses
     * later.
     */
    private void getLabel() {
        pickupDateLabel = DataUtil.getStringFromLanguageMap("order_pickup_date");
        expectedDeliveryDateLabel = DataUtil.getStringFromLanguageMap("order_delivery_date");
        redeemLabel = DataUtil.getStringFromLanguageMap("order_button_ready");
        buttonRedeemedLabel = DataUtil.getStringFromLanguageMap("order_button_redeemed");
        cancelOrderLabel = DataUtil.getStringFromLanguageMap("order_cancel_button");
    }

    /**
     * true marks an iReceipt request; the response handler, however, branches on isClickIReceipt,
     * not on this flag.
     */
    private void callOrderIReceiptApi(String deliveryNo) {
        onlineStoreRetainFragment.loadOrderReceipt(deliveryNo, true);
    }


    /**
     * Same request as the iReceipt one but with false, used by the redeem button.
     */
    private void callOrderReceiptApi(String deliveryNo) {
        onlineStoreRetainFragment.loadOrderReceipt(deliveryNo, false);
    }


    /**
     * Accepts only status 0 with a non-empty item list and shows just the first item; any other
     * case shows the server's error message in the current locale (English, Traditional or
     * Simplified Chinese).
     */
    public void onGetOrderHistoryResponse(@NonNull StoreOrderDetailsList storeOrderDetailsList) {
        dismissLoadingDialog();
        if (storeOrderDetailsList.getStatus() == 0 && storeOrderDetailsList.getStoreOrderDetailsListItems() != null && !storeOrderDetailsList.getStoreOrderDetailsListItems().isEmpty()) {
            LogController.log(storeOrderDetailsList.toString());
            item = storeOrderDetailsList.getStoreOrderDetailsListItems().get(0);
            setupView();
        } else {
            showAlertDialog(getString(StringRes.stringAlertTitle), LocaleHelper.getInstance().getLocaleText(storeOrderDetailsList.getErrMsgEn(), storeOrderDetailsList.getErrMsgZh(), storeOrderDetailsList.getErrMsgSc()), getString(StringRes.stringOk), null, null, true);
        }
    }

    /**
     * Network failure while loading details: closes the loading dialog and hands the error to
     * ErrorHandlingHelper.
     */
    public void onGetOrderHistoryErrorResponse(VolleyError error) {
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        dismissLoadingDialog();
        errorHandlingHelper.errorHandle(error, getActivity());
    }


    /**
     * Receipt requests do not show a loading dialog, so none is dismissed here.
     */
    public void onGetOrderReceiptResponse(@NonNull StoreOrderReceipt storeOrderReceipt) {
        LogController.log(storeOrderReceipt.toString());
        if (storeOrderReceipt.getStatus() == 0) {
            // The receipt text is used only on the iReceipt path; the redeem path only needs the
            // success status.
            if (isClickIReceipt) {
                Bundle bundle = new Bundle();
                bundle.putString("ORDER_HISTORY_I_RECEIPT_WEB_CONTENT", storeOrderReceipt.iReceiptText);
                Fragment fragment = new StoreOrderHistoryIReceiptFragment();
                fragment.setArguments(bundle);
                FragmentTransactionUtil.fragmentRedirect(getFragmentManager(), fragment, PrimaryResourceIds.fragmentContainer, true);
            } else {
                // Redeem success opens the QR capture screen without passing any receipt data.
                Intent intent = new Intent(getActivity(), StoreQRCodeCaptureActivity.class);
                startActivity(intent);
            }
        } else {
            showAlertDialog(getString(StringRes.stringAlertTitle), LocaleHelper.getInstance().getLocaleText(storeOrderReceipt.getErrMsgEn(), storeOrderReceipt.getErrMsgZh(), storeOrderReceipt.getErrMsgSc()), getString(StringRes.stringOk), null, null, false);
        }
    }

    public void onGetOrderReceiptErrorResponse(VolleyError error) {
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }


    /**
     * On success, a non-empty page redirect opens the cancel web page with that URL. Otherwise the
     * stored cart is cleared, a success dialog is shown, and the order is loaded again.
     */
    public void onCancelOrderResponse(CancelOrder cancelOrder) {
        dismissLoadingDialog();
        if (cancelOrder.getStatus() == 0) {
            if (!TextUtils.isEmpty(cancelOrder.getPageRedirect())) {
                Fragment fragment = new StoreOrderHistoryCancelWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("CANCEL_ORDER_REDIRECT", cancelOrder.getPageRedirect());
                fragment.setArguments(bundle);
                // Uses the activity's support fragment manager, so getActivity() must be non-null
                // here.
                FragmentTransactionUtil.fragmentRedirect(getActivity().getSupportFragmentManager(), fragment, PrimaryResourceIds.fragmentContainer, true);
            } else {
                // Removes the locally stored shopping cart list.
                SharedPreferenceHelper.getInstance().removeShoppingCartList();
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(true);
                AlertDialogFragment.setTitle(fragment, StringRes.stringAlertTitle);
                // If the language map has no entry for this key, the key text itself is shown as
                // the message.
                LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_cancel_order_success");
                String message = languageObject != null
                        ? LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC())
                        : "alert_cancel_order_success";
                // Reload the order so the page shows its cancelled state
                cancelInd = null;
                // setupButton only ever makes the cancel button visible, so it must be hidden
                // here; cancelInd being null keeps the reload from showing it again.
                cancelButton.setVisibility(View.INVISIBLE);
                // The reload's response arrives through onGetOrderHistoryResponse, which rebuilds
                // the view from the new first item.
                onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
                onlineStoreRetainFragment.loadOrderDetails(deliveryNo);
                AlertDialogFragment.setMessage(fragment, message);
                AlertDialogFragment.setPositiveLabel(fragment, StringRes.stringOk);
                // The success dialog appears while the reload is still running.
                fragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        } else {
            showAlertDialog(getString(StringRes.stringAlertTitle), LocaleHelper.getInstance().getLocaleText(cancelOrder.getErrMsgEn(), cancelOrder.getErrMsgZh(), cancelOrder.getErrMsgSc()), getString(StringRes.stringOk), null, null, false);
        }
    }

    /**
     * Network failure on cancel: closes the loading dialog opened in onActivityResult.
     */
    public void onCancelOrderErrorResponse(VolleyError error) {
        dismissLoadingDialog();
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }


    /**
     * Only opens the confirmation; the cancel request itself is sent from onActivityResult.
     */
    public void showCancelAlert() {
        // 10601 is the request code answered in onActivityResult
        AlertDialogFragment fragment = AlertDialogFragment.createForTarget(this, 10601, true);
        AlertDialogFragment.setTitle(fragment, StringRes.stringAlertTitle);
        AlertDialogFragment.setMessage(fragment, DataUtil.getStringFromLanguageMap("alert_cancel_order"));
        AlertDialogFragment.setPositiveLabel(fragment, StringRes.stringConfirm);
        AlertDialogFragment.setNegativeLabel(fragment, StringRes.stringCancel);
        AlertDialogFragment.setRequestCode(fragment, 10601);
        fragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, for example the 0 used by the permission dialog, or
        // with null data are ignored.
        if (requestCode == 10601 && data != null) {
            FragmentActivity activity = getActivity();
            // Only a positive answer sends the cancel request, using the stored member id and this
            // order's number; the loading dialog is closed by either cancel callback.
            if (resultCode == activity.RESULT_OK) {
                showLoadingDialog(false);
                onlineStoreRetainFragment.cancelOrder(SharedPreferenceHelper.getInstance().getMemberId(), deliveryNo);
                // Set as soon as the request is sent, before any response, so it reads CAN even if
                // the server later rejects the cancel.
                orderStatusCode = "CAN";
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        LogController.log("[onRequestPermissionsResult]requestCoode:" + requestCode);
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // An empty grantResults array (for example an interrupted prompt) is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callDownloadManager();
            } else {
                // The denial dialog uses request code 0, which onActivityResult does not act on.
                AlertDialogFragment fragment = AlertDialogFragment.createForTarget(this, 0, true);
                AlertDialogFragment.setTitle(fragment, StringRes.stringAlertTitle);
                AlertDialogFragment.setMessage(fragment, getString(StringRes.stringPermissionMessage));
                AlertDialogFragment.setPositiveLabel(fragment, StringRes.stringConfirm);
                AlertDialogFragment.setRequestCode(fragment, 0);
                fragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Queues the e-invoice URL with DownloadManager as a PDF in the public Downloads folder, with
     * a notification shown when it completes.
     */
    private void callDownloadManager() {
        LogController.log("Download Invoice:" + item.einvoiceUrl);
        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.einvoiceUrl));
        request.setMimeType("application/pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setTitle(getString(StringRes.stringInvoiceTitle));
        // The millisecond timestamp in the file name keeps repeated downloads from sharing a name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ifancl_invoice_" + System.currentTimeMillis() + ".pdf");
        downloadManager.enqueue(request);

        // After queuing, sends an Intent with no action or extras through BroadcastSender.
        Intent intent = new Intent();
        BroadcastSender.getInstance(getContext()).sendBroadcast(intent);
    }
}
