/*
 * Shows one user guide page in a pager. onCreateView inflates the layout, onViewCreated binds the
 * image and button, and onActivityCreated reads the arguments and fills the views. setupView
 * relies on this order because it uses the bound views. The button's tap either closes the guide
 * or moves on to the member options, depending on the hosting activity.
 */
package app.guide;

import app.api.ImageLoaderManager;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.activity.UserGuideActivity;
import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.UserGuide;

/**
 * One page of the user guide: the guide image for the current locale. The last page also shows
 * the button that leaves the guide.
 */
public class UserGuideFragment extends BaseFragment {

    private View rootView;
    private NetworkImageView guideImage;
    private Button startButton;

    private UserGuide userGuide;
    private int position;
    private int lastPosition;
    private boolean removeButton;

    /**
     * Arguments come from BundleManager.viewPagerUserGuideBundle; lastPosition is -1 for an empty
     * guide list.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default: position and lastPosition are both 0
        // and removeButton is false, so the button shows.
        if (bundle != null) {
            userGuide = bundle.getParcelable(BundleManager.USERGUIDE_OBJECT);
            position = bundle.getInt(BundleManager.VIEW_PAGER_POSITION);
            // With arguments but no last position, -1 never equals a page position, so the button
            // stays hidden.
            lastPosition = bundle.getInt(BundleManager.VIEW_PAGER_LAST_POSITION, -1);
            removeButton = bundle.getBoolean(BundleManager.REMOVE_BUTTON);
        }
    }

    private void setupView() {
        if (userGuide != null) {
            // The image URL is chosen by the current locale, and with no guide object the image is
            // left unloaded.
            ImageLoaderManager.getInstance().loadImage(guideImage, LocaleHelper.getInstance().getLocaleText(userGuide.getImageEN(), userGuide.getImageZH(), userGuide.getImageSC()));
        }

        // Only the last page carries the button, and only when the caller did not ask to remove it.
        if (position == lastPosition && !removeButton) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
        // The listener is set even on pages where the button is hidden.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGuide();
            }
        });
    }

    /**
     * Opened from the side menu, the guide just closes; on first run it goes on to the member
     * options.
     */
    private void closeGuide() {
        // The instanceof check keeps the cast valid when the fragment sits in another activity,
        // and any other host takes the first-run path.
        if (getActivity() instanceof UserGuideActivity && ((UserGuideActivity) getActivity()).isFromMainSection()) {
            getActivity().finish();
            return;
        }
        // The guide finishes after starting the next screen, so back does not return to it.
        startActivity(new Intent(getActivity(), MemberOptionActivity.class));
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBundle();
        setupView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.fragmentUserGuide, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideImage = (NetworkImageView) rootView.findViewById(PrimaryResourceIds.userGuideImage);
        startButton = (Button) rootView.findViewById(PrimaryResourceIds.userGuideStartButton);
    }
}
