/*
 * Runs a terms request for a TermsOfServiceFragment target and keeps the reply across detach and
 * attach. requestTerms calls UserApi.replaceCard with the user id. TermsListener logs each reply
 * and error, then reports it to onTermsAccepted or onTermsError when attached, or else parks it
 * for onAttach. inFlight blocks a second request until a reply has been reported.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.TermsOfService;
import com.cyvetec.iloyalty.util.LogController;

import java.util.List;

import account.TermsOfServiceFragment;
import app.api.UserApi;
import app.resources.AppState;

public class TermsFragment
        extends BaseFragment {

    /**
     * Holds at most one parked reply; it is nulled once onAttach has reported it.
     */
    private TermsOfService pendingTerms;
    private VolleyError pendingError;
    private boolean inFlight;

    public static TermsFragment openFragment(FragmentManager fragmentManager, Fragment fragment) {
        // An existing instance is reused by tag, so its flag and parked reply carry over.
        TermsFragment termsFragment = (TermsFragment) fragmentManager.findFragmentByTag(TermsFragment.class.getSimpleName());
        if (termsFragment == null) {
            termsFragment = new TermsFragment();
            // commit throws after the activity's state is saved, so commitAllowingStateLoss is
            // used when the activity is not visible.
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fragmentManager.beginTransaction().replace(android.R.id.content, termsFragment, TermsFragment.class.getSimpleName()).commit();
            } else {
                fragmentManager.beginTransaction().replace(android.R.id.content, termsFragment, TermsFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        // The contains check keeps the tag from appearing twice in AppState's shared list.
        List<String> pendingFragments = AppState.getInstance().getRetainedFragmentTags();
        if (!pendingFragments.contains(TermsFragment.class.getSimpleName())) {
            pendingFragments.add(TermsFragment.class.getSimpleName());
        }
        // The target is reset on every open so replies reach the newest caller.
        termsFragment.setTargetFragment(fragment, -1);
        return termsFragment;
    }

    /**
     * Casts the target to TermsOfServiceFragment and clears the flag only after the callback.
     */
    private void reportError(VolleyError error) {
        ((TermsOfServiceFragment) getTargetFragment()).onTermsError(error);
        inFlight = false;
    }

    private void reportTerms(TermsOfService result) {
        ((TermsOfServiceFragment) getTargetFragment()).onTermsAccepted(result);
        inFlight = false;
    }

    public void requestTerms(String userId) {
        // A request made while one is pending is dropped rather than queued.
        if (!inFlight) {
            inFlight = true;
            TermsListener listener = new TermsListener();
            UserApi.getInstance().replaceCard(userId, listener, listener);
        }
    }

    private class TermsListener
            implements Response.Listener<TermsOfService>, Response.ErrorListener {

        @Override
        public void onResponse(TermsOfService response) {
            // The reply is logged before delivery, whether or not the fragment is attached.
            LogController.log("onResponse " + response);
            deliver(response);
        }

        /**
         * The result is stored only when it cannot be reported, so the next onAttach reports it.
         */
        private void deliver(TermsOfService object) {
            if (!detached) {
                reportTerms(object);
            } else {
                pendingTerms = object;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogController.log("onErrorResponse " + error);
            if (!detached) {
                reportError(error);
            } else {
                // The error is kept only when it cannot be reported and is replayed on the next attach.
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
        if (pendingTerms != null) {
            reportTerms(pendingTerms);
            pendingTerms = null;
        }
    }

}
