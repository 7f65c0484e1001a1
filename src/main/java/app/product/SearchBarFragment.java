/*
 * Fragment base with a search bar that slides away and back. The bar is shown and opens product
 * search only when a subclass returns true from isSearchEnabled. onCreateView inflates listLayout
 * into rootView, and onViewCreated finds the bar and footer in it. menuHidden guards both slide
 * methods, so repeated calls in the same direction do nothing. contentSection is left for
 * subclasses to set and is read when the bar is clicked.
 */
package app.product;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.content.AnalyticsTracker;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import com.cyvetec.iloyalty.activity.product.ProductSearchActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentSection;

public class SearchBarFragment extends BaseFragment
{
    protected View rootView;
    protected View footerView;
    protected View animatedBar;
    protected ContentSection contentSection;
    /**
     * True when the bar has slid off screen.
     */
    protected boolean menuHidden = false;

    /**
     * Sets the flag without animating; a following hide or show call then decides from this value.
     */
    public void setMenuHidden(boolean menuHidden)
    {
        this.menuHidden = menuHidden;
    }

    public void hideMenuBar()
    {
        if (!menuHidden)
        {
            menuHidden = true;
            // Slides the bar up by 230 pixels over 400 ms.
            ObjectAnimator barSlide = ObjectAnimator.ofFloat(animatedBar, "translationY", 0, -230);
            barSlide.setDuration(400);
            barSlide.start();
        }
    }

    public void showMenuBar()
    {
        if (menuHidden)
        {
            menuHidden = false;
            // Reverses the hide slide and returns the bar to translationY 0.
            ObjectAnimator barSlide = ObjectAnimator.ofFloat(animatedBar, "translationY", -230, 0);
            barSlide.setDuration(400);
            barSlide.start();
        }
    }

    protected boolean isSearchEnabled()
    {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (isSearchEnabled())
        {
            // animatedBar comes from onViewCreated, which runs before this method.
            animatedBar.setVisibility(View.VISIBLE);
            animatedBar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AnalyticsTracker.getInstance().trackEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK",
                        -1, -1, -1, "Product Info Search Button Click");

                    Intent i = new Intent(getActivity(), ProductSearchActivity.class);
                    // contentSection is read at click time, so subclasses may set it after calling
                    // super.
                    i.putExtras(BundleManager.contentItemtProductListBundle(contentSection));
                    getActivity().startActivityForResult(i, 10001);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.listLayout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in rootView, which onCreateView set.
        animatedBar = rootView.findViewById(PrimaryResourceIds.searchBar);
        footerView = rootView.findViewById(PrimaryResourceIds.footer);
    }
}
