/*
 * Loads purchase history, GP reward and user profile through MemberApi for an
 * AccountHistoryFragment target, and holds any outcome that arrives while detached is true until
 * onAttach. Each of the three kinds has a value field, an error field and a loading flag. Its
 * fetch sets the flag and passes one listener as both callbacks, and its notify method calls the
 * target and clears the flag. While a stored outcome waits for onAttach its flag stays true, so
 * fetches of that kind are dropped.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.GPReward;
import com.cyvetec.iloyalty.pojo.PurchaseHistory;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.util.LogController;

import java.util.List;

import app.account.AccountHistoryFragment;
import app.api.MemberApi;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;

public class PurchaseRewardFragment extends BaseFragment
{
    /**
     * Each value and error field here is written only while detached is true. onAttach nulls it
     * after its single replay.
     */
    private PurchaseHistory     purchaseHistory;
    private VolleyError         purchaseHistoryError;
    /**
     * Each loading flag is set by its fetch method and cleared only by its two notify methods.
     */
    private boolean             loadingPurchaseHistory;
    private GPReward            gpReward;
    private VolleyError         gpRewardError;
    private boolean             loadingGPReward;
    private UserProfile         userProfile;
    private VolleyError         userProfileError;
    private boolean             loadingUserProfile;

    /**
     * All six notify methods cast the target to AccountHistoryFragment, so any other target type
     * throws ClassCastException.
     */
    private void notifyPurchaseHistoryError(VolleyError error)
    {
        AccountHistoryFragment frag = (AccountHistoryFragment)getTargetFragment();
        frag.onPurchaseHistoryErrorResponse(error);
        loadingPurchaseHistory = false;
    }

    private void notifyPurchaseHistory(PurchaseHistory purchaseHistory)
    {
        AccountHistoryFragment frag = (AccountHistoryFragment)getTargetFragment();
        frag.onPurchaseHistoryResponse(purchaseHistory);
        loadingPurchaseHistory = false;
    }

    /**
     * Called from UserProfileListener and from onAttach. It clears loadingUserProfile after the
     * target has been told.
     */
    private void onUserProfileErrorResponse(VolleyError error)
    {
        AccountHistoryFragment frag = (AccountHistoryFragment)getTargetFragment();
        frag.onUserProfileErrorResponse(error);
        loadingUserProfile = false;
    }

    private void onUserProfileResponse(UserProfile userProfile)
    {
        AccountHistoryFragment frag = (AccountHistoryFragment)getTargetFragment();
        frag.onUserProfileResponse(userProfile);
        loadingUserProfile = false;
    }

    /**
     * Reuses the instance found by simple-name tag, or adds a new one to
     * PrimaryResourceIds.fragmentContainer. Because it uses add, fragments already there are kept.
     * Either way, the target becomes tgtFrag.
     */
    public static PurchaseRewardFragment attachTo(FragmentManager fragMgr, Fragment tgtFrag)
    {
        PurchaseRewardFragment fragment = (PurchaseRewardFragment)fragMgr.findFragmentByTag(PurchaseRewardFragment.class.getSimpleName());
        if (fragment == null)
        {
            fragment = new PurchaseRewardFragment();
            // When the helper reports the activity not visible, the commit allows state loss,
            // because plain commit throws after state is saved.
            if(ActivityMonitorHelper.getInstance().isActivityVisible())
            {
                fragMgr
                        .beginTransaction()
                        .add(PrimaryResourceIds.fragmentContainer, fragment, PurchaseRewardFragment.class.getSimpleName())
                        .commit();
            }
            else
            {
                fragMgr
                        .beginTransaction()
                        .add(PrimaryResourceIds.fragmentContainer, fragment, PurchaseRewardFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        }

        // The tag is recorded in the shared list once, even across repeated attaches.
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        if(!retainedFragmentTags.contains(PurchaseRewardFragment.class.getSimpleName()))
            retainedFragmentTags.add(PurchaseRewardFragment.class.getSimpleName());

        fragment.setTargetFragment(tgtFrag, -1);
        return fragment;
    }

    private void notifyGPRewardError(VolleyError error)
    {
        AccountHistoryFragment frag = (AccountHistoryFragment)getTargetFragment();
        frag.onGpRewardsErrorResponse(error);
        loadingGPReward = false;
    }

    private void notifyGPReward(GPReward gpReward)
    {
        AccountHistoryFragment frag = (AccountHistoryFragment)getTargetFragment();
        frag.onGpRewardsResponse(gpReward);
        loadingGPReward = false;
    }

    /**
     * Dropped while loadingPurchaseHistory is true, so a second call before the first outcome is
     * delivered sends nothing.
     */
    public void fetchPurchaseHistory(String authToken)
    {
        if(!loadingPurchaseHistory)
        {
            loadingPurchaseHistory = true;

            PurchaseHistoryListener listener = new PurchaseHistoryListener();
            MemberApi.getInstance().getPurchaseHistory(authToken, listener, listener);
        }
    }

    /**
     * Profile requests use their own flag, so they run alongside history and reward loads.
     */
    public void fetchUserProfile(String authToken)
    {
        if(!loadingUserProfile)
        {
            loadingUserProfile = true;

            UserProfileListener listener = new UserProfileListener();
            MemberApi.getInstance().getProfile(authToken, listener, listener);
        }
    }

    /**
     * Delivers the history or the error when attached, and otherwise parks it in the matching
     * field for onAttach.
     */
    private class PurchaseHistoryListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if(!detached)
                notifyPurchaseHistoryError(error);
            else
                purchaseHistoryError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            // The response is cast to PurchaseHistory, so any other type throws
            // ClassCastException.
            handlePurchaseHistory((PurchaseHistory)response);
        }

        public void handlePurchaseHistory(PurchaseHistory purchaseHistory)
        {
            if(!detached)
                notifyPurchaseHistory(purchaseHistory);
            else
                PurchaseRewardFragment.this.purchaseHistory = purchaseHistory;
        }
    }

    /**
     * Replay order is the history error then the history, the GP reward then its error, and the
     * profile then its error. Each field is nulled after its notify call, so every outcome is sent
     * once.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if(purchaseHistoryError != null)
        {
            notifyPurchaseHistoryError(purchaseHistoryError);
            purchaseHistoryError = null;
        }

        if(purchaseHistory != null)
        {
            notifyPurchaseHistory(purchaseHistory);
            purchaseHistory = null;
        }

        if(gpReward != null)
        {
            notifyGPReward(gpReward);
            gpReward = null;
        }

        if(gpRewardError != null)
        {
            notifyGPRewardError(gpRewardError);
            gpRewardError = null;
        }

        if(userProfile != null)
        {
            onUserProfileResponse(userProfile);
            userProfile = null;
        }

        if(userProfileError != null)
        {
            onUserProfileErrorResponse(userProfileError);
            userProfileError = null;
        }
    }

    /**
     * Dropped while loadingGPReward is true. The same listener object handles both success and
     * error.
     */
    public void fetchGPReward(String authToken)
    {
        if(!loadingGPReward)
        {
            loadingGPReward = true;

            GPRewardListener listener = new GPRewardListener();
            MemberApi.getInstance().getGpReward(authToken, listener, listener);
        }
    }

    /**
     * Same routing as the other listeners here, for GP reward outcomes.
     */
    private class GPRewardListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if(!detached)
                notifyGPRewardError(error);
            else
                gpRewardError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            handleGPReward((GPReward)response);
        }

        public void handleGPReward(GPReward gpReward)
        {
            if(!detached)
                notifyGPReward(gpReward);
            else
                PurchaseRewardFragment.this.gpReward = gpReward;
        }
    }

    /**
     * Routes profile outcomes through the two profile methods above rather than notify methods.
     */
    private class UserProfileListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if(!detached)
                onUserProfileErrorResponse(error);
            else
                userProfileError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            handleUserProfile((UserProfile)response);
        }

        public void handleUserProfile(UserProfile userProfile)
        {
            // Logs the profile with a fixed prefix before routing, whether or not the fragment is
            // detached.
            LogController.log("userProfile fdlskjflds " + userProfile);
            if(!detached)
                onUserProfileResponse(userProfile);
            else
                PurchaseRewardFragment.this.userProfile = userProfile;
        }
    }

}
