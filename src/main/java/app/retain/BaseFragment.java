/*
 * Base for headless worker fragments that keep their instance across activity recreation and
 * record whether a host activity is currently attached.
 */
package app.retain;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * True from onDetach until the next onAttach; subclasses hold outcomes instead of calling the
     * host while it is set.
     */
    protected boolean detached;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        detached = false;
        Log.i("Base", this + " onAttach activity ");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance outlives configuration changes, so subclass flags and held outcomes
        // carry over to the next activity.
        setRetainInstance(true);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
        Log.i("Base", this + " onDetach");
    }
}
