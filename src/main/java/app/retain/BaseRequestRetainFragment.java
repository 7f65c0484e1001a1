/*
 * Keeps a password-reset request alive across activity recreation and reports its outcome to a
 * target fragment, which must be a ResetPasswordFragment. obtain finds or adds the single
 * instance, records its tag in the app state's retained list and rebinds the target. submitRequest
 * sends at most one reset at a time, and the listener delivers at once when attached or parks the
 * value for onAttach.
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

import java.util.List;

import app.account.ResetPasswordFragment;
import app.api.UserApi;

public class BaseRequestRetainFragment extends BaseFragment {

    /**
     * Puts the fragment in android.R.id.content in place of what is there, using
     * commitAllowingStateLoss when the activity is not visible. The tag is added to AppState's
     * list only once, but setTargetFragment runs on every call, so the latest caller receives
     * results.
     */
    static public BaseRequestRetainFragment obtain(FragmentManager fm, Fragment target) {
        BaseRequestRetainFragment fragment = (BaseRequestRetainFragment) fm.findFragmentByTag(BaseRequestRetainFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new BaseRequestRetainFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fm.beginTransaction().replace(android.R.id.content, fragment, BaseRequestRetainFragment.class.getSimpleName()).commit();
            } else {
                fm.beginTransaction().replace(android.R.id.content, fragment, BaseRequestRetainFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        List<String> tagList = AppState.getInstance().getRetainedFragmentTags();
        if (!tagList.contains(BaseRequestRetainFragment.class.getSimpleName())) {
            tagList.add(BaseRequestRetainFragment.class.getSimpleName());
        }
        fragment.setTargetFragment(target, -1);
        return fragment;
    }

    private boolean requestInFlight;
    private BaseAPIObject pendingResult;
    private VolleyError pendingError;

    /**
     * Any target other than a ResetPasswordFragment makes this cast throw. The flag is lowered
     * only after the callback returns.
     */
    private void notifyError(VolleyError error) {
        ((ResetPasswordFragment) getTargetFragment()).onRequestError(error);
        requestInFlight = false;
    }

    private void notifyResult(BaseAPIObject result) {
        ((ResetPasswordFragment) getTargetFragment()).onResetPasswordResponse(result);
        requestInFlight = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parked error is replayed before a parked result.
        if (pendingError != null) {
            notifyError(pendingError);
            pendingError = null;
        }
        if (pendingResult != null) {
            notifyResult(pendingResult);
            pendingResult = null;
        }
    }

    private class BaseRequestListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyError(error);
            } else {
                // Stored only when not delivered live, so the next attach replays it once.
                pendingError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleResult((BaseAPIObject) response);
        }

        public void handleResult(BaseAPIObject result) {
            if (!detached) {
                notifyResult(result);
            } else {
                pendingResult = result;
            }
        }
    }

    /**
     * Calls made while a reset is pending are ignored; from and uuid go to resetPassword
     * unchanged.
     */
    public void submitRequest(CharSequence from, CharSequence uuid) {
        if (!requestInFlight) {
            requestInFlight = true;
            BaseRequestListener listener = new BaseRequestListener();
            UserApi.getInstance().resetPassword(from, uuid, listener, listener);
        }
    }
}
