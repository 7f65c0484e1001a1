/*
 * Performs a login request in a retained, headless fragment and reports the outcome to its target
 * EditProfileFragment. An in-flight flag drops repeat login calls until an outcome is delivered.
 * Outcomes arriving while detached are held and passed on by onAttach.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.Login;

import app.api.UserApi;
import app.resources.AppState;

import account.EditProfileFragment;

import java.util.List;

public class LoginFragment extends BaseFragment {
    private boolean inFlight;
    private Login result;
    private VolleyError error;

    /**
     * Reuses the tagged instance and re-targets it at parent, which must be an EditProfileFragment
     * for the casts in the notify methods.
     */
    public static LoginFragment attachTo(FragmentManager fragmentManager, Fragment parent) {
        LoginFragment frag = (LoginFragment) fragmentManager.findFragmentByTag(LoginFragment.class.getSimpleName());
        if (frag == null) {
            frag = new LoginFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                // commit() throws after state has been saved, so an activity that is not visible
                // uses commitAllowingStateLoss.
                fragmentManager.beginTransaction().replace(android.R.id.content, frag, LoginFragment.class.getSimpleName()).commit();
            } else {
                fragmentManager.beginTransaction().replace(android.R.id.content, frag, LoginFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        // add the tag only once
        if (!retainedFragmentTags.contains(LoginFragment.class.getSimpleName())) {
            retainedFragmentTags.add(LoginFragment.class.getSimpleName());
        }
        frag.setTargetFragment(parent, -1);
        return frag;
    }

    private void notifyError(VolleyError error) {
        ((EditProfileFragment) getTargetFragment()).onLoginError(error);
        inFlight = false;
    }

    private void notifyResult(Login result) {
        ((EditProfileFragment) getTargetFragment()).onLoginSuccess(result);
        inFlight = false;
    }

    /**
     * Example: tapping login twice before the first answer sends one request; the second uid and
     * password are discarded.
     */
    public void login(CharSequence uid, CharSequence password) {
        if (!inFlight) {
            inFlight = true;
            Listener listener = new Listener();
            UserApi.getInstance().login(uid, password, listener, listener);
        }
    }

    private class Listener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            // The response is cast to Login, so any other type raises ClassCastException.
            handleResult((Login) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyError(error);
            } else {
                // Assigned only while detached, so reattaching replays the outcome once.
                LoginFragment.this.error = error;
            }
        }

        public void handleResult(Login result) {
            if (!detached) {
                notifyResult(result);
            } else {
                LoginFragment.this.result = result;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Replays any held outcome once, the error first and then the result, each cleared after
        // it is delivered.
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
