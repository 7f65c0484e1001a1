/*
 * Shows the sub-categories of one content category as a list and opens a ProductListFragment for
 * the chosen one. onActivityCreated wires the view first. Then, only while the categories list is
 * still empty, it reads the arguments and fills the inherited items list with the sub-categories
 * between two padding 0 entries, a step skipped for deep links. It then handles a pending redirect
 * sub-category id held in AppState, opening that sub-category directly and resetting the id to -2.
 * When the section enables it, a touch listener on the list shows or hides the menu bar as the
 * user drags.
 */
package app.product;

import app.account.CategoryListAdapter;

import app.content.ContentCategoryDao;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;
import com.cyvetec.iloyalty.util.LogController;

import app.retain.OnlineStoreRetainFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CategoryListFragment.java
 *
 * This fragment shows the list of content category.
 *
 */

public class CategoryListFragment extends ListBaseFragment
{

    private CategoryListAdapter adapter;

    /**
     * Sub-categories in DAO order, without the padding entries of items; a sub-category's index
     * here is the subPosition passed on to ProductListFragment.
     */
    private List categories = new ArrayList();

    private ContentCategory category;

    private int position;

    private OnlineStoreRetainFragment eventTracker;

    /**
     * When true, setupData leaves items empty and the redirect in onActivityCreated opens its
     * product list without animation.
     */
    private boolean fromDeepLink = false;

    /**
     * Reads the position, section, parent category and deep-link flag from the fragment arguments;
     * getArguments must not be null.
     */
    private void getBundle(){
        Bundle contentBundle = getArguments();
        this.position = contentBundle.getInt("POSITION");
        this.contentSection = ((ContentSection)contentBundle.getParcelable("CONTENT_SECTION"));
        this.category = ((ContentCategory)contentBundle.getParcelable("DETAIL_CONTENT_CATEGORY"));
        this.fromDeepLink = contentBundle.getBoolean("FROM_DEEP_LINK", false);
    }

    private void setupData()
    {
        // Needs getBundle first, since category and contentSection come from the arguments.
        this.categories.addAll(ContentCategoryDao.getInstance().getSubCategories(category.getId(), this.contentSection.getId()));
        if (!fromDeepLink) {
            // The Integer 0 entries pad the list top and bottom; they are not ContentCategory, so
            // the click handler ignores them. Example: sub-categories A and B give items [0, A, B,
            // 0].
            items.add(0);
            items.addAll(categories);
            items.add(0);
            // The adapter must already exist, which is why onActivityCreated calls setupView
            // before this method.
            adapter.notifyDataSetChanged();
        }
    }

    private void setupView()
    {
        this.adapter = new CategoryListAdapter(getActivity(), this.items);

        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView parent, View view, int index, long id)
            {
                 if ((CategoryListFragment.this.items.get(index) instanceof ContentCategory))
                {
                    ContentCategory category1 = (ContentCategory)CategoryListFragment.this.items.get(index);

                    // Logs the click with the section and category ids and the category title in
                    // the current locale.
                    CategoryListFragment.this.eventTracker.sendUserLogWithStoreIds("CLICK_CATEGORY", "", "" + CategoryListFragment.this.contentSection.getId(), "" + category1.getId(), new String[]{LocaleHelper.getInstance().getLocaleText(category1.getTitleEN(), category1.getTitleZH(), category1.getTitleSC())});

                    //Open the product list of the clicked sub category.
                    int subPosition = 0;
                    // index counts the leading padding entry, so the position inside categories is
                    // found by matching ids instead. Example: with items [0, A, B, 0], tapping B
                    // at index 2 yields subPosition 1.
                    Iterator contentCategoryIterator = categories.iterator();
                    while (contentCategoryIterator.hasNext()) {
                        ContentCategory contentCategory = (ContentCategory) contentCategoryIterator.next();

                        if (contentCategory.getId() == ((ContentCategory) CategoryListFragment.this.items.get(index)).getId()) {
                            ProductListFragment mProductListFragment = new ProductListFragment();
                            mProductListFragment.setArguments(BundleManager.subContentCategoryListBundle(CategoryListFragment.this.position, subPosition, CategoryListFragment.this.contentSection, CategoryListFragment.this.category, contentCategory));
                            // Passes true for the animation flag, as the redirect in
                            // onActivityCreated does when not arriving from a deep link.
                            FragmentTransactionUtil.fragmentRedirect(CategoryListFragment.this.getActivity().getSupportFragmentManager(), mProductListFragment, PrimaryResourceIds.fragmentContainer, true);
                            return;
                        }
                        subPosition++;
                    }
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener()
        {
            // startY of 0 means no drag origin yet; the first ACTION_MOVE records it and ACTION_UP
            // clears it.
            private float lastY;
            private float startY;
            private int touchSlop = ViewConfiguration.get(CategoryListFragment.this.getContext()).getScaledTouchSlop();
            
            public boolean onTouch(View view, MotionEvent event)
            {
                if (CategoryListFragment.this.contentSection.getShowMenuBar())
                {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                            this.startY = 0.0F;
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                         if (this.startY != 0.0F)
                        {
                            this.lastY = event.getY();
                             // Dragging down further than the system touch slop from the origin
                             // calls hideMenuBar and the activity's showMenu; dragging up past it
                             // calls showMenuBar and hideMenu, but only if checkCanScroll allows.
                             // Example: with slop 24 and startY 300, y 330 takes the first branch
                             // and y 270 the second.
                             if (this.lastY > this.startY + this.touchSlop)
                            {
                                CategoryListFragment.this.hideMenuBar();
                                 ((BaseQRCodeActivity)CategoryListFragment.this.getActivity()).showMenu();
                            }
                            else if (this.lastY < this.startY - this.touchSlop && CategoryListFragment.this.checkCanScroll(CategoryListFragment.this.listView))
                            {
                                CategoryListFragment.this.showMenuBar();
                                 ((BaseQRCodeActivity)CategoryListFragment.this.getActivity()).hideMenu();
                            }
                        }
                        else {
                            this.startY = event.getY();
                         }
                    }
                 }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }
    
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The tracker is obtained through the fragment manager on each creation and removed again
        // in onDetach.
        this.eventTracker = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        // On a re-created view, items keeps its earlier contents and the new adapter shows them
        // without reloading.
        setupView();
    
        if (this.categories.isEmpty())
        {
            //Read the arguments and load the data only on first creation.
            getBundle();
            setupData();
        }

        LogController.log("pushSubPosition " + AppState.getInstance().getRedirectSubCategoryId());
        // A redirect sub-category id other than -2 is a pending sub category id to open on arrival; -2 means
        // nothing is pending.
        if (AppState.getInstance().getRedirectSubCategoryId() != -2)
        {
            // Counts pushSubPosition while walking categories, so the opened product list gets the
            // same sub position a tap on that row would give.
            Iterator iterator = this.categories.iterator();

            int pushSubPosition = 0;
            while (true)
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                ContentCategory subCategory = (ContentCategory)iterator.next();
                if (subCategory.getId() == AppState.getInstance().getRedirectSubCategoryId())
                {
                    ProductListFragment productListFragment = new ProductListFragment();
                    productListFragment.setArguments(BundleManager.subContentCategoryListBundle(this.position, pushSubPosition, this.contentSection, this.category, subCategory));
                    // Deep-link arrivals skip the transition animation.
                    boolean isAnim = !this.fromDeepLink;
                    FragmentTransactionUtil.fragmentRedirect(getActivity().getSupportFragmentManager(), productListFragment, PrimaryResourceIds.fragmentContainer, isAnim);
                    break;
                }
                pushSubPosition++;
            }
            // Reset even when no sub-category matched, so the pending id is consumed only once.
            AppState.getInstance().setRedirectSubCategoryId(-2);
        }
        if (this.contentSection.getShowMenuBar())
        {
            // With the menu bar enabled, the screen starts with the bar hidden and the activity
            // menu shown, the same state a downward drag produces.
            setMenuHidden(false);
            hideMenuBar();
            ((BaseQRCodeActivity)getActivity()).showMenu();
        }
    }
    
    public void onDetach()
    {
        super.onDetach();
        // Removes the tracker obtained in onActivityCreated.
        removeRetainFragment(this.eventTracker);
    }
    
    public void onResume()
    {
        // Sets the activity title to the section title in the current locale; the host activity
        // must be a BaseQRCodeActivity or the cast fails.
        super.onResume();
        ((BaseQRCodeActivity)getActivity()).setTitleString(LocaleHelper.getInstance().getLocaleText(this.contentSection.getTitleEN(), this.contentSection.getTitleZH(), this.contentSection.getTitleSC()));
    }
}
