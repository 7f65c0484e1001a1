/*
 * Lists the items of one section, with a filter spinner that holds "all" plus that section's
 * categories. loadData fetches the section's items, categories and their images. When the section
 * enables personalization, applyPersonalization overrides sequence and display type from the
 * AppState tag map. buildFilteredItems can interleave categories with items, and filterByCategory
 * narrows visibleItems to one category id.
 */
package app.listing;

import app.content.ContentExtrasStore;
import app.content.ContentItemDao;
import app.resources.AppState;
import app.resources.StringRes;

import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;
import com.cyvetec.iloyalty.pojo.SpinnerData;
import com.cyvetec.iloyalty.util.DatabaseUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends AbstractListingFragment  {
    private List categoryOptions = new ArrayList<>();

    @Override
    protected void applyPersonalization() {
        // Sequences are looked up by section id. An item changes only when both its category and
        // its id match, and the last matching sequence wins; the base class sorts afterwards, so
        // the new sequences decide the order.
        if (section.isEnablePersonalization()) {
            personalizationSequences = (List)AppState.getInstance().getTagMap().get(Integer.valueOf(section.getId()));
            List<PersonalizationSequence> sequences = personalizationSequences;
            if (sequences != null) {
                for (PersonalizationSequence sequence : sequences) {
                    for (ContentItem item : (List<ContentItem>)contentItems) {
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
        // With the category bar on, filteredItems is the combined category-and-item list from
        // DatabaseUtil; otherwise it holds only the items. In both cases everything starts
        // visible.
        if (section.isDisplayCategoryBar()) {
            filteredItems.addAll(DatabaseUtil.combineContentCategoryAndItem(categoryOptions, contentItems));
        } else {
            filteredItems.addAll(contentItems);
        }
        visibleItems.addAll(filteredItems);
    }

    @Override
    protected void filterByCategory(int pos) {
        // Id -1 is the "all" entry and restores the full list, category entries included; any
        // other id keeps only the ContentItems in that category, so category entries drop out.
        visibleItems.clear();
        int id = ((SpinnerData)filterOptions.get(pos)).getDataId();
        if (id != -1) {
            for (Object object : filteredItems) {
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
        List<ContentItem> otherItems = ContentItemDao.getInstance().getItemsBySectionId(section.getId());
        contentItems.addAll(otherItems);

        {
            StringBuilder builder = new StringBuilder();
            builder.append("[getData] contentItems other " + section.getId() + ":");
            for (ContentItem item : (List<ContentItem>)contentItems) {
                builder.append(item.getId() + ", ");
            }
            LogController.log(getClass().getSimpleName(), builder.toString());
        }

        categoryOptions.addAll(ContentItemDao.getInstance().getCategoriesBySectionId(section.getId()));

        // Ids are collected so the images for all items come back in one call.
        List<Integer> itemIds = new ArrayList<>();
        for (ContentItem contentItem : (List<ContentItem>)contentItems) {
            itemIds.add(Integer.valueOf(contentItem.getId()));
        }

        images.addAll(ContentExtrasStore.getInstance().getImagesByItemIds(itemIds));
    }

    @Override
    protected void setupFilterOptions() {
        // The "all" entry with id -1 sits at index 0, so spinner positions line up with
        // filterOptions.
        filterOptions.add(new ContentCategory(-1, getString(StringRes.allItemsLabel)));
        filterOptions.addAll(categoryOptions);
        filterSpinner.setupList(filterOptions);
    }
}
