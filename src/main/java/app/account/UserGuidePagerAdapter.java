/*
 * Builds a new user guide fragment for each pager page, passing the guide, its position, the last
 * index and the navigation flag as arguments.
 */
package app.account;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.pojo.UserGuide;

import app.guide.UserGuideFragment;

import java.util.List;

public class UserGuidePagerAdapter extends FragmentStatePagerAdapter {
    private List guides;
    private UserGuideFragment fragment;
    private boolean showNav;

    public UserGuidePagerAdapter(FragmentManager fm, List guides, boolean showNav) {
        super(fm);
        this.guides = guides;
        this.showNav = showNav;
    }

    @Override
    public int getCount() {
        return guides.size();
    }

    @Override
    public Fragment getItem(int position) {
        fragment = new UserGuideFragment();
        // The last index is size minus one: with four guides the pages are 0 to 3, and 3 is passed
        // as the last index. The fragment field keeps only the most recently created page.
        fragment.setArguments(BundleManager.viewPagerUserGuideBundle((UserGuide) guides.get(position), position, guides.size()-1, showNav));
        return fragment;
    }
}
