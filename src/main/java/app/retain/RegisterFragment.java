/*
 * Runs two independent member requests from a retained, headless fragment and reports them to a
 * target that implements RegisterCallback. register sends a profile update through
 * MonthOfBirthListener, whose outcomes go to the onPasswordSave callbacks. submit sends a password
 * change through SubmitListener, whose outcomes go to the onProfileSave callbacks. Each request
 * has its own in-flight flag, cleared only when its outcome reaches the target, and outcomes that
 * arrive while detached are held in the matching field and replayed by onAttach.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.util.LogController;

import app.api.MemberApi;
import app.resources.AppState;

import account.RegisterCallback;

import java.util.List;

public class RegisterFragment extends BaseFragment {
    private boolean registerInFlight;
    private BaseAPIObject registerResult;
    private VolleyError registerError;

    private boolean submitInFlight;
    private BaseAPIObject submitResult;
    private VolleyError submitError;

    /**
     * parent must implement RegisterCallback, since every notify method casts the target to it; it
     * is re-targeted on each call so a recreated parent receives the outcomes.
     */
    public static RegisterFragment attachTo(FragmentManager fragmentManager, Fragment parent) {
        RegisterFragment frag = (RegisterFragment) fragmentManager.findFragmentByTag(RegisterFragment.class.getSimpleName());
        if (frag == null) {
            frag = new RegisterFragment();
            // commit() throws after state has been saved, so an invisible activity uses
            // commitAllowingStateLoss.
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fragmentManager.beginTransaction().replace(android.R.id.content, frag, RegisterFragment.class.getSimpleName()).commit();
            } else {
                fragmentManager.beginTransaction().replace(android.R.id.content, frag, RegisterFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        // add the tag only once
        if (!retainedFragmentTags.contains(RegisterFragment.class.getSimpleName())) {
            retainedFragmentTags.add(RegisterFragment.class.getSimpleName());
        }
        frag.setTargetFragment(parent, -1);
        return frag;
    }

    private void notifySubmitError(VolleyError error) {
        ((RegisterCallback) getTargetFragment()).onProfileSaveError(error);
        submitInFlight = false;
    }

    private void notifySubmitResult(BaseAPIObject result) {
        ((RegisterCallback) getTargetFragment()).onProfileSaveSuccess(result);
        submitInFlight = false;
    }

    private void notifyRegisterError(VolleyError error) {
        ((RegisterCallback) getTargetFragment()).onPasswordSaveError(error);
        registerInFlight = false;
    }

    private void notifyRegisterResult(BaseAPIObject result) {
        ((RegisterCallback) getTargetFragment()).onPasswordSaveSuccess(result);
        registerInFlight = false;
    }

    /**
     * Drops the call while a previous submit is undelivered; the register flag is separate, so
     * both requests can be in flight at once.
     */
    public void submit(String token, CharSequence oldPassword, CharSequence password, CharSequence confirmPassword) {
        if (!submitInFlight) {
            submitInFlight = true;
            SubmitListener listener = new SubmitListener();

            MemberApi.getInstance().changePassword(token, oldPassword, password, confirmPassword, listener, listener);
        }
    }

    public void register(String title, CharSequence firstName, CharSequence lastName, CharSequence email, CharSequence password, String countryCode, String nationality, String channel, CharSequence mobile, String dayOfBirth, String monthOfBirth, String yearOfBirth) {
        // Logged before the in-flight check, so calls that are then ignored are still logged.
        LogController.log("monthOfBirth "+dayOfBirth+" "+monthOfBirth );
        if (!registerInFlight) {
            registerInFlight = true;
            MonthOfBirthListener listener = new MonthOfBirthListener();

            // All twelve profile values are handed to MemberApi.updateProfile in the order
            // received, with one listener for both outcomes.
            MemberApi.getInstance().updateProfile(title, firstName, lastName, email, password, countryCode, nationality, channel, mobile, dayOfBirth, monthOfBirth, yearOfBirth, listener, listener);
        }
    }

    private class SubmitListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            handleSubmitResult((BaseAPIObject) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Held only while detached; an error that is delivered is not stored.
            if (!detached) {
                notifySubmitError(error);
            } else {
                submitError = error;
            }
        }

        public void handleSubmitResult(BaseAPIObject result) {
            if (!detached) {
                notifySubmitResult(result);
            } else {
                submitResult = result;
            }
        }
    }

    /**
     * Handles both outcomes of the updateProfile request started by register.
     */
    private class MonthOfBirthListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            handleRegisterResult((BaseAPIObject) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyRegisterError(error);
            } else {
                // Stored only when it could not be delivered, so the next onAttach delivers it.
                registerError = error;
            }
        }

        public void handleRegisterResult(BaseAPIObject result) {
            if (!detached) {
                notifyRegisterResult(result);
            } else {
                registerResult = result;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Replays each held outcome once, register before submit and error before result, clearing
        // each field after delivery.
        super.onAttach(activity);

        if (registerError != null) {
            notifyRegisterError(registerError);
            registerError = null;
        }

        if (registerResult != null) {
            notifyRegisterResult(registerResult);
            registerResult = null;
        }

        if (submitError != null) {
            notifySubmitError(submitError);
            submitError = null;
        }

        if (submitResult != null) {
            notifySubmitResult(submitResult);
            submitResult = null;
        }
    }
}
