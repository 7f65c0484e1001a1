/*
 * Shows a section's shops as a list grouped by shop type, with two spinners that filter it by
 * parent and sub category. Views are found in onViewCreated. onActivityCreated then reads the
 * arguments, builds adapters and listeners in setupView and fills the data in setupData. Shops are
 * loaded and grouped into shopsByType, the category lists are pruned to those that have shops, and
 * the groups are flattened into listItems, the list the shop adapter draws. Later spinner
 * selections rebuild listItems through filterByCategory, and tapping a shop opens its detail
 * screen.
 */
package app.shop;

import app.account.ContentCategoryAdapter;
import app.account.ContentListAdapter;

import app.content.AnalyticsTracker;
import app.content.NewItemDao;
import app.content.ShopRepository;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyvetec.iloyalty.activity.shop.ShopDetailActivity;
import com.cyvetec.iloyalty.activity.shop.ShopNearByActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.StoreLocatorHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.LanguageObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopFragment extends BaseFragment {

    private View rootView;
    private Spinner parentCategorySpinner;
    private Spinner subCategorySpinner;
    private LinearLayout nearbyButtonLayout;
    private ListView shopListView;
    private ContentListAdapter shopAdapter;
    private ContentCategoryAdapter parentCategoryAdapter;
    private ContentCategoryAdapter subCategoryAdapter;

    // data
    private ContentSection section;
    /**
     * True when the screen lists pickup shops for an online store; it picks the repository query
     * in loadShops and keeps the nearby button hidden.
     */
    private boolean onlineStore;
    private boolean detailPromotion;
    private String promotionId;
    /**
     * Passed to the repository together with the section id to select pickup shops when
     * onlineStore is set.
     */
    private String pickupStoreList;
    /**
     * Every shop loaded for the section; filterByCategory reads it again on each selection but
     * does not change it.
     */
    private List shops = new ArrayList();
    /**
     * Rows drawn by shopAdapter: the integer 2 at both ends, and between them, for each shop type,
     * an optional header key followed by that type's shops.
     */
    private List listItems = new ArrayList();
    /**
     * Shops grouped by shop type, filled only between grouping and flattenShopGroups, which
     * empties it as it copies the groups into listItems; being a HashMap, it gives the groups no
     * fixed order.
     */
    private Map shopsByType = new HashMap();
    private List parentCategories = new ArrayList();
    /**
     * Sub categories that have at least one shop, plus the 'all' entry when present;
     * groupSubCategories sorts them into subCategoriesByParent.
     */
    private List subCategories = new ArrayList();
    /**
     * Backing list of the sub category spinner, replaced with the chosen parent's subs on each
     * parent selection.
     */
    private List visibleSubCategories = new ArrayList();
    /**
     * Maps a parent category id to its list of sub categories; entries are added and filled but
     * never cleared.
     */
    private Map subCategoriesByParent = new HashMap();
    /**
     * Ids of the 'all' parent and sub entries; allSubId makes filterByCategory show every shop,
     * and the 'all' sub's parent id is allParentId, so it groups under the 'all' parent.
     */
    private final int allParentId = -2;
    private final int allSubId = -3;
    /**
     * Read from the arguments; any value other than -1 puts the 'all' entries at the head of both
     * category lists.
     */
    private int cartGroupPosition = -1;

    /**
     * Clears the shop's new mark and redraws the list so its row shows the change.
     */
    private void clearNewFlag(ContentItemShop shop) {
        shop.setNew(false);
        shopAdapter.notifyDataSetChanged();
    }

    /**
     * Fills both category lists with only the categories that have shops and shows the first
     * parent's subs. Example: shops in category 5, subs 5 (parent 1), 6 (parent 1) and 8 (parent
     * 2): subs 6 and 8 are removed, so only parent 1 is kept. It must run after loadShops, since
     * shops decides what stays.
     */
    private void buildCategories() {
        // Index of the first repository category; it becomes 1 when an 'all' entry sits at index
        // 0, so the pruning loops below never remove that entry.
        int offset = 0;

        if (cartGroupPosition != -1) {
            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("store_location_all");
            ContentCategory parent;
            ContentCategory sub;
            if (languageObject != null) {
                parent = new ContentCategory(allParentId, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()),languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());
                sub = new ContentCategory(allSubId, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()),languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());
                sub.setParentId(allParentId);
            } else {
                // When "store_location_all" is missing from the language map, the key itself
                // becomes the label in every language.
                parent = new ContentCategory(allParentId, "store_location_all","store_location_all","store_location_all","store_location_all");
                sub = new ContentCategory(allSubId, "store_location_all","store_location_all","store_location_all","store_location_all");
                sub.setParentId(allParentId);
            }
            parentCategories.add(0, parent);
            subCategories.add(0, sub);
            offset = 1;
        }

        // The sub category query is given parentCategories, which at this point can already
        // include the 'all' parent.
        parentCategories.addAll(ShopRepository.getInstance().getParentCategories(section.getId()));
        subCategories.addAll(ShopRepository.getInstance().getSubCategories(parentCategories));

        Set availableSubCategoryIds = new HashSet();
        for (int i = 0; i < shops.size(); i++) {
            ContentItemShop shop = (ContentItemShop) shops.get(i);
            availableSubCategoryIds.add(shop.getCategoryId());
        }

        // Walks backwards so each removal does not shift the indexes still to be checked.
        for (int i = subCategories.size() - 1; i >= offset; i--) {
            if (!availableSubCategoryIds.contains(((ContentCategory) subCategories.get(i)).getId())) {
                subCategories.remove(subCategories.get(i));
            }
        }

        // A parent is kept only when at least one surviving sub names it as parent.
        Set parentIds2Keep = new HashSet();
        for (int i = offset; i < subCategories.size(); i++) {
            parentIds2Keep.add(((ContentCategory) subCategories.get(i)).getParentId());
        }

        for (int i = parentCategories.size() - 1; i >= offset; i--) {
            if (!parentIds2Keep.contains(((ContentCategory) parentCategories.get(i)).getId())) {
                parentCategories.remove(parentCategories.get(i));
            }
        }

        // With no shops and no "all" entry no parent category remains, and the sub list stays
        // empty.
        groupSubCategories();
        if (!parentCategories.isEmpty()) {
            // Starts the sub spinner on the subs of the first parent, which is the 'all' parent
            // when present.
            visibleSubCategories.addAll((Collection) subCategoriesByParent.get(((ContentCategory) parentCategories.get(0)).getId()));
        }

        parentCategoryAdapter.notifyDataSetChanged();
        subCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Brackets the flattened groups between two integer 2 rows and refreshes the list; callers
     * fill shopsByType first and clear listItems when rebuilding.
     */
    private void addFooterItem() {
        listItems.add(2);
        flattenShopGroups();
        listItems.add(2);
        shopAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the section's shops, clears the new mark on any shop whose item id NewItemDao returns,
     * and groups the shops by type for the first list build.
     */
    private void loadShops() {
        if (onlineStore) {
            shops.addAll(ShopRepository.getInstance().getPickupShops(section.getId(), pickupStoreList));
        } else {
            shops.addAll(ShopRepository.getInstance().getShops(section.getId()));
        }

        List newItemIds = NewItemDao.getInstance().getNewItemIds();
        Iterator iterator;
        if (shops.size() > 0) {

            iterator = shops.iterator();
            while (iterator.hasNext()) {
                ContentItemShop shop = (ContentItemShop)iterator.next();
                if (shop.isNew()) {
                    // Each shop marked new scans the whole id list; a repeated id only sets the
                    // flag to false again.
                    Iterator idIterator = newItemIds.iterator();
                    while (idIterator.hasNext()) {
                        Integer itemId = (Integer)idIterator.next();
                        if (itemId.intValue() == shop.getItemId()) {
                            shop.setNew(false);
                        }
                    }
                }
            }
        }

        if (shops.size() > 0) {

            iterator = shops.iterator();
            while (iterator.hasNext()) {
                ContentItemShop shop = (ContentItemShop)iterator.next();
                groupByShopType(shop);
            }
        }
    }

    /**
     * Runs from onViewCreated, so the views exist before onActivityCreated wires them.
     */
    private void findView() {
        parentCategorySpinner = (Spinner) this.rootView.findViewById(PrimaryResourceIds.parentCategorySpinner);
        subCategorySpinner = (Spinner) this.rootView.findViewById(PrimaryResourceIds.subCategorySpinner);
        shopListView = (ListView) this.rootView.findViewById(PrimaryResourceIds.shopListView);
        nearbyButtonLayout = (LinearLayout) this.rootView.findViewById(PrimaryResourceIds.nearbyButtonLayout);
    }

    /**
     * Reads the arguments the screen was opened with; keys that are absent come back as false or
     * null from the Bundle getters.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        section = bundle.getParcelable("CONTENT_SECTION");
        detailPromotion = bundle.getBoolean("IS_DETAIL_PROMOTION");
        promotionId = bundle.getString("PROMOTION_ID");
        onlineStore = bundle.getBoolean("IS_ONLINE_STORE");
        pickupStoreList = bundle.getString("PICKUP_STORE_LIST");
    }

    /**
     * Order matters: the categories depend on the loaded shops, and the flattening in
     * addFooterItem empties the shopsByType that loadShops filled.
     */
    private void setupData() {
        loadShops();
        buildCategories();
        addFooterItem();
    }

    /**
     * Must run before setupData, which notifies the adapters built here.
     */
    private void setupView() {
        shopAdapter = new ContentListAdapter(getActivity(), listItems);
        shopListView.setAdapter(shopAdapter);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Header and integer rows are not shops, so taps on them do nothing.
                if (listItems.get(position) instanceof ContentItemShop) {
                    ContentItemShop shop = (ContentItemShop) listItems.get(position);
                    // A tap on a shop still marked new adds its id to the viewed list, passes it
                    // to NewItemDao and clears the mark in the list.
                    if (shop.isNew()) {
                        AppState.getInstance().getViewedNewItemIds().add(shop.getItemId());
                        NewItemDao.getInstance().markItemAsNew(shop.getItemId());
                        clearNewFlag(shop);
                    }
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtras(BundleManager.onlineStoreModeBundle(onlineStore));
                    intent.putExtra("IS_DETAIL_PROMOTION", detailPromotion);
                    intent.putExtra("CONTENT_SECTION", section);
                    intent.putExtra("PROMOTION_ID", promotionId);
                    intent.putExtras(BundleManager.contentItemShop(shop));
                    startActivityForResult(intent, 10141);
                    AnalyticsTracker.getInstance().trackEvent("CLICK", shop.getSectionId(), shop.getCategoryId(), shop.getItemId(), String.format("Store Locator Record Click [%s]", shop.getTitleEN()));
                }
            }
        });
        nearbyButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopNearByActivity.class);
                // The nearby screen receives this fragment's arguments unchanged.
                intent.putExtras(getArguments());
                startActivity(intent);
                AnalyticsTracker.getInstance().trackEvent("CLICK", -1, -1, -1, "Store Locator Find My Nearby Store Button Click");
            }
        });

        parentCategoryAdapter = new ContentCategoryAdapter(getActivity(), SecondaryResourceIds.categorySpinnerItem, SecondaryResourceIds.categorySpinnerDropdownItem, parentCategories);
        parentCategorySpinner.setAdapter(parentCategoryAdapter);
        parentCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Shows the chosen parent's subs and selects the first, then filters by the spinner's
            // selected sub only if it belongs to the new parent's list.
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                visibleSubCategories.clear();
                List categories = (List) subCategoriesByParent.get(((ContentCategory) parentCategories.get(position)).getId());
                visibleSubCategories.addAll(categories);
                subCategoryAdapter.notifyDataSetChanged();
                subCategorySpinner.setSelection(0);
                // The selected sub is looked up in the parent's list rather than assumed, and the
                // first match filters and ends the handler.
                for (int i = 0; i < categories.size(); i++) {
                    if (((ContentCategory) categories.get(i)).getId() == ((ContentCategory) subCategorySpinner.getSelectedItem()).getId()) {
                        filterByCategory(((ContentCategory) categories.get(i)).getId());
                        return;
                    }
                }
            }

            public void onNothingSelected(AdapterView parent) {
            }
        });
        subCategoryAdapter = new ContentCategoryAdapter(getActivity(), SecondaryResourceIds.categorySpinnerItem, SecondaryResourceIds.categorySpinnerDropdownItem, visibleSubCategories);
        subCategorySpinner.setAdapter(subCategoryAdapter);
        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each sub selection rebuilds the list for that category; the 'all' sub shows every
            // shop.
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                filterByCategory(((ContentCategory) visibleSubCategories.get(position)).getId());
            }

            public void onNothingSelected(AdapterView parent) {
            }
        });
        // The nearby button becomes visible only outside online store mode.
        if (!onlineStore) {
            nearbyButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds listItems from the full shop list: all shops for allSubId, otherwise only shops
     * whose category id equals categoryId, regrouped by type and flattened. An id with no shops
     * leaves just the two integer rows.
     */
    private void filterByCategory(int categoryId) {
        listItems.clear();
        Iterator iterator;
        ContentItemShop shop;
        if (categoryId == allSubId) {
            iterator = shops.iterator();
            while (iterator.hasNext()) {
                shop = (ContentItemShop)iterator.next();
                groupByShopType(shop);
            }
        } else {
            iterator = shops.iterator();
            while (iterator.hasNext()) {
                shop = (ContentItemShop)iterator.next();
                if (shop.getCategoryId() == categoryId) {
                    groupByShopType(shop);
                }
            }
        }
        addFooterItem();
    }

    /**
     * Gives each parent an empty list once, then appends each sub, in order, to the list stored
     * under its parent id.
     */
    private void groupSubCategories() {

        Iterator iterator = parentCategories.iterator();
        while (iterator.hasNext()) {
            ContentCategory category = (ContentCategory)iterator.next();
            if (!subCategoriesByParent.containsKey(category.getId())) {
                List subCategories = new ArrayList();
                subCategoriesByParent.put(category.getId(), subCategories);
            }
        }

        iterator = subCategories.iterator();
        while (iterator.hasNext()) {
            ContentCategory category = (ContentCategory)iterator.next();
            ((List) subCategoriesByParent.get(category.getParentId())).add(category);
        }
    }

    /**
     * Appends the shop to its type's list, creating the list for the first shop of that type.
     */
    private void groupByShopType(ContentItemShop shop) {
        if (!shopsByType.containsKey(shop.getShopType())) {
            List shops = new ArrayList();
            shops.add(shop);
            shopsByType.put(shop.getShopType(), shops);
            return;
        }
        ((List) shopsByType.get(shop.getShopType())).add(shop);
    }

    /**
     * Copies each type group into listItems, preceded by the type key as a header row when
     * StoreLocatorHelper allows it, and removes the entry through the iterator so shopsByType is
     * empty for the next grouping.
     */
    private void flattenShopGroups() {

        Iterator iterator = shopsByType.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (StoreLocatorHelper.shouldShowHeader()) {
                listItems.add(entry.getKey());
            }
            listItems.addAll((Collection)entry.getValue());
            iterator.remove();
        }
    }

    /**
     * Reads the arguments before building views because setupView uses onlineStore, and builds
     * views before data because setupData notifies their adapters.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The default of -1, kept when the key is absent, means no 'all' entries.
            cartGroupPosition = getArguments().getInt(
                            "ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", -1);
        }
        getBundle();
        setupView();
        setupData();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the framework adds the returned view to the container.
        rootView = inflater.inflate(SecondaryResourceIds.fragmentShopList, container, false);
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }
}
