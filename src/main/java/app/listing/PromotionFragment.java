/*
 * Fills AbstractListingFragment's hooks for a promotion section, working on the base class's
 * shared lists. loadData reads the section's items, categories and images from the local stores.
 * applyPersonalization overrides each item's order and display type from the personalization map
 * that RequestCallback refreshes. The filter hooks copy items into filteredItems and visibleItems
 * and narrow visibleItems by the category picked in the spinner.
 */
package app.listing;

import android.view.View;

import app.content.ContentExtrasStore;
import app.content.ContentItemDao;
import app.resources.AppState;
import app.resources.StringRes;
import app.retain.RequestFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.MemberContentPersonalization;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;
import com.cyvetec.iloyalty.pojo.SpinnerData;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.List;

/**
 * Listing of a promotion section. With personalization on, the member's sequences for the section
 * are fetched first and the list is built when they arrive.
 */
public class PromotionFragment extends AbstractListingFragment {
    /**
     * Section categories from loadData, copied after the "all" entry into filterOptions, so
     * spinner index i from 1 on is categoryOptions index i - 1.
     */
    private List categoryOptions = new ArrayList<>();

    private RequestFragment requestFragment;

    /**
     * Delivers the personalization reply to this fragment; a reply for a fragment whose views were
     * released is dropped.
     */
    public class RequestCallback implements Response.Listener<MemberContentPersonalization>, Response.ErrorListener {

        @Override
        public void onResponse(MemberContentPersonalization response) {
            if (contentItems == null || isDetached) {
                return;
            }
            // The section's entry in the personalization map is replaced, so item taps and the detail page
            // find the pmtIds of this reply.
            if (response != null && response.getPersonalizationSequences() != null) {
                // The map is keyed by the boxed section id, and applyPersonalization reads the
                // same key with Integer.valueOf.
                AppState.getInstance().getPersonalizationMap().put(section.getId(), response.getPersonalizationSequences());
            }
            showList();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogController.log("[PromotionFragment]onErrorResponse " + error);
            if (contentItems == null || isDetached) {
                return;
            }
            // Without the reply the stored order is shown.
            showList();
        }
    }

    private void showList() {
        progressBar.setVisibility(View.GONE);
        setupData();
        // The display list is cleared before refreshing, so the rebuilt rows replace, rather than
        // follow, any rows already shown.
        displayItems.clear();
        refreshDisplayList();
    }

    /**
     * The list is built at once only when no personalization has to be fetched; otherwise the
     * request starts here and RequestCallback builds it.
     */
    @Override
    protected boolean shouldLoadData() {
        // A null section is treated as not personalized and loads at once.
        if (section == null || !section.isEnablePersonalization()) {
            return true;
        }
        // The progress bar stays visible until showList hides it on either reply.
        progressBar.setVisibility(View.VISIBLE);
        requestFragment = RequestFragment.attachTo(getActivity().getSupportFragmentManager(), this);
        requestFragment.requestData(new RequestCallback(), SharedPreferenceHelper.getInstance().getMemberId(), section.getId());
        return false;
    }

    @Override
    protected void applyPersonalization() {
        // Matching sequences overwrite each item's order and display type before sortBySequence
        // runs.
        if (section.isEnablePersonalization()) {
            // This is null when no reply for this section has been stored, in which case the
            // stored order is kept.
            personalizationSequences = (List) AppState.getInstance().getPersonalizationMap().get(Integer.valueOf(section.getId()));
            List<PersonalizationSequence> sequences = personalizationSequences;
            if (sequences != null) {
                for (PersonalizationSequence sequence : sequences) {
                    for (ContentItem item : (List<ContentItem>) contentItems) {
                        // Both ids must match because one item can sit in several categories.
                        // Example: a sequence for category 5, item 42, value 1 changes item 42
                        // only where its category is 5. For a repeated pair, the later sequence
                        // wins.
                        if (item.getCategoryId() == sequence.getCategoryId()
                                && item.getId() == sequence.getItemId()) {
                            item.setSequence(sequence.getSequence());
                            item.setItemDisplayType(sequence.getItemDisplayType());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void buildFilteredItems() {
        // Nothing is narrowed here: every item is a candidate, and all are visible until a
        // category is picked.
        filteredItems.addAll(contentItems);
        visibleItems.addAll(filteredItems);
    }

    @Override
    protected void filterByCategory(int pos) {
        visibleItems.clear();
        // pos indexes filterOptions, so the spinner position and the filter option share one
        // index.
        int id = ((SpinnerData) filterOptions.get(pos)).getDataId();
        // Data id -1 restores the full list.
        if (id != -1) {
            for (Object object : filteredItems) {
                // Entries that are not ContentItem objects are left out when a category is picked,
                // though the full list keeps them.
                if (object instanceof ContentItem) {
                    ContentItem contentItem = (ContentItem) object;
                    if (contentItem.getCategoryId() == id) {
                        visibleItems.add(contentItem);
                    }
                }
            }
            return;
        }
        visibleItems.addAll(filteredItems);
    }

    @Override
    protected void loadData() {
        contentItems.addAll(ContentItemDao.getInstance().getItemsBySectionId(section.getId()));
        categoryOptions.addAll(ContentItemDao.getInstance().getCategoriesBySectionId(section.getId()));

        // The ids are gathered so all images of the section are fetched in one call.
        List<Integer> itemIds = new ArrayList<>();
        for (ContentItem contentItem : (List<ContentItem>) contentItems) {
            itemIds.add(Integer.valueOf(contentItem.getId()));
        }

        images.addAll(ContentExtrasStore.getInstance().getImagesByItemIds(itemIds));
    }

    @Override
    protected void setupFilterOptions() {
        // Data id -1 is the "all" option at index 0.
        filterOptions.add(new ContentCategory(-1, getString(StringRes.allItemsLabel)));
        filterOptions.addAll(categoryOptions);
        filterSpinner.setupList(filterOptions);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // requestFragment is only set when shouldLoadData started a personalization request.
        if (requestFragment != null) {
            removeRetainFragment(requestFragment);
        }
    }
}
