/*
 * Runs member-settings network calls for a target fragment and keeps their outcome across detach
 * and attach, so a reply that arrives while the fragment is detached is handed over on the next
 * onAttach. There are three independent channels: receipt preference update, receipt preference
 * fetch and account deletion. Each has its own in-flight flag and its own pending result and error
 * slots. A listener reports straight to the target when attached, or else parks the value in its
 * slot, and onAttach drains the slots. openFragment must set the target first, because every
 * report casts getTargetFragment().
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.AccountDeletionResponse;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.GetReceiptPreference;

import java.util.List;

import app.api.MemberSettingsApi;
import app.resources.AppState;
import app.settings.AccountDeletionFragment;
import app.settings.SettingsFragment;

public class AccountSettingsFragment
        extends BaseFragment {

    /**
     * Set when an update starts and cleared only inside reportError or reportResult, so further
     * updates are ignored while a reply waits in pendingResult or pendingError.
     */
    private boolean inFlight;
    /**
     * Each slot holds one value, so a second value arriving while detached would overwrite the
     * first; the in-flight flag keeps a second request from starting meanwhile.
     */
    private BaseAPIObject pendingResult;
    private VolleyError pendingError;

    /**
     * The fetch channel has its own flag, so a fetch and an update can be outstanding at the same
     * time.
     */
    private boolean preferenceInFlight;
    private GetReceiptPreference pendingPreference;
    private VolleyError preferenceError;

    /**
     * Deletion replies go to an AccountDeletionFragment target rather than the SettingsFragment
     * used by the other two channels.
     */
    private boolean deletionInFlight;
    private AccountDeletionResponse pendingDeletion;
    private VolleyError deletionError;

    /**
     * Casts the target to SettingsFragment, so the preference channels need openFragment to have
     * been given a SettingsFragment; the flag is cleared only after the target has handled the
     * error.
     */
    private void reportPreferenceError(VolleyError error) {
        ((SettingsFragment) getTargetFragment()).handleMemberError(error);
        preferenceInFlight = false;
    }

    private void reportPreference(GetReceiptPreference preference) {
        ((SettingsFragment) getTargetFragment()).setReceiptPreference(preference);
        preferenceInFlight = false;
    }

    private void reportError(VolleyError error) {
        ((SettingsFragment) getTargetFragment()).handleErrorResponse(error);
        inFlight = false;
    }

    private void reportResult(BaseAPIObject result) {
        ((SettingsFragment) getTargetFragment()).handleApiObject(result);
        inFlight = false;
    }

    /**
     * One instance serves as both the success and the error callback for a single update request.
     */
    private class GenericListener implements Response.Listener<BaseAPIObject>, Response.ErrorListener {

        @Override
        public void onResponse(BaseAPIObject response) {
            deliver(response);
        }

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
                pendingError = error;
            }
        }

    }

    /**
     * Callback pair for a fetch; a success ends up in setReceiptPreference on the target.
     */
    private class PreferenceListener implements Response.Listener<GetReceiptPreference>, Response.ErrorListener {

        @Override
        public void onResponse(GetReceiptPreference response) {
            deliver(response);
        }

        /**
         * This reports while attached; otherwise it stores the value for the next onAttach.
         */
        private void deliver(GetReceiptPreference object) {
            if (!detached) {
                reportPreference(object);
            } else {
                pendingPreference = object;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                reportPreferenceError(error);
            } else {
                preferenceError = error;
            }
        }

    }

    private class DeletionListener
            implements Response.Listener<AccountDeletionResponse>, Response.ErrorListener {
        @Override
        public void onResponse(AccountDeletionResponse response) {
            deliver(response);
        }

        /**
         * While attached, the result is reported; otherwise it is stored for the next attach.
         */
        private void deliver(AccountDeletionResponse object) {
            if (!detached) {
                reportDeletion(object);
            } else {
                pendingDeletion = object;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                reportDeletionError(error);
            } else {
                deletionError = error;
            }
        }
    }

    public static AccountSettingsFragment openFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Looks up an existing instance by its simple class name, so repeated calls reuse the same
        // fragment and its pending state instead of adding another.
        AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) fragmentManager.findFragmentByTag(AccountSettingsFragment.class.getSimpleName());
        if (accountSettingsFragment == null) {
            accountSettingsFragment = new AccountSettingsFragment();
            // commit throws once the activity's state has been saved, so when the activity is not
            // visible commitAllowingStateLoss is used instead and the transaction may be lost on
            // restore.
            if (ActivityMonitorHelper.getInstance().isActivityVisible())
                fragmentManager
                        .beginTransaction()
                        .replace(android.R.id.content, accountSettingsFragment, AccountSettingsFragment.class.getSimpleName())
                        .commit();
            else
                fragmentManager
                        .beginTransaction()
                        .replace(android.R.id.content, accountSettingsFragment, AccountSettingsFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
        }
        // The tag goes into the shared list held by AppState, and the contains check keeps
        // repeated opens from adding duplicates.
        List<String> pendingFragments = AppState.getInstance().getRetainedFragmentTags();
        if (!pendingFragments.contains(AccountSettingsFragment.class.getSimpleName())) {
            pendingFragments.add(AccountSettingsFragment.class.getSimpleName());
        }
        // The target is reset on every call, even for a reused instance, so later replies go to
        // the most recent caller.
        accountSettingsFragment.setTargetFragment(fragment, -1);
        return accountSettingsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // deliver what arrived while the fragment was detached
        if (this.pendingError != null) {
            reportError(this.pendingError);
            pendingError = null;
        }
        if (this.pendingResult != null) {
            reportResult(pendingResult);
            pendingResult = null;
        }
        if (this.preferenceError != null) {
            reportPreferenceError(preferenceError);
            preferenceError = null;
        }
        if (this.pendingPreference != null) {
            reportPreference(pendingPreference);
            pendingPreference = null;
        }
        // The deletion slots are drained last; this path casts the target to
        // AccountDeletionFragment, so it works only while the current target is one.
        if (this.deletionError != null) {
            reportDeletionError(deletionError);
            deletionError = null;
        }
        if (this.pendingDeletion != null) {
            reportDeletion(pendingDeletion);
            pendingDeletion = null;
        }
    }

    public void fetchReceiptPreference(String memberId) {
        // A fetch requested while one is pending is dropped rather than queued, and no reply ever
        // comes for it.
        if (!preferenceInFlight) {
            preferenceInFlight = true;
            PreferenceListener listener = new PreferenceListener();
            MemberSettingsApi.getInstance().getReceiptPreference(memberId, listener, listener);
        }
    }

    public void updateReceiptPreference(String memberId, boolean printReceipt, boolean emailReceipt) {
        // Both receipt flags are sent in one call; the reply returns through handleApiObject or
        // handleErrorResponse on the target.
        if (!inFlight) {
            inFlight = true;
            GenericListener listener = new GenericListener();
            MemberSettingsApi.getInstance().setReceiptPreference(memberId, printReceipt, emailReceipt, listener, listener);
        }
    }

    private void reportDeletionError(VolleyError error) {
        ((AccountDeletionFragment) getTargetFragment()).onDeleteError(error);
        deletionInFlight = false;
    }

    private void reportDeletion(AccountDeletionResponse result) {
        ((AccountDeletionFragment) getTargetFragment()).onDeleteResponse(result);
        deletionInFlight = false;
    }

    public void deleteAccount(String memberId) {
        // Ignored while a deletion is pending; a fresh DeletionListener is created for each
        // request.
        if (!deletionInFlight) {
            deletionInFlight = true;
            DeletionListener listener = new DeletionListener();
            MemberSettingsApi.getInstance().deleteAccount(memberId, listener, listener);
        }
    }

}
