/*
 * Submits a password change from a retained, headless fragment and reports the outcome to the
 * ChangePasswordFragment set as its target. submit is ignored while a request is pending, and
 * inFlight clears only when an outcome reaches the target. Outcomes that arrive while detached are
 * stored and delivered by the next onAttach.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;

import app.api.MemberApi;
import app.resources.AppState;
import account.ChangePasswordFragment;

import java.util.List;

public class FormSubmitFragment extends BaseFragment {
    private boolean inFlight;
    private BaseAPIObject result;
    private VolleyError error;

    /**
     * parent must be a ChangePasswordFragment, because the notify methods cast the target to it.
     * It is set as the target on every call, so a recreated parent replaces the old one; the
     * request code -1 is not read here.
     */
    public static FormSubmitFragment attachTo(FragmentManager fragmentManager, Fragment parent) {
        FormSubmitFragment frag = (FormSubmitFragment) fragmentManager.findFragmentByTag(FormSubmitFragment.class.getSimpleName());
        if (frag == null) {
            frag = new FormSubmitFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                // Added to the activity's content root; replace() removes any fragments already
                // added to that container.
                fragmentManager.beginTransaction().replace(android.R.id.content, frag, FormSubmitFragment.class
                        .getSimpleName()).commit();
            } else {
                fragmentManager.beginTransaction().replace(android.R.id.content, frag, FormSubmitFragment.class
                        .getSimpleName()).commitAllowingStateLoss();
            }
        }
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        // add the tag only once
        if (!retainedFragmentTags.contains(FormSubmitFragment.class.getSimpleName())) {
            retainedFragmentTags.add(FormSubmitFragment.class.getSimpleName());
        }
        frag.setTargetFragment(parent, -1);
        return frag;
    }

    private void notifyError(VolleyError error) {
        ((ChangePasswordFragment) getTargetFragment()).onError(error);
        inFlight = false;
    }

    private void notifyResult(BaseAPIObject result) {
        ((ChangePasswordFragment) getTargetFragment()).onSuccess(result);
        inFlight = false;
    }

    public void submit(String token, CharSequence oldPassword, CharSequence password, CharSequence confirmPassword) {
        if (!inFlight) {
            inFlight = true;
            Listener listener = new Listener();

            // The token and the three password fields go to MemberApi unchanged, with this
            // listener handling both outcomes.
            MemberApi.getInstance().changePassword(token, oldPassword, password, confirmPassword, listener, listener);
        }
    }

    private class Listener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            handleResult((BaseAPIObject) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Returns right after delivery, so a delivered error is never stored.
            if (!detached) {
                notifyError(error);
                return;
            }

            // Stored only when not delivered, so the next onAttach delivers it.
            FormSubmitFragment.this.error = error;
        }

        public void handleResult(BaseAPIObject result) {
            if (!detached) {
                notifyResult(result);
                return;
            }

            FormSubmitFragment.this.result = result;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Errors are delivered before results, and each field is cleared after delivery so it is
        // reported only once.
        super.onAttach(activity);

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
