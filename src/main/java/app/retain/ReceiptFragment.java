/*
 * Runs a member registration request for a RegistrationFragment target and keeps its reply across
 * detach and attach. submitReceipt starts at most one call at a time. The ResultListener either
 * reports to the target at once or parks the reply, and onAttach replays it. openFragment adds or
 * reuses the instance and sets the target, which must be a RegistrationFragment because every
 * report casts getTargetFragment().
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

import account.RegistrationFragment;
import app.api.UserApi;
import app.resources.AppState;

public class ReceiptFragment extends BaseFragment {

    /**
     * Set on submit and cleared only after the target handles a reply, so submits are ignored
     * while a reply is parked.
     */
    private boolean inFlight;
    private BaseAPIObject pendingResult;
    private VolleyError pendingError;

    public static ReceiptFragment openFragment(FragmentManager fragmentManager, Fragment fragment) {
        // The instance is reused by tag, so a parked reply survives a repeated open.
        ReceiptFragment receiptFragment = (ReceiptFragment) fragmentManager.findFragmentByTag(ReceiptFragment.class.getSimpleName());
        if (receiptFragment == null) {
            receiptFragment = new ReceiptFragment();
            // commitAllowingStateLoss is used when the activity is not visible, because commit
            // throws once the activity's state has been saved.
            if (ActivityMonitorHelper.getInstance().isActivityVisible())
                fragmentManager
                        .beginTransaction()
                        .replace(android.R.id.content, receiptFragment, ReceiptFragment.class.getSimpleName())
                        .commit();
            else
                fragmentManager
                        .beginTransaction()
                        .replace(android.R.id.content, receiptFragment, ReceiptFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
        }
        // The tag is added to AppState's shared list only if it is not already there.
        List<String> pendingFragments = AppState.getInstance().getRetainedFragmentTags();
        if (!pendingFragments.contains(ReceiptFragment.class.getSimpleName())) {
            pendingFragments.add(ReceiptFragment.class.getSimpleName());
        }
        // The target is replaced on each call, so replies go to the screen that opened this
        // fragment most recently.
        receiptFragment.setTargetFragment(fragment, -1);
        return receiptFragment;
    }

    /**
     * Casts the target to RegistrationFragment and clears the flag only after the callback
     * returns.
     */
    private void reportError(VolleyError error) {
        ((RegistrationFragment) getTargetFragment()).onRegisterError(error);
        inFlight = false;
    }

    private void reportResult(BaseAPIObject result) {
        ((RegistrationFragment) getTargetFragment()).onRegisterSuccess(result);
        inFlight = false;
    }

    private class ResultListener implements Response.Listener<BaseAPIObject>, Response.ErrorListener {

        @Override
        public void onResponse(BaseAPIObject response) {
            deliver(response);
        }

        /**
         * The result is stored only when it could not be reported while attached, so the next
         * onAttach reports it once.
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
                // The same applies to errors: one that could not be reported is delivered on the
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

    public void submitReceipt(String u_id, CharSequence first_name, CharSequence last_name, CharSequence email, CharSequence mobile_area, CharSequence mobile, String password, CharSequence language, CharSequence title, String id_doc_type, String lang, CharSequence pin, String receiptno_4, String receiptno_0, String receiptno_8, String receiptno_D) {
        // Passes every argument unchanged and in the same order to registerMember, with one
        // listener serving as both callbacks.
        if (!inFlight) {
            inFlight = true;
            ResultListener listener = new ResultListener();
            UserApi.getInstance().registerMember(u_id, first_name, last_name, email, mobile_area, mobile, password, language, title, id_doc_type, lang, pin, receiptno_4, receiptno_0, receiptno_8, receiptno_D, listener, listener);
        }
    }

}
