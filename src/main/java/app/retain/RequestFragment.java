/*
 * Issues a personalized content request through MemberPersonalizationApi and reports whether the
 * fragment is detached. No results are kept here: the caller's RequestCallback receives success
 * and error directly, so onAttach has nothing to replay.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;

import java.util.List;

import app.api.MemberPersonalizationApi;
import app.listing.PromotionFragment;
import app.resources.AppState;

public class RequestFragment extends BaseFragment
{
    /**
     * Finds or creates the instance by simple-name tag, replacing android.R.id.content, and adds
     * the tag to the shared list only if missing.
     */
    public static RequestFragment attachTo(FragmentManager fragMgr, Fragment tgtFrag)
    {
        RequestFragment fragment = (RequestFragment)fragMgr.findFragmentByTag(RequestFragment.class.getSimpleName());
        if (fragment == null)
        {
            fragment = new RequestFragment();
            if(ActivityMonitorHelper.getInstance().isActivityVisible())
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, RequestFragment.class.getSimpleName()).commit();
            }
            else
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, RequestFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }

        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        if(!retainedFragmentTags.contains(RequestFragment.class.getSimpleName()))
            retainedFragmentTags.add(RequestFragment.class.getSimpleName());

        fragment.setTargetFragment(tgtFrag, -1);
        return fragment;
    }

    /**
     * Returns the inherited detached flag unchanged.
     */
    public boolean isSuspended()
    {
        return detached;
    }

    /**
     * The callback is passed as both the success and the error listener. With no loading guard,
     * every call sends a new request.
     */
    public void requestData(
            final PromotionFragment.RequestCallback callback
            , final String access_token, int id)
    {
        MemberPersonalizationApi.getInstance().getPersonContent(access_token, id, callback, callback);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
}
