/*
 * Shows an order-cancellation web page from the CANCEL_ORDER_REDIRECT argument in a WebView and
 * keeps followed links inside it. It puts a close button on the host activity's action bar. That
 * button opens a confirm dialog targeted at this fragment with request code 1001. onActivityResult
 * finishes the activity on confirm and dismisses the dialog on cancel. The shared button is hidden
 * again in onDestroy.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import dialog.AlertDialogFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.util.DataUtil;

public class StoreOrderHistoryCancelWebFragment extends BaseFragment {
    private WebView webView;

    /**
     * This is the host activity's own action bar button, shared rather than created here. It is
     * shown while this fragment is alive and hidden in onDestroy.
     */
    private TextView cancelButton;

    /**
     * Kept so the cancel result can dismiss the same dialog instance.
     */
    private AlertDialogFragment alertDialogFragment;

    /**
     * Returns early when the fragment is not attached, because the activity cast below needs a
     * host.
     */
    private void setupActionBarCancelButton() {
        if (!isAdded()) {
            return;
        }

        // Requires the host to be a BaseQRCodeActivity.
        cancelButton = ((BaseQRCodeActivity) getActivity()).actionBarButton;
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(DataUtil.getStringFromLanguageMap("inappbrowser_button_close"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targeting this fragment with 1001 routes the dialog's result to onActivityResult
                // below.
                alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(StoreOrderHistoryCancelWebFragment.this, 1001, true);
                AlertDialogFragment.setTitleRes(alertDialogFragment, StringRes.dialogTitle);
                AlertDialogFragment.setMessageText(alertDialogFragment, DataUtil.getStringFromLanguageMap("inappbrowser_alert_close"));
                AlertDialogFragment.setPositiveButtonRes(alertDialogFragment, StringRes.dialogConfirm);
                AlertDialogFragment.setNegativeButtonRes(alertDialogFragment, StringRes.dialogCancel);
                alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String redirectUrl = getArguments().getString("CANCEL_ORDER_REDIRECT");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            // Override URL load method,
            // so the pages opened by the links in the potential multiple pages after opening the initial page
            // can be opened inside the WebView
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Turns on JavaScript for the page; the SuppressLint annotation above silences the lint
        // warning for this call.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true); //support zoom control
        webView.getSettings().setDisplayZoomControls(false); //to disable default floating zoom button
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl(redirectUrl);
        // Sets the starting zoom to 200 percent of the page's scale.
        webView.setInitialScale(200);

        setupActionBarCancelButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SecondaryResourceIds.fragmentStoreOrderHistoryCancelWeb, container, false);

        webView = (WebView) view.findViewById(PrimaryResourceIds.webView);

        return view;
    }

    @Override
    public void onDestroy() {
        // Null when setupActionBarCancelButton returned early or never ran.
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // A confirmed close finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (alertDialogFragment != null) {
                        // Dismisses only when the dialog object exists.
                        if (alertDialogFragment.getDialog() != null) {
                            alertDialogFragment.dismiss();
                        }
                    }
                }

                break;

            default:
                break;
        }
    }
}
