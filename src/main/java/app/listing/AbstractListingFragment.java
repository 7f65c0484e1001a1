/*
 * Shows a filterable list of content items and routes taps on its rows to a detail screen, a
 * browser, a PDF viewer or another category. The framework calls onCreateView, onViewCreated
 * (findView) and onActivityCreated in that order; the last reads the arguments, wires the adapter
 * and listeners, then runs setupData, whose abstract steps subclasses fill in, and
 * refreshDisplayList. Data moves from contentItems to filteredItems to visibleItems and finally to
 * displayItems, the list the adapter shows. Viewing an item clears its new flag and lowers the new
 * counts in the shared AppState order tree, and onResume does the same for ids collected in
 * AppState's viewed set.
 */
package app.listing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.DownloadHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.layout.FilterSpinner;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.Image;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;
import com.cyvetec.iloyalty.pojo.SpinnerData;
import com.cyvetec.iloyalty.pojo.SpinnerObject;
import com.cyvetec.iloyalty.util.BrowserUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.rajat.pdfviewer.PdfViewerActivity;
import com.rajat.pdfviewer.util.saveTo;

import java.util.HashMap;

import app.account.ItemAdapter;
import app.content.AnalyticsTracker;
import app.content.ContentDao;
import app.content.ContentExtrasStore;
import app.content.ContentItemDao;
import app.content.NewItemDao;
import dialog.AlertDialogFragment;
import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.AppUpdateRetainFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractListingFragment extends BaseFragment {

    /**
     * Raw list of ContentItems filled by loadData; SequenceComparator casts every element, so only
     * ContentItem may be added here.
     */
    protected List contentItems = new ArrayList<>();

    /**
     * Spinner entries, cast to SpinnerData when picked; both subclasses put an "all" entry with id
     * -1 at index 0, so a spinner position equals a list index.
     */
    protected List filterOptions = new ArrayList<>();

    /**
     * Image rows for the loaded items, matched to their items by item id in attachItemImages.
     */
    protected List images = new ArrayList<>();

    /**
     * Full candidate list after buildFilteredItems; it may mix in non-item entries, which
     * filterByCategory skips.
     */
    protected List filteredItems = new ArrayList<>();

    /**
     * Part of filteredItems shown under the current filter, rebuilt by filterByCategory.
     */
    protected List visibleItems = new ArrayList<>();

    /**
     * Rows handed to the adapter: an optional filter header, then visibleItems, then a trailing
     * Integer. ListView positions index into this list.
     */
    protected List displayItems = new ArrayList<>();

    private ItemAdapter adapter;

    /**
     * Set by CategoryListFragment from the AppState tag map; stays null when personalization is
     * off.
     */
    protected List personalizationSequences;

    protected ContentSection section;

    /**
     * One-time preselected category id from the arguments; the first refreshDisplayList consumes
     * it and clears it.
     */
    private Integer productCategory;

    /**
     * Header row showing the current filter label; created lazily in refreshDisplayList and
     * relabelled on each spinner pick.
     */
    private SpinnerObject defaultSpinnerObject;

    protected FilterSpinner filterSpinner;

    /**
     * Last item passed to markItemViewed; onRequestPermissionsResult reads its URL to download the
     * PDF.
     */
    private ContentItem selectedItem;
    private RelativeLayout rootLayout;
    protected List pendingItems;

    /**
     * Item actions raised by the adapter take the same path as taps on detail rows.
     */
    private ItemAdapter.OnItemActionListener adapterListener = this::openItemAt;

    /**
     * Opens the row at position. Link items go straight to the browser with the localized title
     * and URL. Otherwise every detail-type item in displayItems is collected and DetailActivity
     * starts at the selected one, so the user can page through its neighbours.
     */
    private void openItemAt(int position) {
        ContentItem selectedDisplayItem = (ContentItem) displayItems.get(position);
        if (selectedDisplayItem != null && selectedDisplayItem.hasUrlLink()) {
            String urlLink = LocaleHelper.getInstance().getLocaleText(
                    selectedDisplayItem.getUrlLinkEN(),
                    selectedDisplayItem.getUrlLinkZH(),
                    selectedDisplayItem.getUrlLinkSC()
            );

            BrowserUtil.startBrowserActivity(
                    LocaleHelper.getInstance().getLocaleText(
                            selectedDisplayItem.getTitleEN(),
                            selectedDisplayItem.getTitleZH(),
                            selectedDisplayItem.getTitleSC()
                    ),
                    urlLink,
                    String.valueOf(selectedDisplayItem.getId()),
                    requireContext()
            );
            return;
        }

        LogController.log("User Log redirect but do no record");
        List<ContentItem> items = new ArrayList<>();
        int selectedIndex = 0;
        int currentIndex = 0;
        String pmtId = null;
        int position1 = 0;
        // selectedIndex counts the qualifying items met while position1 is below position.
        // Example: rows [header, A(BIG), B(SMALL), 1] and position 2: the header only moves
        // position1; A is added and bumps currentIndex to 1; B matches, so selectedIndex is 1 and
        // items is [A, B].
        for (Object object : displayItems) {
            if (object instanceof ContentItem) {
                ContentItem contentItem = (ContentItem) object;
                if (contentItem.getDisplayItemDisplayType() == ContentItem.ItemDisplayType.BIG
                        || contentItem.getDisplayItemDisplayType() == ContentItem.ItemDisplayType.SMALL
                        || contentItem.getDisplayItemDisplayType() == ContentItem.ItemDisplayType.TEXT
                        || contentItem.getDisplayItemDisplayType() == ContentItem.ItemDisplayType.AD) {
                    // Linked items are left out of the detail list and do not advance the position counter
                    if (contentItem.hasUrlLink()) {
                        continue;
                    }
                    ContentItem displayItem = (ContentItem) displayItems.get(position);
                    // Matches on id, and also on internalId unless the tapped row has none, so
                    // entries that share an id but have different internalIds are told apart.
                    if (displayItem.getId() == contentItem.getId() &&
                            (displayItem.getInternalId() == null || displayItem.getInternalId().equals(contentItem.getInternalId()))) {
                        selectedIndex = currentIndex;
                        if (AppState.getInstance().getPersonalizationMap().containsKey(contentItem.getSectionId())) {
                            List<PersonalizationSequence> sequences = (List)AppState.getInstance().getPersonalizationMap().get(contentItem.getSectionId());
                            // If several sequences for the item carry a pmtId, the last one wins.
                            for (PersonalizationSequence sequence : sequences) {
                                if (sequence.getItemId() == contentItem.getId()
                                        && !TextUtils.isEmpty(sequence.getPmtId())) {
                                    pmtId = sequence.getPmtId();
                                }
                            }
                        }
                        // With a pmtId the item goes to showPersonalizationDialog and is not
                        // marked viewed here; the detail screen opens in both cases.
                        if (!TextUtils.isEmpty(pmtId)) {
                            showPersonalizationDialog(pmtId, displayItem);
                        } else {
                            markItemViewed(displayItem);
                        }
                    }

                    items.add(contentItem);
                    if (position1 < position) {
                        currentIndex++;
                    }
                }
            }
            position1++;
        }

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtras(BundleManager.contentItemtListBundle(
                items,
                selectedIndex,
                section
        ));
        // The activity starts it, so result code 10001 arrives in the host activity's
        // onActivityResult, not in this fragment.
        getActivity().startActivityForResult(intent, 10001);
    }

    protected abstract void loadData();

    protected abstract void applyPersonalization();

    /**
     * Sorts by ascending sequence; Collections.sort is stable, so items with equal sequences keep
     * their load order. It runs after applyPersonalization so overridden sequences take effect.
     */
    private void sortBySequence() {
        Collections.sort(contentItems, new SequenceComparator());
    }

    protected abstract void setupFilterOptions();

    /**
     * Only items without images receive them, so a second call adds no duplicates. After
     * attaching, the image at index getImageNumShowVideoUrl becomes the video slide. With three
     * images and index 1, the second image gets the video flag, duration and localized link; with
     * index 3 nothing changes.
     */
    private void attachItemImages() {
        for (ContentItem contentItem : (List<ContentItem>)contentItems) {
            if (contentItem.getImageList().isEmpty()) {
                for (Image image : (List<Image>)images) {
                    if (contentItem.getId() == image.getItemId()) {
                        contentItem.getImageList().add(image);
                    }
                }
                if (contentItem.getImageList().size() != 0 && contentItem.getImageList().size() > contentItem.getImageNumShowVideoUrl()) {
                    contentItem.getImageList().get(contentItem.getImageNumShowVideoUrl()).setVideo(true);
                    contentItem.getImageList().get(contentItem.getImageNumShowVideoUrl()).setDuration(contentItem.getVideoDuration());
                    contentItem.getImageList().get(contentItem.getImageNumShowVideoUrl()).setVideoLink(LocaleHelper.getInstance().getLocaleText(contentItem.getVideoLinkEN(), contentItem.getVideoLinkZH(), contentItem.getVideoLinkSC()));
                }
            }
        }
    }

    protected abstract void buildFilteredItems();

    protected abstract void filterByCategory(int pos);

    protected class SequenceComparator implements Comparator {
        public int compareSequence(ContentItem item1, ContentItem item2) {
            if (item1.getSequence() < item2.getSequence()) {
                return -1;
            }
            if (item1.getSequence() > item2.getSequence()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Raw Comparator: both arguments are cast, so a non-ContentItem in the list throws
            // ClassCastException during the sort.
            return compareSequence((ContentItem)o1, (ContentItem)o2);
        }
    }

    /**
     * Reads the section, which loadData and refreshDisplayList need, and an optional product
     * category; without that key productCategory stays null and nothing is preselected.
     */
    private void getBundle() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            section = bundle.getParcelable(
                    "CONTENT_SECTION"
            );
            if (bundle.containsKey("PRODUCT_CATEGORY"))
                productCategory = bundle.getInt("PRODUCT_CATEGORY");
        }
    }

    /**
     * Returns true only when an activity is attached and the item has a non-empty localized URL.
     * In that case it marks the item viewed and opens a PDF viewer for PDF URLs or the in-app
     * browser otherwise. A false result lets the click listener fall through to its view-type
     * handling.
     */
    private boolean openItemLink(ContentItem contentItem) {
        if (contentItem == null) return false;
        FragmentActivity activity = getActivity();
        if (activity == null) return false;
        String url = BrowserUtil.getStringByLocal(
                contentItem.getUrlLinkZH(),
                contentItem.getUrlLinkSC(),
                contentItem.getUrlLinkEN());
        if (url == null || url.isEmpty()) return false;
        String title = BrowserUtil.getStringByLocal(
                contentItem.getTitleZH(),
                contentItem.getTitleSC(),
                contentItem.getTitleEN(),
                "");

        markItemViewed(contentItem);

        if (DownloadHelper.isPdfFormat(url)) {
            Intent intent = PdfViewerActivity.Companion.launchPdfFromUrl(activity, url, "", saveTo.ASK_EVERYTIME, true, new HashMap<>());
            startActivity(intent);
        } else {
            BrowserUtil.startBrowserActivity(
                    title, url, String.valueOf(contentItem.getId()), activity);
        }
        return true;
    }

    /**
     * Needs a MainSectionActivity host and a live adapter. Records the id with NewItemDao, clears
     * the new flag and counts in the order tree, asks the host to refresh its side menu and
     * redraws the list.
     */
    private void markItemViewed(ContentItem contentItem) {
        selectedItem = contentItem;
        NewItemDao.getInstance().markItemAsNew(contentItem.getId());
        clearNewFlags(contentItem.getId());

        ((MainSectionActivity)getActivity()).notifySideMenuChanged();

        adapter.notifyDataSetChanged();
    }

    /**
     * Runs from onViewCreated, after onCreateView has set rootLayout and before onActivityCreated
     * uses these views.
     */
    private void findView() {
        listView = (ListView) rootLayout.findViewById(PrimaryResourceIds.listView);
        filterSpinner = (FilterSpinner) rootLayout.findViewById(PrimaryResourceIds.filterSpinner);
        progressBar = (ProgressBar) rootLayout.findViewById(PrimaryResourceIds.progressBar);
    }

    protected ListView listView;

    protected ProgressBar progressBar;

    /**
     * Builds the adapter over displayItems and wires the row click, touch and spinner listeners;
     * it must run before refreshDisplayList, which notifies the adapter.
     */
    private void setupView() {
        ItemAdapter newAdapter = new ItemAdapter(getActivity(), displayItems, adapterListener);
        adapter = newAdapter;
        listView.setAdapter(newAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Analytics ids come from the tapped row when it is an item; for header or footer
                // rows they stay at -1 with an empty title.
                ContentItem clickedItem;
                int sectionId = -1;
                int catId = -1;
                int itemId = -1;
				String title = "";
				if (position >= 0 && position < displayItems.size()) {
					Object object = displayItems.get(position);
					if (object instanceof ContentItem) {
						ContentItem contentItem = (ContentItem) object;
						if (contentItem != null) {
							catId = contentItem.getCategoryId();
							itemId = contentItem.getId();
							sectionId = contentItem.getSectionId();
							title = contentItem.getTitleEN();
						}
					}
				}

                // Rows of view type 7 take their item from the adapter rather than from
                // displayItems.
                if (adapter.getItemViewType(position) == 7) {
                    clickedItem = (ContentItem) adapter.getItem(position);
                } else {
                    Object object = displayItems.get(position);
                    if (object instanceof ContentItem) {
                        clickedItem = (ContentItem) object;
                    } else {
                        clickedItem = null;
                    }
                }

                // Any row with a usable link is handled here and skips the rest of the dispatch;
                // analytics is still sent once, as on every other path.
                if (openItemLink(clickedItem)) {
                    AnalyticsTracker.getInstance().trackEvent(
                            "CLICK",
                            sectionId,
                            catId,
                            itemId,
                            String.format("Listing Page Records Click [%s]", title));
                    return;
                }

                // Dispatches by view type. Types 4, 5, 6 and 8 open the detail flow, type 2
                // reveals the filter spinner and scrolls to the top, and type 7 follows the banner
                // link to another category; other types only get analytics.
                if (adapter.getItemViewType(position) != 4 && adapter.getItemViewType(position) != 5
                        && adapter.getItemViewType(position) != 6) {
                    if (adapter.getItemViewType(position) == 2) {
                        filterSpinner.setVisibility(View.VISIBLE);
                        listView.setSelection(0);
                    } else if (adapter.getItemViewType(position) == 8) {
                        openItemAt(position);
                    } else if (adapter.getItemViewType(position) == 7 && clickedItem != null) {
                        // For banner rows, analytics reports the linked section and category
                        // instead of the row's own.
                        sectionId = clickedItem.getBannerLinkSectionId();
                        catId = clickedItem.getBannerLinkCategoryId();
                        itemId = clickedItem.getId();
                        title = clickedItem.getTitleEN();
                        markItemViewed(clickedItem);
                        ((MainSectionActivity)getActivity()).redirectToCategory(clickedItem.getBannerLinkSectionId(), clickedItem.getBannerLinkCategoryId(), false, false);
                    }
                } else {
                    openItemAt(position);
                }

                // Analytics
                AnalyticsTracker.getInstance().trackEvent(
                        "CLICK",
                        sectionId,
                        catId,
                        itemId,
                        String.format("Listing Page Records Click [%s]", title));
            }
        });
        // Shows or hides the host's menu bar by the direction of a vertical drag, and only when
        // the section has a menu bar. A downY of 0 means no drag start yet: the first MOVE sets it
        // and ACTION_UP resets it. Example with a slop of 24 and downY 300: lastY 330 shows the
        // menu, lastY 270 hides it if the list can scroll, and 290 does nothing.
        listView.setOnTouchListener(new View.OnTouchListener() {
            private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            private float downY, lastY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (section != null && section.getShowMenuBar()) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        downY = 0;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        if (downY == 0) {
                            downY = motionEvent.getY();
                        } else {
                            lastY = motionEvent.getY();
                            if (lastY > downY + touchSlop) {
                                ((BaseQRCodeActivity) getActivity()).showMenu();
                            } else if (lastY < downY - touchSlop && checkCanScroll(listView)) {
                                ((BaseQRCodeActivity) getActivity()).hideMenu();
                            }
                        }
                    }
                }
                // Returning false leaves the event to the ListView, so scrolling and row clicks
                // still work.
                return false;
            }
        });
        filterSpinner.setOnItemClickListener(new FilterSpinner.ItemClickCallback() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes the picked label and the subclass rebuilds visibleItems.
                // displayItems is cleared first because refreshDisplayList only appends.
                defaultSpinnerObject.setSpinnerObject(((SpinnerData)filterOptions.get(position)).getString());
                filterByCategory(position);
                displayItems.clear();
                refreshDisplayList();
            }
        });
    }

    /**
     * Appends rows to displayItems, so callers clear it first or rows repeat. The filter header is
     * added when the section shows a category dropdown, or for the HOME section when the
     * SHOWSECTIONFILTERATHOME setting is "Y".
     */
    protected void refreshDisplayList() {
        if ((section
                .isDisplayCategoryDdl()) || ((section
                .getContentType() == ContentSection.ContentType.HOME)
                && ((String)AppState.getInstance().getSettingMap().get(
                AppConfig.SettingKey.SHOWSECTIONFILTERATHOME))
                .equals("Y"))) {
            if (defaultSpinnerObject == null) {
                defaultSpinnerObject = new SpinnerObject(getResources().getString(
                        StringRes.defaultFilterLabel));
            }
            // Applies the argument's category once: the first ContentCategory option with that id
            // gets its label shown and is filtered on. For example, productCategory 12 with
            // options [all(-1), 5, 12] picks index 2. The value is cleared even when no option
            // matches.
            if (productCategory != null) {
                Integer index = null;
                for (int i = 0; i < filterOptions.size() && index == null; i++) {
                    if (!(filterOptions.get(i) instanceof ContentCategory))
                        continue;
                    if (((ContentCategory)filterOptions.get(i)).getId() == productCategory)
                        index = i;
                }
                if (index != null) {
                    defaultSpinnerObject.setSpinnerObject(((SpinnerData)filterOptions.get(
                            index))
                            .getString());
                    filterByCategory(index);
                }
                productCategory = null;
            }
            displayItems.add(defaultSpinnerObject);
        }
        displayItems.addAll(visibleItems);
        // Trailing non-item row; openItemAt skips it, and the click handler leaves its analytics
        // ids at -1.
        displayItems.add(Integer.valueOf(1));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the section must be read before setupData, and the adapter must exist
        // before refreshDisplayList notifies it.
        getBundle();
        setupView();
        if (shouldLoadData()) {
            setupData();
            displayItems.clear();
            refreshDisplayList();
        }
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootLayout = (RelativeLayout)inflater.inflate(SecondaryResourceIds.listingLayout, container, false);
        return rootLayout;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request 1001: when granted, downloads the PDF at selectedItem's localized URL; when
		// denied, shows a permission-denied alert.
		if (requestCode == 1001) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				String url = BrowserUtil.getStringByLocal(
						selectedItem.getUrlLinkZH(),
						selectedItem.getUrlLinkSC(),
						selectedItem.getUrlLinkEN()
				);
				BrowserUtil.startDownloadPdfFile(this, url, requireContext());
			} else {
				AlertDialogFragment dialog = AlertDialogFragment.newInstance(this, 0, true);
				AlertDialogFragment.setTitle(dialog, StringRes.permissionDeniedTitle);
				AlertDialogFragment.setMessage(dialog, getString(StringRes.permissionDeniedMessage));
				AlertDialogFragment.setPositiveButton(dialog, StringRes.confirmLabel);
				AlertDialogFragment.setNegativeButton(dialog, 0);
				dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
			}
		}
	}

	/**
	 * Applies views recorded in AppState while this fragment was away. Each id gets the same flag
	 * and count clearing as markItemViewed, and matching rows lose their new flag. The set is
	 * cleared afterwards so each id is applied once.
	 */
	@Override
	public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        for (Integer itemId : AppState.getInstance().getViewedNewItemIds()) {
            NewItemDao.getInstance().markItemAsNew(itemId);
            clearNewFlags(itemId);
            ((MainSectionActivity)getActivity()).notifySideMenuChanged();
            for (Object object : displayItems )
                if (object instanceof ContentItem) {
                    ContentItem contentItem = (ContentItem) object;
                    if (contentItem.getId() == itemId)
                        contentItem.setNew(false);
                }
            adapter.notifyDataSetChanged();
        }
        AppState.getInstance().getViewedNewItemIds().clear();
    }

    /**
     * Hook: a subclass that returns false skips setupData and refreshDisplayList, and the list
     * stays empty until it fills itself.
     */
    protected boolean shouldLoadData() {
        return true;
    }

    /**
     * Clears isNew for itemId in the shared AppState order tree and lowers each affected count by
     * one. Group id 1 is checked only for home items, and every section of every group whose id is
     * one of the item's section ids is checked too. A count drops only when a flag flips, so
     * repeat calls change nothing. For example, item 42 that is new in sections 3 and 7 lowers
     * both counts once, and a second call finds no new flags.
     */
    public void clearNewFlags(int itemId) {
        boolean isHomeItem = ContentDao.getInstance().isHomeItem(itemId);
        List<Integer> sectionIds = ContentItemDao.getInstance().getSectionIdsByItemId(itemId);
        for (ContentSectionGroup contentSectionGroup : AppState.getInstance().getOrders()) {
            if (contentSectionGroup.getId() == 1 && isHomeItem) {
                boolean resetOtherCount = false;
                for (ContentItem contentItem : contentSectionGroup.getContentItemList()) {
                    if (itemId == contentItem.getId() && contentItem.isNew()) {
                        contentItem.setNew(false);
                        resetOtherCount = true;
                    }
                }
                // One decrement per list, even when the item appears more than once in it.
                if (resetOtherCount) {
                    contentSectionGroup.setIsNewCount(contentSectionGroup.getIsNewCount()-1);
                }
            }
            for (ContentSection contentSection : contentSectionGroup.getContentSectionList()) {
                for (int i : sectionIds) {
                    if (contentSection.getId() == i) {
                        boolean resetOtherCount = false;
                        for (ContentItem contentItem : contentSection.getContentItemList()) {
                            if (itemId == contentItem.getId() && contentItem.isNew()) {
                                contentItem.setNew(false);
                                resetOtherCount = true;
                            }
                        }
                        if (resetOtherCount) {
                            LogController.log("isNew countcount resetOtherCount:" + resetOtherCount);
                            contentSection.setIsNewCount(contentSection.getIsNewCount()-1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }

    /**
     * Passes this fragment, the member id, pmtId, section id and item to the retained fragment's
     * downloadContent; no dialog is built in this method.
     */
    public void showPersonalizationDialog(String pmtId, ContentItem item) {
        AppUpdateRetainFragment.obtain(getActivity().getSupportFragmentManager()).downloadContent(this, SharedPreferenceHelper.getInstance().getMemberId(), pmtId, item.getSectionId(), item);
    }

    /**
     * Marks the given item viewed; the API object is not used.
     */
    public void onItemReturned(BaseAPIObject instance, ContentItem item) {
        markItemViewed(item);
    }

    /**
     * Empties only the rows; the backing lists stay, so refreshDisplayList can rebuild them.
     */
    public void clearDisplayList() {
        displayItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * One-way teardown: lists, adapter and views are set to null, so nothing that touches them,
     * including a second call, may run afterwards. The adapter is released and emptied before it
     * is detached from the ListView.
     */
    public void releaseViews() {
        section = null;

        contentItems.clear();
        contentItems = null;

        filterOptions.clear();
        filterOptions = null;

        images.clear();
        images = null;

        filteredItems.clear();
        filteredItems = null;

        visibleItems.clear();
        visibleItems = null;

        adapter.release();
        displayItems.clear();
        adapter.notifyDataSetChanged();
        listView.setAdapter(null);

        listView = null;
        adapter = null;
        displayItems = null;
        rootLayout.removeAllViews();
        rootLayout = null;
        personalizationSequences = null;
        pendingItems = null;
    }

    /**
     * Fixed sequence, run once from onActivityCreated. Every step only appends to the lists, so
     * they must start empty. applyPersonalization comes before sorting so overridden sequences
     * apply, and images are attached after loadData has fetched them.
     */
    protected void setupData() {
        loadData();
        applyPersonalization();
        sortBySequence();
        setupFilterOptions();
        attachItemImages();
        buildFilteredItems();
    }
}
