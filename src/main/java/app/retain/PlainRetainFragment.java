/*
 * Provides a fragment that sends no requests: it is found or created under its class name, its tag
 * is recorded in the app state's retained list, and it is bound to the caller as its target. Its
 * onAttach only calls the parent, so there is nothing to replay.
 */
package app.retain;

import app.resources.AppState;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;

import java.util.List;


public class PlainRetainFragment extends BaseFragment {
    /**
     * Puts the fragment in android.R.id.content in place of what is there, using
     * commitAllowingStateLoss when the activity monitor reports the activity not visible. The tag
     * is added once, and the target is rebound on every call.
     */
    static public PlainRetainFragment obtain(FragmentManager fm, Fragment target) {
        PlainRetainFragment fragment = (PlainRetainFragment) fm.findFragmentByTag(PlainRetainFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new PlainRetainFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fm.beginTransaction().replace(android.R.id.content, fragment, PlainRetainFragment.class.getSimpleName()).commit();
            } else {
                fm.beginTransaction().replace(android.R.id.content, fragment, PlainRetainFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        List<String> tagList = AppState.getInstance().getRetainedFragmentTags();
        if (!tagList.contains(PlainRetainFragment.class.getSimpleName())) {
            tagList.add(PlainRetainFragment.class.getSimpleName());
        }
        fragment.setTargetFragment(target, -1);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
}
