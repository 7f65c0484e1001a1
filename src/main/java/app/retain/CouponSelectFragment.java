/*
 * Sends a coupon selection request from a retained, headless fragment and tracks whether one is
 * already pending. The listener clears couponInFlight as soon as any response arrives, whether or
 * not an activity is attached. It passes the outcome to the private response hooks only while
 * attached, and onAttach hands held coupon values to the same hooks.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;

import app.api.PromotionApi;
import app.resources.PrimaryResourceIds;

public class CouponSelectFragment extends BaseFragment {
    private boolean couponInFlight;
    private BaseAPIObject couponResult;
    private VolleyError couponError;

    private boolean inFlight;
    private BaseAPIObject result;
    private VolleyError error;

    /**
     * Routes through the host DetailActivity; inFlight is cleared only after that callback
     * returns.
     */
    private void notifyError(VolleyError error) {
        ((DetailActivity) getActivity()).onRequestError(error);
        inFlight = false;
    }

    private void notifyResult(BaseAPIObject result) {
        ((DetailActivity) getActivity()).onBookmarkListSuccess(result);
        inFlight = false;
    }

    /**
     * Reuses the tagged instance if present; unlike BookmarkFragment, it does not add its tag to
     * AppState's retained tag list.
     */
    public static CouponSelectFragment attachTo(FragmentManager fragmentManager) {
        CouponSelectFragment frag = (CouponSelectFragment) fragmentManager.findFragmentByTag(CouponSelectFragment.class.getSimpleName());
        if (frag == null) {
            frag = new CouponSelectFragment();
            // commit() throws after the activity has saved its state, so an invisible activity
            // gets commitAllowingStateLoss.
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fragmentManager.beginTransaction().replace(PrimaryResourceIds.couponSelectContainerId, frag, CouponSelectFragment.class.getSimpleName()).commit();
            } else {
                fragmentManager.beginTransaction().replace(PrimaryResourceIds.couponSelectContainerId, frag, CouponSelectFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        return frag;
    }
    public void selectCoupon(String memberCode, String validCouponToShow, String validCouponToUse) {
        // Ignores new selections until couponInFlight is cleared when the request finishes.
        if (!couponInFlight) {
            couponInFlight = true;
            // A fresh listener is created for each request, and PromotionApi receives it as both
            // the success and the error callback.
            CouponSelectListener listener = new CouponSelectListener();
            PromotionApi.getInstance().selectCoupon(memberCode, validCouponToShow, validCouponToUse, listener, listener);
        }
    }

    private void onCouponSelectResponse(BaseAPIObject result){

    }
    private void onCouponSelectErrorResponse(VolleyError error){

    }

    private class CouponSelectListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
        handleResult((BaseAPIObject) response);
        }
        public void handleResult(BaseAPIObject result) {
            // Cleared before the detached check, so a new selection is accepted even when this
            // outcome is not passed on.
            couponInFlight = false;
            if (!detached) {
                onCouponSelectResponse(result);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            couponInFlight = false;
            if (!detached) {
                onCouponSelectErrorResponse(error);
            }

            couponError = error;

        }


    }



    @Override
    public void onAttach(Activity activity) {
        // super.onAttach clears detached first, so the hooks and notify methods run with the new
        // activity attached.
        super.onAttach(activity);

        if (couponError != null) {
            onCouponSelectErrorResponse(couponError);
            couponError = null;
        }
        if (couponResult != null) {
            onCouponSelectResponse(couponResult);
            couponResult = null;
        }


        if (error != null) {
            notifyError(error);
            error = null;
        }

        if (result != null) {
            notifyResult(result);
            result = null;
        }
    }
}
