/*
 * Lists the home items, which order group id 1 in AppState holds, with a spinner of "all" plus
 * every content section. Its filter works like the category one but matches section ids, and it
 * applies no personalization.
 */
package app.listing;

import app.content.ContentDao;
import app.content.ContentExtrasStore;
import app.resources.AppState;
import app.resources.StringRes;

import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.SpinnerData;

import java.util.ArrayList;
import java.util.List;

public class SectionListFragment extends AbstractListingFragment {
    private List sectionOptions = new ArrayList<>();

    /**
     * No personalization, so items keep the sequences they were loaded with.
     */
    @Override
    protected void applyPersonalization() {
    }

    @Override
    protected void buildFilteredItems() {
        filteredItems.addAll(contentItems);
        visibleItems.addAll(filteredItems);
    }

    @Override
    protected void filterByCategory(int pos) {
        visibleItems.clear();
        int id = ((SpinnerData)filterOptions.get(pos)).getDataId();
        // Id -1 shows everything; otherwise only items whose section id matches stay visible.
        if (id != -1) {
            for (Object object : filteredItems) {
                if (object instanceof ContentItem) {
                    ContentItem contentItem = (ContentItem) object;
                    if (contentItem.getSectionId() == id) {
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
        for (ContentSectionGroup contentSectionGroup  : AppState.getInstance().getOrders() ) {
            // Only the first group with id 1 is used; without one, the list stays empty.
            if (contentSectionGroup.getId() == 1) {
                contentItems.addAll(contentSectionGroup.getContentItemList());
                break;
            }
        }
        sectionOptions.addAll(ContentDao.getInstance().getContentSections());

        List<Integer> itemIds = new ArrayList<>();
        for (ContentItem contentItem : (List<ContentItem>)contentItems) {
            itemIds.add(Integer.valueOf(contentItem.getId()));
        }

        images.addAll(ContentExtrasStore.getInstance().getImagesByItemIds(itemIds));
    }

    @Override
    protected void setupFilterOptions() {
        // The "all" entry with id -1 sits at index 0, so spinner positions line up with
        // filterOptions, as the base class expects.
        filterOptions.add(new ContentSection(-1, getString(StringRes.allItemsLabel)));
        filterOptions.addAll(sectionOptions);
        filterSpinner.setupList(filterOptions);
    }
}
