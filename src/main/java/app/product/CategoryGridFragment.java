/*
 * Lists the root categories of one content section in a ListView, with a search bar above it. The
 * section comes from the arguments and feeds the category query, the click log and the
 * sub-category screen. A pending category redirect held in AppState is acted on once during
 * onActivityCreated. A touch listener slides the search bar, and switches the activity's menu,
 * when the user drags beyond the touch slop.
 */
package app.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import app.account.CategoryListAdapter;
import app.content.ContentCategoryDao;
import app.resources.AppState;
import app.retain.OnlineStoreRetainFragment;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.product.ProductSubCategoryActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ProductRedirect;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridFragment extends ListBaseFragment
{
    private List categories = new ArrayList();
    /**
     * Holds a 0 before and after the categories, so category i sits at row i + 1.
     */
    private List displayedItems = new ArrayList();
    private CategoryListAdapter categoryAdapter;
    private OnlineStoreRetainFragment analytics;

    @Override
    protected boolean isSearchEnabled()
    {
        // Returning true makes SearchBarFragment show the search bar and wire its click.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The retained fragment is removed again in onDetach.
        analytics = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        // loadCategories reads contentSection's id, so the arguments must be read first.
        getBundle();
        // categories must be present before the redirect lookup below
        loadCategories();

        ProductRedirect productRedirect = AppState.getInstance().getProductRedirect();
        // -2 is the "no pending open" marker; a pending product redirect only clears itself, and
        // otherwise the category whose id matches the redirect category id is opened once, then the marker is
        // reset.
        if (AppState.getInstance().getRedirectCategoryId() != -2 && productRedirect != null)
        {
            // On this branch the category marker is left unchanged.
            AppState.getInstance().updateProductRedirect(0, null, null);
        }
        else if (AppState.getInstance().getRedirectCategoryId() != -2)
        {
            // Counts positions in categories, not in displayedItems.
            int index = 0;

            for (ContentCategory contentCategory : (List<ContentCategory>) categories)
            {
                // Every category with a matching id opens the sub-category screen, passing its
                // index in categories.
                if (contentCategory.getId() == AppState.getInstance().getRedirectCategoryId())
                {
                    Intent i = new Intent(getActivity(), ProductSubCategoryActivity.class);
                    i.putExtras(BundleManager.contentCategoryListBundle(index, contentSection, contentCategory));
                    getActivity().startActivityForResult(i, 10001);
                }
                index++;
            }
            // The marker is reset after the scan whether or not any category matched.
            AppState.getInstance().setRedirectCategoryId(-2);
        }

        // setupData notifies categoryAdapter, which setupView creates, so this order is required.
        setupView();
        setupData();
        if (contentSection.getShowMenuBar())
        {
            // Clearing the flag first makes hideMenuBar run its slide. The bar ends up hidden
            // while the activity menu shows.
            setMenuHidden(false);
            hideMenuBar();
            ((BaseQRCodeActivity) getActivity()).showMenu();
        }
    }

    private void getBundle()
    {
        Bundle bundle = getArguments();
        // Throws if the fragment has no arguments.
        contentSection = (ContentSection) bundle.getParcelable("CONTENT_SECTION");
    }

    private void loadCategories()
    {
        categories.clear();
        categories.addAll(ContentCategoryDao.getInstance().getRootCategoriesBySection(contentSection.getId()));
    }

    private void setupData()
    {
        displayedItems.clear();
        // Padding rows; the click handler skips them with its instanceof check.
        displayedItems.add(0);
        displayedItems.addAll(categories);
        displayedItems.add(0);
        categoryAdapter.notifyDataSetChanged();
    }

    private void setupView()
    {
        categoryAdapter = new CategoryListAdapter(getActivity(), displayedItems);
        listView.setAdapter(categoryAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (displayedItems.get(position) instanceof ContentCategory)
                {
                    String[] productNameList = new String[1];
                    ContentCategory selectedCategory = (ContentCategory) displayedItems.get(position);
                    productNameList[0] = LocaleHelper.getInstance().getLocaleText(selectedCategory.getTitleEN(),
                            selectedCategory.getTitleZH(), selectedCategory.getTitleSC());
                    // The name array carries only the category's localized title.
                    analytics.sendUserLogWithStoreIds("CLICK_CATEGORY", "", contentSection.getId()+"", selectedCategory.getId()+"",
                            productNameList);

                    int index = 0;

                    // Finds the clicked category by id to get its index in categories; e.g. row 1
                    // gives index 0.
                    for (ContentCategory contentCategory : (List<ContentCategory>) categories)
                    {
                        if (contentCategory.getId() == ((ContentCategory) displayedItems.get(position)).getId())
                        {
                            Intent i = new Intent(getActivity(), ProductSubCategoryActivity.class);
                            i.putExtras(BundleManager.contentCategoryListBundle(index, contentSection, contentCategory));
                            getActivity().startActivityForResult(i, 10001);
                        }
                        index++;
                    }
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener()
        {
            // A startY of 0 means no drag start has been recorded yet.
            private float lastY, startY;
            // The system's minimum distance, in pixels, before a move counts as a drag.
            private int touchSlop = ViewConfiguration.get(CategoryGridFragment.this.getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (contentSection.getShowMenuBar())
                {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // Lifting the finger clears the start, so the next drag records a new one.
                        startY = 0;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        if (startY != 0)
                        {
                            lastY = event.getY();
                            // Moving down past the slop hides the bar; for instance, with startY
                            // 100 and slop 8, y 109 hides it.
                            if (lastY > startY + touchSlop)
                            {
                                hideMenuBar();
                                ((BaseQRCodeActivity) getActivity()).showMenu();
                            }
                            else if (lastY < startY - touchSlop)
                            {
                                // An upward drag shows the bar only when checkCanScroll(listView)
                                // allows it.
                                if (checkCanScroll(listView))
                                {
                                    showMenuBar();
                                    ((BaseQRCodeActivity) getActivity()).hideMenu();
                                }
                            }
                        }
                        else
                        {
                            // The first move of a drag records its starting y instead of
                            // comparing.
                            startY = event.getY();
                        }
                    }
                }
                // Returning false lets the ListView still scroll and handle item clicks.
                return false;
            }
        });
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        removeRetainFragment(analytics);
    }
}
