/*
 * Sends QR-code requests for a QR capture activity and routes the replies back to that activity.
 * Two channels run side by side, each with its own in-flight flag. requestPromotion calls
 * addQrCodeHistory and, like the other retained fragments, holds a reply that arrives while
 * detached until the next onAttach. requestScan calls scanQrCode; it drops replies that arrive
 * with no activity and shows an alert dialog on error. The host must be a QRCodeCaptureActivity,
 * since every report casts getActivity().
 */
package app.retain;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.qrcode.QRCodeCaptureActivity;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.PromotionQRScanItem;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;

import java.util.List;

import app.api.QrCodeApi;
import dialog.AlertDialogFragment;
import app.resources.AppState;
import app.resources.StringRes;

public class PromotionQrFragment extends BaseFragment {

    /**
     * Cleared only by showError or showResult, so it stays set while a reply is parked and further
     * history requests are ignored until the next attach.
     */
    private boolean inFlight = false;
    private BaseAPIObject pendingResult;
    private VolleyError pendingError;

    public static PromotionQrFragment openFragment(FragmentManager fragmentManager) {
        // The instance is reused by tag; unlike the other openFragment methods, no target fragment
        // is set, because replies go to the activity.
        PromotionQrFragment fragment = (PromotionQrFragment) fragmentManager.findFragmentByTag(PromotionQrFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new PromotionQrFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible())
                fragmentManager.beginTransaction().replace(android.R.id.content, fragment, PromotionQrFragment.class.getSimpleName()).commit();
            else
                fragmentManager.beginTransaction().replace(android.R.id.content, fragment, PromotionQrFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
        // The tag is added once to the shared retained-tag list in AppState.
        List<String> pendingFragments = AppState.getInstance().getRetainedFragmentTags();
        if (!pendingFragments.contains(PromotionQrFragment.class.getSimpleName())) {
            pendingFragments.add(PromotionQrFragment.class.getSimpleName());
        }
        return fragment;
    }

    /**
     * Called only when the detached check passes or from onAttach, because it casts getActivity()
     * to the capture activity.
     */
    private void showError(VolleyError error) {
        ((QRCodeCaptureActivity) getActivity()).onItemError(error);
        inFlight = false;
    }

    private void showResult(BaseAPIObject result) {
        ((QRCodeCaptureActivity) getActivity()).onContentLoaded(result);
        inFlight = false;
    }

    public void requestPromotion(final String qrcode, final String report_status) {
        // Ignored while an earlier history request is still unreported.
        if (!inFlight) {
            inFlight = true;
            ResultListener listener = new ResultListener();
            QrCodeApi.getInstance().addQrCodeHistory(qrcode, report_status, listener, listener);
        }
    }

    private class ResultListener implements Response.Listener<BaseAPIObject>, Response.ErrorListener {

        @Override
        public void onResponse(BaseAPIObject response) {
            deliver(response);
        }

        private void deliver(BaseAPIObject object) {
            if (!detached) {
                showResult(object);
            } else {
                pendingResult = object;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The error is stored only when it could not be shown, so the next onAttach shows it.
            if (!detached)
                showError(error);
            else
                pendingError = error;
        }

    }

    /**
     * Guards requestScan. It is cleared on a successful reply, when the alert returns with request
     * code 1001, and in onResume, but not by an error reply itself, so scanning stays blocked
     * while the alert is up.
     */
    private boolean scanInFlight;

    private class ScanListener implements Response.Listener<PromotionQRScanItem>, Response.ErrorListener {

        @Override
        public void onResponse(PromotionQRScanItem response) {
            deliver(response);
        }

        /**
         * A response that arrives while the fragment has no activity is dropped.
         */
        private void deliver(PromotionQRScanItem object) {
            // The flag is cleared before the activity check, so even a dropped reply frees the
            // channel for the next scan.
            scanInFlight = false;
            QRCodeCaptureActivity activity = (QRCodeCaptureActivity) getActivity();
            if (activity == null)
                return;
            // The item is handed to the activity before the activity is asked to resume scanning.
            activity.handlePromotionItem(object);
            activity.resumeScanDelayed(1000L);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // An error that arrives while the fragment has no activity is dropped.
            if (detached)
                return;
            // The dialog is built here, and its title, message and button are then set through
            // static helpers that take the instance.
            AlertDialogFragment alertFragment = AlertDialogFragment.newInstance(false);
            AlertDialogFragment.setTitle(alertFragment, StringRes.alertTitle);
            // Only CyvetecVolleyError carries a server message. Anything else is reported as having
            // no network.
            if (error instanceof CyvetecVolleyError) {
                // The server's reply object carried by the error supplies the three localized
                // texts, and LocaleHelper picks one of them.
                BaseAPIObject item = ((CyvetecVolleyError) error).getmBaseAPIObject();
                AlertDialogFragment.setMessage(alertFragment, LocaleHelper.getInstance().getLocaleText(item.getErrMsgEn(), item.getErrMsgZh(), item.getErrMsgSc()));
            } else {
                AlertDialogFragment.setMessage(alertFragment, DataUtil.getStringFromLanguageMap("alert_no_network_connection"));
            }
            AlertDialogFragment.setButton(alertFragment, StringRes.alertButton);
            // the dialog's result (request code 1001) re-enables scanning
            alertFragment.setTargetFragment(PromotionQrFragment.this, 1001);
            alertFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code given to the alert as its target request code; any other code
        // goes to the default handling.
        if (requestCode == 1001) {
            scanInFlight = false;
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // deliver what arrived while the fragment was detached
        if (pendingError != null) {
            showError(pendingError);
            pendingError = null;
        }
        if (pendingResult != null) {
            showResult(pendingResult);
            pendingResult = null;
        }
    }

    public void requestScan(String memberId, String couponNumber) {
        // A scan requested while one is in flight is dropped, not queued.
        if (!scanInFlight) {
            scanInFlight = true;
            ScanListener listener = new ScanListener();
            QrCodeApi.getInstance().scanQrCode(memberId, couponNumber, listener, listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming clears the flag, so a scan left blocked by a dropped error or an unanswered
        // alert can run again.
        scanInFlight = false;
    }
}
