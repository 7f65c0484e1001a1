/*
 * Runs two member requests that survive activity recreation: validating a membership code and
 * refreshing the member by uuid. Each result goes to the target fragment through the callback
 * interface it implements. Each request has its own in-flight flag and its own pending result and
 * error fields, and listeners deliver live when attached or park values for onAttach. Delivery is
 * skipped when the target lacks the matching interface, so a target can implement just one of the
 * two callbacks.
 */
package app.retain;

import app.resources.AppState;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.MemberValidate;
import com.cyvetec.iloyalty.util.LogController;

import java.util.List;

import account.MemberValidateCallback;
import account.RequestCallback;
import app.api.UserApi;

public class MemberRetainFragment extends BaseFragment {
    /**
     * Puts the fragment in android.R.id.content in place of what is there, records its tag once in
     * the retained list and rebinds the target on every call.
     */
    static public MemberRetainFragment obtain(FragmentManager fm, Fragment target) {
        MemberRetainFragment fragment = (MemberRetainFragment) fm.findFragmentByTag(MemberRetainFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new MemberRetainFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fm.beginTransaction().replace(android.R.id.content, fragment, MemberRetainFragment.class.getSimpleName()).commit();
            } else {
                fm.beginTransaction().replace(android.R.id.content, fragment, MemberRetainFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        List<String> tagList = AppState.getInstance().getRetainedFragmentTags();
        if (!tagList.contains(MemberRetainFragment.class.getSimpleName())) {
            tagList.add(MemberRetainFragment.class.getSimpleName());
        }
        fragment.setTargetFragment(target, -1);
        return fragment;
    }

    private boolean memberInFlight;
    private BaseAPIObject pendingMemberResult;
    private VolleyError pendingMemberError;

    /**
     * When the target does not implement RequestCallback, nothing is delivered and memberInFlight
     * stays true, so refreshMember sends nothing more on this instance.
     */
    private void notifyMemberError(VolleyError error) {
        if (getTargetFragment() instanceof RequestCallback) {
            ((RequestCallback) getTargetFragment()).onError(error);
            memberInFlight = false;
        }
    }

    /**
     * The same rule applies to success: the flag is lowered only after a RequestCallback target
     * has been called.
     */
    private void notifyMemberResult(BaseAPIObject result) {
        if (getTargetFragment() instanceof RequestCallback) {
            ((RequestCallback) getTargetFragment()).onSuccess(result);
            memberInFlight = false;
        }
    }

    private class MemberListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyMemberError(error);
            } else {
                pendingMemberError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleMember((BaseAPIObject) response);
        }

        public void handleMember(BaseAPIObject response) {
            if (!detached) {
                notifyMemberResult(response);
            } else {
                pendingMemberResult = response;
            }
        }

    }

    private VolleyError pendingValidationError;
    private MemberValidate pendingValidation;
    private boolean validationInFlight;

    /**
     * When the target does not implement MemberValidateCallback, validationInFlight stays true and
     * validateMember sends nothing more.
     */
    private void notifyValidateError(VolleyError error) {
        if (getTargetFragment() instanceof MemberValidateCallback) {
            ((MemberValidateCallback) getTargetFragment()).onValidateError(error);
            validationInFlight = false;
        }
    }

    private void notifyValidateResult(MemberValidate result) {
        if (getTargetFragment() instanceof MemberValidateCallback) {
            ((MemberValidateCallback) getTargetFragment()).onValidateSuccess(result);
            validationInFlight = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Validation is replayed before member results, and within each pair the error comes
        // before the result. Each field is nulled after its replay, so a later attach does not
        // repeat it.
        if (pendingValidationError != null) {
            notifyValidateError(pendingValidationError);
            pendingValidationError = null;
        }
        if (pendingValidation != null) {
            notifyValidateResult(pendingValidation);
            pendingValidation = null;
        }
        if (pendingMemberError != null) {
            notifyMemberError(pendingMemberError);
            pendingMemberError = null;
        }
        if (pendingMemberResult != null) {
            notifyMemberResult(pendingMemberResult);
            pendingMemberResult = null;
        }
    }

    private class ValidateListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyValidateError(error);
            } else {
                // Kept only while detached, so it is delivered on the next attach.
                pendingValidationError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleValidate((MemberValidate) response);
        }

        /**
         * Parks the validation result while detached; the guard in validateMember keeps this to
         * one at a time.
         */
        public void handleValidate(MemberValidate response) {
            if (!detached) {
                notifyValidateResult(response);
            } else {
                pendingValidation = response;
            }
        }
    }

    /**
     * Ignored while a validation is pending; the code is logged as given before it is sent.
     */
    public void validateMember(CharSequence code) {
        if (!validationInFlight) {
            validationInFlight = true;
            LogController.log("memberShipId " + code);
            ValidateListener listener = new ValidateListener();
            UserApi.getInstance().validateMember(code, listener, listener);
        }
    }

    /**
     * Refreshes through validateUuid, which takes no member argument here; it is ignored while a
     * refresh is pending.
     */
    public void refreshMember() {
        if (!memberInFlight) {
            memberInFlight = true;
            MemberListener listener = new MemberListener();
            UserApi.getInstance().validateUuid(listener, listener);
        }
    }

}
