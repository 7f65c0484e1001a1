/*
 * Runs a till link attempt for a scanned QR code and shows its outcome. onActivityCreated attaches
 * the CouponSelectFragment2 presenter, reads the till, code and coupon from the arguments, wires
 * the buttons and starts the first attempt. The presenter then calls back into the public on...
 * methods. A socket success or a server reply leads to the success view and a socket failure to
 * the failure view, both posted to the UI thread. The attempt counter connectTime and the button
 * listeners are the state shared between attempts.
 */
package app.coupon;

import app.content.ShopRepository;
import app.pos.PosSocketClient;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.CouponSelectFragment2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.TillId;
import com.cyvetec.iloyalty.util.LogController;

/**
 * PurchaseOnlineActivity's screen: links the member to the scanned till over the POS socket. On
 * success the confirm button returns 10052, or 10102 when a coupon was passed along; after three
 * failed attempts retry returns 10054 for the offline pass-code.
 */
public class CouponSelectCallback extends BaseFragment {

    private View baseLayout;

    private View cancelBtn, confirmBtn, tickImage, crossImage;

    private TextView contentTextView, retryBtn, titleTextView;
    private ProgressBar progressBar;

    /**
     * titleText holds the connecting title built once in setupView, so retry can restore it after
     * a failure has replaced the title.
     */
    private String qrCode, titleText;
    private TillId tillId;
    private String couponNo;
    /**
     * Connection attempts, starting at 1; the third failure switches retry to the offline flow.
     */
    private int connectTime = 1;

    private CouponSelectFragment2 couponSelectPresenter;

    /**
     * The till and code come from BundleManager.purchaseOnlineObjectBundle; COUPON_NO only from
     * purchaseOnlineObjectCouponBundle.
     */
    private void getBundle() {
        // This must run before setupView and connectToPOS, which read tillId and qrCode.
        Bundle bundle = getArguments();
        tillId = bundle.getParcelable("PURCHASE_ONLINE_OBJECT");
        qrCode = bundle.getString("PURCHASE_ONLINE_QRCODE");
        couponNo = bundle.getString("COUPON_NO");
    }

    private void connectToPOS() {
        // Only the scanned code is passed, and every retry comes through here again with the same
        // code.
        couponSelectPresenter.selectCoupon(qrCode);
    }

    /**
     * "%@" in the text is replaced by the shop of the till's store code, or "(null)".
     */
    private String shopText(String key) {
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get(key);
        // A key missing from the language map is shown as the key itself.
        String text = languageObject != null
                ? LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC())
                : key;
        // The lookup goes through getShopByCode, so the shop is found whether or not it is
        // published. Example: "Connected to %@" with a shop titled "Central" becomes "Connected to
        // Central", and every "%@" in the text is replaced.
        ContentItem shopContentItem = ShopRepository.getInstance().findShopByStoreCode(tillId.getStoreCode());
        if (shopContentItem != null) {
            return text.replace("%@", LocaleHelper.getInstance().getLocaleText(shopContentItem.getTitleEN(), shopContentItem.getTitleZH(), shopContentItem.getTitleSC()));
        }
        return text.replace("%@", "(null)");
    }

    /**
     * Socket callbacks arrive off the main thread, so view changes are posted to the UI thread.
     */
    private void connectionSuccessHandling() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The confirm button is left as the only action, together with the tick image.
                cancelBtn.setVisibility(View.GONE);
                retryBtn.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tickImage.setVisibility(View.VISIBLE);
                crossImage.setVisibility(View.GONE);
                titleTextView.setText(shopText("qr_code_connected_cashier_success"));
                contentTextView.setVisibility(View.GONE);
            }
        });
    }

    private void connectionFailedHandling() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                retryBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tickImage.setVisibility(View.GONE);
                crossImage.setVisibility(View.VISIBLE);
                titleTextView.setText(shopText("alert_purchase_connection_fail_retry"));
                contentTextView.setVisibility(View.GONE);

                // Trace: the first attempt runs with connectTime 1, and each retry raises it
                // before connecting, so a failure after the second retry sees 3 and swaps the
                // button. Earlier failures keep the retry listener set in setupView.
                if (connectTime >= 3) {
                    retryBtn.setText(StringRes.purchaseOfflineButton);
                    // Replaces the retry listener; the scanner opens the offline pass-code on 10054.
                    retryBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().setResult(10054);
                            getActivity().finish();
                        }
                    });
                }
            }
        });
    }

    private void setupView() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel sets no result, so the caller receives the Activity's default
                // RESULT_CANCELED.
                PosSocketClient.getInstance().sendPing();
                getActivity().finish();
            }
        });

        // TextUtils.isEmpty treats null and an empty string alike, so a COUPON_NO absent from the
        // arguments returns 10052.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 10102 is passed back to the detail page, which marks the coupon used.
                getActivity().setResult(TextUtils.isEmpty(couponNo) ? 10052 : 10102);
                getActivity().finish();
            }
        });

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the screen back into its connecting state before the next attempt.
                retryBtn.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                titleTextView.setText(titleText);
                contentTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                crossImage.setVisibility(View.GONE);
                tickImage.setVisibility(View.GONE);
                // The counter is raised before connectToPOS, so the failure handler of this
                // attempt sees the new count.
                connectTime++;

                connectToPOS();
            }
        });

        // The title is built after getBundle has set tillId, since shopText looks up the till's
        // shop.
        titleText = shopText("qr_code_connecting_cashier");
        titleTextView.setText(titleText);
        contentTextView.setText(StringRes.connectingCashierMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Same views as the online store's till link screen.
        baseLayout = inflater.inflate(SecondaryResourceIds.fragmentStoreRedeemOnline, container, false);
        // The views are bound here and used from onActivityCreated on, which runs after this
        // method.
        cancelBtn = baseLayout.findViewById(PrimaryResourceIds.cancelButton);
        confirmBtn = baseLayout.findViewById(PrimaryResourceIds.confirmButton);
        retryBtn = (TextView) baseLayout.findViewById(PrimaryResourceIds.retryButton);
        progressBar = (ProgressBar) baseLayout.findViewById(PrimaryResourceIds.progressBar);
        tickImage = baseLayout.findViewById(PrimaryResourceIds.tickImage);
        crossImage = baseLayout.findViewById(PrimaryResourceIds.crossImage);
        titleTextView = (TextView) baseLayout.findViewById(PrimaryResourceIds.titleText);
        contentTextView = (TextView) baseLayout.findViewById(PrimaryResourceIds.contentText);
        return baseLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is attached first, since connectToPOS at the end of this method calls it.
        couponSelectPresenter = CouponSelectFragment2.attachTo(getFragmentManager(), this);
        getBundle();
        setupView();
        connectToPOS();
    }

    /**
     * The reply's content is not checked; its arrival alone counts as success.
     */
    public void onCouponSelectResponse(BaseAPIObject response) {
        connectionSuccessHandling();
    }

    public void onCouponSelectErrorResponse(VolleyError error) {
        // Only the shared error helper runs, and the views are left unchanged here.
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    public void onReceiveTCPSocketResult() {
        LogController.log("tcpSocketServiceCallback success ");
        connectionSuccessHandling();
    }

    public void onReceiveTCPSocketErrorResult() {
        LogController.log("tcpSocketServiceCallback failed ");
        connectionFailedHandling();
    }
}
