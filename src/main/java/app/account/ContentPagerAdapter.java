/*
 * Supplies each page of a fragment-state pager with a freshly built content fragment, whose
 * arguments carry the list item, its position and the detail flag. It also frees a page's
 * resources when the pager destroys that page.
 */
package app.account;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.antonyt.infiniteviewpager.AndroidFragmentStatePagerAdapter;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.util.LogController;

import app.detail.ContentFragment;

import java.util.List;

public class ContentPagerAdapter extends AndroidFragmentStatePagerAdapter {
    List items;
    boolean showDetail;
    int destroyCount;

    public ContentPagerAdapter(FragmentManager fm, List items, boolean showDetail) {
        super(fm);
        this.items = items;
        this.showDetail = showDetail;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ContentFragment();
        fragment.setArguments(BundleManager.contentItemContentSectionBundle((ContentItem)items.get(position), position, showDetail));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each destroyed page object must be a ContentFragment, and its resources are released
        // before the base class removes it.
        LogController.log("clean system object " + object);
        ((ContentFragment)object).releaseResources();
        super.destroyItem(container, position, object);
        // Request a garbage collection after every few destroyed pages
        if (destroyCount >= 4) {
            System.gc();
            destroyCount = 0;
        } else {
            destroyCount++;
        }
    }
}
