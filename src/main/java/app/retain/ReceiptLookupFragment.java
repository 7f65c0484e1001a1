/*
 * Runs a password reset request for a ForgotPasswordFragment target and keeps the reply across
 * detach and attach. lookupReceipt passes the email and mobile values to UserApi.resetPassword,
 * one request at a time. ResultListener reports a reply straight to the target when attached or
 * parks it, and onAttach replays the parked reply. openFragment sets the target that every report
 * casts to ForgotPasswordFragment.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;

import java.util.List;

import account.ForgotPasswordFragment;
import app.api.UserApi;
import app.resources.AppState;

public class ReceiptLookupFragment
        extends BaseFragment {

    /**
     * Cleared only once a reply has reached the target, so a parked reply blocks new lookups until
     * the next attach.
     */
    private boolean inFlight;
    private BaseAPIObject pendingResult;
    private VolleyError pendingError;

    public static ReceiptLookupFragment openFragment(FragmentManager fragmentManager, Fragment fragment) {
        // The instance is found by its simple class name, so repeated opens share one fragment and
        // its pending slots.
        ReceiptLookupFragment receiptFragment = (ReceiptLookupFragment) fragmentManager.findFragmentByTag(ReceiptLookupFragment.class.getSimpleName());
        if (receiptFragment == null) {
            receiptFragment = new ReceiptLookupFragment();
            // When the activity is not visible, commitAllowingStateLoss avoids the exception
            // commit raises after state is saved.
            if (ActivityMonitorHelper.getInstance().isActivityVisible())
                fragmentManager
                        .beginTransaction()
                        .replace(android.R.id.content, receiptFragment, ReceiptLookupFragment.class.getSimpleName())
                        .commit();
            else
                fragmentManager
                        .beginTransaction()
                        .replace(android.R.id.content, receiptFragment, ReceiptLookupFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
        }
        // The tag is recorded once in AppState's shared retained list.
        List<String> pendingFragments = AppState.getInstance().getRetainedFragmentTags();
        if (!pendingFragments.contains(ReceiptLookupFragment.class.getSimpleName())) {
            pendingFragments.add(ReceiptLookupFragment.class.getSimpleName());
        }
        // The latest caller becomes the target, even for a reused instance.
        receiptFragment.setTargetFragment(fragment, -1);
        return receiptFragment;
    }

    /**
     * Requires the target to be a ForgotPasswordFragment; the flag is reset after the callback.
     */
    private void reportError(VolleyError error) {
        ((ForgotPasswordFragment) getTargetFragment()).onResetError(error);
        inFlight = false;
    }

    private void reportResult(BaseAPIObject result) {
        ((ForgotPasswordFragment) getTargetFragment()).onResetResponse(result);
        inFlight = false;
    }

    private class ResultListener implements Response.Listener<BaseAPIObject>, Response.ErrorListener {

        @Override
        public void onResponse(BaseAPIObject response) {
            deliver(response);
        }

        /**
         * The result is kept only while detached, so the next onAttach reports it.
         */
        private void deliver(BaseAPIObject object) {
            if (!detached) {
                reportResult(object);
            } else {
                pendingResult = object;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                reportError(error);
            } else {
                // The error is kept only while detached, so it is delivered on the
                // next attach.
                pendingError = error;
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // deliver what arrived while the fragment was detached
        if (pendingError != null) {
            reportError(pendingError);
            pendingError = null;
        }
        if (pendingResult != null) {
            reportResult(pendingResult);
            pendingResult = null;
        }
    }

    public void lookupReceipt(CharSequence email, CharSequence mobile) {
        // A lookup started while one is pending is dropped without a reply.
        if (!inFlight) {
            inFlight = true;
            ResultListener listener = new ResultListener();
            UserApi.getInstance().resetPassword(email, mobile, listener, listener);
        }
    }

}
