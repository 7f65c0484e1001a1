/*
 * Shows the progress of connecting a scanned QR code to a cashier, then offers confirm, retry or a
 * switch to the offline flow. onActivityCreated attaches a CouponSelectFragment2 helper, reads the
 * till and the QR code from the arguments, starts the request through connectToPOS, and then wires
 * the buttons and sets the "connecting" title. Results come back through public callbacks. The
 * success callbacks show a tick and a confirm button that returns 10052 to the caller. The TCP
 * failure callback shows a cross and a retry button. The coupon-select error callback is handed to
 * ErrorHandlingHelper. The fields connectTime and titleText are shared between the retry listener
 * and the failure and success handlers.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.content.ShopRepository;

import app.pos.PosSocketClient;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import app.retain.CouponSelectFragment2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;


import dialog.AlertDialogFragment;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.purchase.PurchaseOffineActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.TillId;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.cyvetec.iloyalty.util.LogController;

public class StoreRedeemOnlineFragment extends BaseFragment {

    private View baseLayout;

    private View cancelBtn, confirmBtn, tickImage, crossImage;

    private TextView contentTextView, retryBtn, titleTextView;
    private ProgressBar progressBar;

    /**
     * setupView sets titleText to the connecting text, and each success replaces it. The retry
     * listener redisplays titleText, so after a success it shows the success text again.
     */
    private String qrCode, titleText;
    private TillId tillId;
    /**
     * Counts attempts: it starts at 1 and the retry listener adds one per tap. On the first
     * failure (1) retry simply reconnects. After two retries the count is 3, so the next failure
     * turns retry into the offline route.
     */
    private int connectTime = 1;
    private LanguageObject languageObject;


    /**
     * Performs the actual selectCoupon request. It is attached in onActivityCreated before the
     * first connectToPOS call.
     */
    private CouponSelectFragment2 purchaseOnlineRetainFragment;


    /**
     * Relies on qrCode already being set by getBundle.
     */
    private void connectToPOS() {
        purchaseOnlineRetainFragment.selectCoupon(qrCode);
    }

    /**
     * UI changes are posted with runOnUiThread so this handler can be called from any thread. With
     * no network it shows the offline-mode alert, targeted at this fragment with request code 0.
     * Otherwise it shows the failure state, and once connectTime has reached 3 it also relabels
     * the retry button.
     */
    private void connectionFailedHandling() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!DeviceUtil.checkNetwork()) {
                    LogController.log("tcpSocketServiceCallback no network");
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(StoreRedeemOnlineFragment.this, 0, true);
                    AlertDialogFragment.setTitle(dialog, StringRes.offlineModeAlertTitle);
                    LanguageObject alert = AppState.getInstance().getLanguageMap().get("alert_offline_mode_introduction");
                    AlertDialogFragment.setMessage(dialog, LocaleHelper.getInstance().getLocaleText(alert.getMessageEN(), alert.getMessageZH(), alert.getMessageSC()));
                    AlertDialogFragment.setButtonText(dialog, StringRes.offlineModeAlertButton);
                    dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                } else if (connectTime >= 3) {
                    // After repeated failures the retry button leads to the offline purchase flow
                    retryBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tickImage.setVisibility(View.GONE);
                    crossImage.setVisibility(View.VISIBLE);

                    languageObject = AppState.getInstance().getLanguageMap().get("alert_purchase_connection_fail_retry");
                    if (languageObject != null) {
                        titleTextView.setText(LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
                    } else {
                        titleTextView.setText("alert_purchase_connection_fail_retry");
                    }
                    contentTextView.setVisibility(View.GONE);
                    retryBtn.setText(StringRes.purchaseOfflineButton);

                    // Replaces the retry listener set in setupView. From now on retry opens
                    // PurchaseOffineActivity and finishes this activity, rather than reconnecting.
                    retryBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), PurchaseOffineActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    });
                } else {
                    retryBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tickImage.setVisibility(View.GONE);
                    crossImage.setVisibility(View.VISIBLE);

                    languageObject = AppState.getInstance().getLanguageMap().get("alert_purchase_connection_fail_retry");
                    if (languageObject != null) {
                        titleTextView.setText(LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
                    } else {
                        titleTextView.setText("alert_purchase_connection_fail_retry");
                    }
                    contentTextView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Shows the tick and the confirm button. The title comes from the
     * "qr_code_connected_cashier_success" text, with "%@" replaced by the shop title.
     */
    private void connectionSuccessHandling() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelBtn.setVisibility(View.GONE);
                retryBtn.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tickImage.setVisibility(View.VISIBLE);
                crossImage.setVisibility(View.GONE);

                LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("qr_code_connected_cashier_success");
                titleText = LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());
                // The shop is looked up by the till's store code. For example, a template
                // "Connected to %@" with a shop titled "Central" gives "Connected to Central". If
                // no shop is found, the literal text "(null)" is used.
                ContentItem shopContentItem = ShopRepository.getInstance().findShopByStoreCode(tillId.getStoreCode());
                if (shopContentItem != null) {
                    titleText = titleText.replace("%@", LocaleHelper.getInstance().getLocaleText(shopContentItem.getTitleEN(), shopContentItem.getTitleZH(), shopContentItem.getTitleSC()));
                } else {
                    titleText = titleText.replace("%@", "(null)");
                }
                titleTextView.setText(titleText);
                contentTextView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Both arguments must be present before connectToPOS and setupView run: tillId supplies the
     * store code for the titles, and qrCode supplies the request.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        tillId = bundle.getParcelable("PURCHASE_ONLINE_OBJECT");
        qrCode = bundle.getString("PURCHASE_ONLINE_QRCODE");
    }

    private void setupView() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a ping through the POS socket client before closing, and sets no result.
                PosSocketClient.getInstance().sendPing();
                getActivity().finish();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result 10052 is what tells the caller that the cashier connection succeeded.
                getActivity().setResult(10052);
                getActivity().finish();
            }
        });

        // Puts the screen back into the connecting state and increments connectTime before
        // reconnecting, so the next failure handler sees the updated count.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryBtn.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                titleTextView.setText(titleText);
                contentTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                crossImage.setVisibility(View.GONE);
                tickImage.setVisibility(View.GONE);
                connectTime++;

                connectToPOS();
            }
        });

        // Same "%@" substitution as the success title, but using the "qr_code_connecting_cashier"
        // text.
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("qr_code_connecting_cashier");
        titleText = LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());

        ContentItem shopContentItem = ShopRepository.getInstance().findShopByStoreCode(tillId.getStoreCode());
        if (shopContentItem != null) {
            titleText = titleText.replace("%@", LocaleHelper.getInstance().getLocaleText(shopContentItem.getTitleEN(), shopContentItem.getTitleZH(), shopContentItem.getTitleSC()));
        } else {
            titleText = titleText.replace("%@", "(null)");
        }
        titleTextView.setText(titleText);
        // The failure and success handlers hide this text, and the retry listener shows it again.
        contentTextView.setText(StringRes.connectingCashierMessage);
    }


    /**
     * connectToPOS runs after getBundle because it needs qrCode. The request is started before
     * setupView sets the listeners and the connecting title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        purchaseOnlineRetainFragment = CouponSelectFragment2.attachTo(getFragmentManager(), this);
        getBundle();
        connectToPOS();
        setupView();
    }

    /**
     * Passes the error to ErrorHandlingHelper. It does not change the progress UI or connectTime.
     */
    public void onCouponSelectErrorResponse(VolleyError error) {
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(error, getActivity());
    }

    public void onCouponSelectResponse(BaseAPIObject response) {
        connectionSuccessHandling();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        baseLayout = inflater.inflate(SecondaryResourceIds.fragmentStoreRedeemOnline, container, false);
        return baseLayout;

    }

    /**
     * Failure from the POS socket is what drives the retry, offline and no-network branches.
     */
    public void onReceiveTCPSocketErrorResult() {
        LogController.log("tcpSocketServiceCallback failed ");
        connectionFailedHandling();
    }

    /**
     * A socket success shows the same state as a successful coupon-select response.
     */
    public void onReceiveTCPSocketResult() {
        LogController.log("tcpSocketServiceCallback success ");
        connectionSuccessHandling();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up here so that setupView, called from onActivityCreated, can use
        // them.
        cancelBtn = baseLayout.findViewById(PrimaryResourceIds.cancelButton);
        confirmBtn = baseLayout.findViewById(PrimaryResourceIds.confirmButton);
        retryBtn = (TextView) baseLayout.findViewById(PrimaryResourceIds.retryButton);
        progressBar = (ProgressBar) baseLayout.findViewById(PrimaryResourceIds.progressBar);
        tickImage = baseLayout.findViewById(PrimaryResourceIds.tickImage);
        crossImage = baseLayout.findViewById(PrimaryResourceIds.crossImage);
        titleTextView = (TextView) baseLayout.findViewById(PrimaryResourceIds.titleText);
        contentTextView = (TextView) baseLayout.findViewById(PrimaryResourceIds.contentText);

    }
}
