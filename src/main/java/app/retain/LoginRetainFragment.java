/*
 * Runs a member-code login that survives activity recreation and delivers the Login result or
 * error to a LoginMemberCodeFragment target. It inherits MemberRetainFragment's validation and
 * refresh requests, and its onAttach first runs the parent's replays, then its own. requestLogin
 * sends at most one login at a time, and the listener delivers live when attached or parks the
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
import com.cyvetec.iloyalty.pojo.Login;

import java.util.List;

import account.LoginMemberCodeFragment;
import app.api.UserApi;

public class LoginRetainFragment extends MemberRetainFragment {

    private boolean loginInFlight;
    private Login pendingLogin;
    private VolleyError pendingLoginError;

    /**
     * The cast requires a LoginMemberCodeFragment target; loginInFlight is lowered after the
     * callback.
     */
    private void notifyLoginError(VolleyError error) {
        ((LoginMemberCodeFragment) getTargetFragment()).onLoginError(error);
        loginInFlight = false;
    }

    private void notifyLogin(Login login) {
        ((LoginMemberCodeFragment) getTargetFragment()).onLoginSuccess(login);
        loginInFlight = false;
    }

    /**
     * This static obtain hides the parent's and uses its own tag, so it manages a separate
     * instance from MemberRetainFragment.obtain. Like the others, it adds the tag to the retained
     * list once and rebinds the target on every call.
     */
    static public LoginRetainFragment obtain(FragmentManager fm, Fragment target) {
        LoginRetainFragment fragment = (LoginRetainFragment) fm.findFragmentByTag(LoginRetainFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new LoginRetainFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fm.beginTransaction().replace(android.R.id.content, fragment, LoginRetainFragment.class.getSimpleName()).commit();
            } else {
                fm.beginTransaction().replace(android.R.id.content, fragment, LoginRetainFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }

        List<String> tagList = AppState.getInstance().getRetainedFragmentTags();
        if (!tagList.contains(LoginRetainFragment.class.getSimpleName())) {
            tagList.add(LoginRetainFragment.class.getSimpleName());
        }
        fragment.setTargetFragment(target, -1);
        return fragment;
    }

    private class LoginListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyLoginError(error);
            } else {
                // Kept only while detached, so the next attach delivers the error.
                pendingLoginError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleLogin((Login) response);
        }

        /**
         * Parks the Login while detached; only one login can be pending, so nothing is
         * overwritten.
         */
        public void handleLogin(Login login) {
            if (!detached) {
                notifyLogin(login);
            } else {
                pendingLogin = login;
            }
        }
    }

    /**
     * Ignored while a login is pending; memberCode and password go to UserApi.login unchanged.
     */
    public void requestLogin(CharSequence memberCode, CharSequence password) {
        if (!loginInFlight) {
            loginInFlight = true;
            LoginListener listener = new LoginListener();
            UserApi.getInstance().login(memberCode, password, listener, listener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent's validation and member replays have already run; the login error is replayed
        // before the login result.
        if (pendingLoginError != null) {
            notifyLoginError(pendingLoginError);
            pendingLoginError = null;
        }
        if (pendingLogin != null) {
            notifyLogin(pendingLogin);
            pendingLogin = null;
        }
    }
}
