/*
 * Shows a swipeable pager of content items from one section, with bookmark and share buttons that
 * act on whichever page is current. onCreate attaches the bookmark presenter, then parseIntent
 * fills the items, the section and the start page, either from the launching extras or from a
 * deep-link URI resolved against local stores; if no item list results, the activity finishes.
 * setupViewPager keeps currentPosition in step with the selected page, and the bookmark, share and
 * result handlers all act on the item or fragment at that position. Bookmark state lives in the
 * shared AppState bookmark map, which this activity changes only in the success callbacks. The
 * icon is flipped ahead of each request and set back by the error callbacks.
 */
package com.cyvetec.iloyalty.activity.detail;

import app.resources.StringRes;
import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import app.content.AnalyticsTracker;
import app.content.ContentCategoryDao;
import app.content.ContentExtrasStore;
import app.content.ContentItemDao;
import app.content.ContentItemStore;
import app.content.ContentSectionStore;
import app.content.OnlineStoreSqlManager;

import app.account.ContentPagerAdapter;
import app.detail.DetailFragment;
import app.detail.ContentFragment;
import app.retain.BookmarkFragment;
import app.retain.CouponSelectFragment;
import ui.BaseDetailActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.helper.WeiBoSharingHelper;
import com.cyvetec.iloyalty.layout.NestedParentViewPager;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.BookmarkAdd;
import com.cyvetec.iloyalty.pojo.BookmarkRemove;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.MemberBookmarkItem;
import com.cyvetec.iloyalty.pojo.wrapper.ContentItemWrapper;
import com.cyvetec.iloyalty.util.ApplicationDataUtil;
import com.cyvetec.iloyalty.util.DeepLinkUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.util.Collections;
import java.util.List;

public class DetailActivity extends BaseDetailActivity {

    /**
     * A raw list holding ContentItem objects, each read by casting. It stays null until
     * parseIntent fills it, and onCreate finishes the activity if it is still null.
     */
    private List items;
    private ContentSection section;
    /**
     * The index of the page the pager shows. It is set in setupViewPager and updated in
     * onPageSelected, and bookmark, share and result handling all read it.
     */
    private int currentPosition;
    /**
     * The start page, taken from the intent extras or from the deep-linked item's index, with 0 as
     * the fallback.
     */
    private int initialPosition;
    /**
     * Passed to the pager adapter; it is always false for deep links.
     */
    private boolean isRelated;

    private ContentPagerAdapter pagerAdapter;
    private NestedParentViewPager viewPager;

    /**
     * When the intent sets this value, it takes priority over the section's localized title.
     */
    private String onlineStoreTitle;

    /**
     * Sends bookmark add and remove requests; while it reports busy, toggleBookmark leaves the
     * icon unchanged.
     */
    private BookmarkFragment bookmarkPresenter;
    private CouponSelectFragment menuPresenter;

    @Override
    protected Class getFragmentClass() {
        // There is no single fragment class: the pages come from the ContentPagerAdapter built in
        // setupViewPager.
        return null;
    }

    /**
     * Initialize view content
     */
    private void setupTitle() {
        // Uses the online store title first, otherwise the section title in the current locale; if
        // both are null, no title is set here.
        if (onlineStoreTitle != null) {
            setTitleString(onlineStoreTitle);
        } else if (section != null) {
            setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
        }
        footerView.setBackgroundResource(DrawableIds.titleBarBackground);
        headerNotificationImage.setIcon(DrawableIds.headerIcon,1);
        headerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the icon for the item at currentPosition, so it must run again whenever the page
     * changes, as onPageSelected does. Each call also replaces the click listener.
     */
    private void setupBookmarkButton(){
        // The bookmark map is keyed by item id and doubles as the bookmark set, so presence means
        // bookmarked.
        if (AppState.getInstance().getBookmarkMap().containsKey(((ContentItem) items.get(currentPosition)).getId())) {
            LogController.log("hihihitemplate_btn_bookmarked");
            bookmarkButton.setIcon(DrawableIds.bookmarkedIcon, 0);
        } else {
            LogController.log("hihihitemplate_btn_bookmark");
            bookmarkButton.setIcon(DrawableIds.bookmarkIcon, 0);
        }

        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBookmark();
            }
        });
    }

    private void setupShareButton(){
        // The share analytics event carries -1 for the section, category and item ids, so it is
        // not tied to an item; the actual share is handed to the current page.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Analytics
                AnalyticsTracker.getInstance().trackEvent(
                        SharedPreferenceHelper.getInstance().getMemberId(),
                        "CLICK",
                        -1,
                        -1,
                        -1,
                        "Share button click");
                LogController.log("sharingBtnClick");
                shareCurrentItem();
            }
        });
    }

    private void setupViewPager() {
        // The adapter is built from the full item list and the isRelated flag.
        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), items, isRelated);
        viewPager = findViewById(PrimaryResourceIds.detailViewPager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPosition);
        // The page listener is attached only after setCurrentItem, so onPageSelected does not fire
        // for the first page and currentPosition must be set here.
        currentPosition = initialPosition;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int consumedPageIndex) {
                // currentPosition must be updated before setupBookmarkButton, which reads it to
                // choose the icon.
                currentPosition = consumedPageIndex;
                setupBookmarkButton();

                // Only these content types mark the item as viewed in AppState and send a click
                // report; other types only refresh the bookmark icon.
                if (section.getContentType() == ContentSection.ContentType.PROMOTION ||
                        section.getContentType() == ContentSection.ContentType.PRODUCT ||
                        section.getContentType() == ContentSection.ContentType.HOME ||
                        section.getContentType() == ContentSection.ContentType.ABOUT||
                        section.getContentType() == ContentSection.ContentType.GENERAL ||
                        section.getContentType() == ContentSection.ContentType.GIFT) {
                    ContentItem consumedItem = (ContentItem) items.get(currentPosition);
                    AppState.getInstance().getViewedNewItemIds().add(consumedItem.getId());
                    reportItemClick(currentPosition);
                }

                // Shows the menu bar once a page whose list cannot scroll is selected, provided
                // the section enables the menu bar.
                if (!((ContentFragment) pagerAdapter.getRegisteredFragment(currentPosition)).canScrollListView() && section.getShowMenuBar()){
                    showMenu();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The fragment for the current page is looked up again on every touch event.
                DetailFragment adaptee = (ContentFragment) pagerAdapter.getRegisteredFragment(currentPosition);

                // DOWN and MOVE lock the page's own scrolling while a finger is on the pager, and
                // UP releases the lock.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    adaptee.setScrollLocked(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    adaptee.setScrollLocked(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    adaptee.setScrollLocked(false);
                }

                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe.
                return false;
            }
        });
    }

    private void shareCurrentItem() {
        // The current page's fragment does the sharing; the activity only logs the item id.
        LogController.log("detailFragment id in outside " + ((ContentItem) items.get(currentPosition)).getId());
        ((ContentFragment) pagerAdapter.getRegisteredFragment(currentPosition)).sharingListener();
    }

    /**
     * Flips the bookmark state of the item at currentPosition. The analytics label names the state
     * being set: an item already in the bookmark map gives "Bookmark [Inactive][title]", any other
     * gives "Active". The map itself is not changed here.
     */
    private void toggleBookmark() {
        ContentItem item = (ContentItem)items.get(currentPosition);
        int itemId = item.getId();
        //Analytics
        AnalyticsTracker.getInstance().trackEvent(
                SharedPreferenceHelper.getInstance().getMemberId(),
                "CLICK",
                item.getSectionId(),
                item.getCategoryId(),
                item.getId(),
                String.format("Bookmark [%s][%s]",
                        AppState.getInstance().getBookmarkMap().containsKey(itemId) ? "Inactive" : "Active", item.getTitleEN()));


        if(AppState.getInstance().getBookmarkMap().containsKey(itemId)) {

            // The icon changes ahead of the server reply, but only when the presenter is idle; the
            // request is sent either way.
            if(!bookmarkPresenter.isBusy()) {
                bookmarkButton.setIcon(DrawableIds.bookmarkIcon, 0);
            }

            // Removal needs the server's bookmark id, which was stored in the map entry when the
            // add succeeded.
            bookmarkPresenter.removeBookmark(
                    SharedPreferenceHelper.getInstance().getMemberId(),
                    AppState.getInstance().getBookmarkMap().get(itemId).getBookmarkId(),
                    itemId
            );
        } else {

            if(!bookmarkPresenter.isBusy()) {
                bookmarkButton.setIcon(DrawableIds.bookmarkedIcon, 0);
            }

            bookmarkPresenter.addBookmark(
                    SharedPreferenceHelper.getInstance().getMemberId(),
                    itemId);
        }
    }

    /**
     * Fills items, section, initialPosition and isRelated from one of two sources. Any early
     * return leaves items null, and onCreate then finishes the activity.
     */
    private void parseIntent(){
        Intent intent = getIntent();
        if(intent != null) {
            Uri deepLinkUri = intent.getData();
            // With no data URI, or one whose last path segment is empty, everything comes from the
            // intent extras.
            if(deepLinkUri == null || TextUtils.isEmpty(deepLinkUri.getLastPathSegment())) {
                Bundle bundle = getIntent().getExtras();
                ContentItemWrapper itemWrapper = bundle.getParcelable("CONTENT_ITEM_LIST");

                initialPosition = bundle.getInt("CONTENT_ITEM_SELECTED_POSITION");
                section = bundle.getParcelable("CONTENT_SECTION");
                items = itemWrapper.getContentItems();
                // isRelated is false unless the extra is present and true.
                isRelated = bundle.containsKey("IS_RELATED") && bundle.getBoolean("IS_RELATED");

                onlineStoreTitle = getIntent().getExtras().getString("ONLINE_STORE_TITLE");
                return;
            }

            DeepLinkUtil.DeepLinkEndPoint endPoint;
            int id;
            try {
                // valueOf on the URI selects the end point; an unknown one throws
                // IllegalArgumentException, which is caught below.
                endPoint = DeepLinkUtil.DeepLinkEndPoint.valueOf(deepLinkUri);

                String itemId = deepLinkUri.getQueryParameter("item_id");
                // A missing or empty item_id ends parsing with items still null.
                if (TextUtils.isEmpty(itemId)){
                    return;
                }
                // NumberFormatException is a subclass of IllegalArgumentException, so a
                // non-numeric id is caught by the same handler.
                id = Integer.parseInt(itemId);
            } catch (IllegalArgumentException e) {
                // unknown end point or malformed item id
                return;
            }

            String source = deepLinkUri.getQueryParameter("utm_source");
            // An absent utm_source becomes an empty string so the analytics label still formats.
            if (source == null) source = "";

            // The item's main section is used by all three end points and by the analytics call.
            section = ContentItemStore.getInstance().getMainSectionOfItem(id);
            switch (endPoint) {
                case PRODUCT_DETAILS:
                    // Product links resolve through the item's category: all products in that
                    // category are loaded and searched for the id, and the match becomes a
                    // one-item list.
                    Integer categoryId = OnlineStoreSqlManager.getInstance().getItemCategory(id).getCategoryId();
                    if (categoryId == null) {
                        return;
                    }

                    // Only the id is set, because the category serves purely as the key for the
                    // product query.
                    ContentCategory category = new ContentCategory();
                    category.setId(categoryId);
                    List<ContentItemProduct> products
                            = ContentCategoryDao.getInstance().getContentItemProductsByCategories(Collections.singletonList(category));

                    ContentItem retrievedItem = null;

                    for (ContentItemProduct product : products) {
                        if (product.getId() == id) {
                            retrievedItem = new ContentItem(product);
                            break;
                        }
                    }

                    if (retrievedItem == null) {
                        return;
                    } else {
                        items = Collections.singletonList(retrievedItem);
                    }

                    break;

                case PROMOTION_DETAILS:
                    // Reloads the shared section groups in AppState from the store before
                    // searching them.
                    AppState.getInstance().getOrders().clear();
                    AppState.getInstance().getOrders().addAll(ContentSectionStore.getInstance().getOrders());

                    List<ContentSection> sections = ContentSectionStore.getInstance().getSections();
                    ApplicationDataUtil.mergeContentSectionList(sections);
                    List<ContentSectionGroup> groups = AppState.getInstance().getOrders();

                    // The flag breaks the outer loop once the section is found in any group; if no
                    // group holds it, items stays null and parsing stops.
                    boolean sectionExists = false;
                    for (ContentSectionGroup group : groups) {
                        for (ContentSection tmpSection : group.getContentSectionList()) {
                            if (tmpSection.getId() == section.getId()) {
                                items = tmpSection.getContentItemList();
                                sectionExists = true;
                                break;
                            }
                        }
                        if (sectionExists) {
                            break;
                        }
                    }

                    if (items == null) {
                        return;
                    }

                    break;

                case GENERAL_DETAILS:
                    // General links show every item in the item's main section.
                    items = ContentItemDao.getInstance().getItemsBySectionId(section.getId());
                    break;

                default:
                    return;
            }

            // Finds the linked item's index so the pager opens on it, keeping 0 if the id is not
            // in the list; for example, ids 5, 9 and 12 with id 9 give position 1.
            initialPosition = 0;
            for (int idx = 0; idx < items.size(); idx++) {
                if (((ContentItem) items.get(idx)).getId() == id) {
                    initialPosition = idx;
                    break;
                }
            }

            // Images are loaded from the extras store only for the opening item.
            List<Integer> contentItemIds = Collections.singletonList(((ContentItem) items.get(initialPosition)).getId());
            List images
                    = ContentExtrasStore.getInstance().getImagesByItemIds(contentItemIds);
            ((ContentItem) items.get(initialPosition)).setImageList(images);

            //Analytics
            AnalyticsTracker.getInstance().trackEvent(
                    SharedPreferenceHelper.getInstance().getMemberId(),
                    "DEEPLINK_CLICK",
                    section.getId(),
                    ((ContentItem) items.get(initialPosition)).getCategoryId(),
                    id,
                    String.format("SHARE_PLATFORM:[%s]",
                            source)
            );
            // Deep-linked pages are never shown as related.
            isRelated = false;
        }
    }

    /**
     * Sends a CLICK event for the item at idx. For product sections it reports the grandparent of
     * the item's category: category 30 with parent 20 and grandparent 10 reports 10. If any lookup
     * in that chain returns null, or the section is not a product section, the item's own category
     * id is sent.
     */
    private void reportItemClick(int idx) {
        ContentItem item = (ContentItem) items.get(idx);
        if(item != null) {
            ContentCategory savedCategory = null;

            if(section.getContentType() == ContentSection.ContentType.PRODUCT) {
                ContentCategory itemCategory = ContentItemStore.getInstance().getCategoryById(item.getCategoryId());
                ContentCategory parent = null;
                if(itemCategory != null) {
                    parent = ContentItemStore.getInstance().getCategoryById(itemCategory.getParentId());
                }

                if(parent != null) {
                    savedCategory = ContentItemStore.getInstance().getCategoryById(parent.getParentId());
                }

            }

            if(savedCategory != null) {
                AnalyticsTracker.getInstance().trackEvent(
                        SharedPreferenceHelper.getInstance().getMemberId(),
                        "CLICK",
                        section.getId(),
                        savedCategory.getId(),
                        item.getId(),
                        "" );
            } else {
                AnalyticsTracker.getInstance().trackEvent(
                        SharedPreferenceHelper.getInstance().getMemberId(),
                        "CLICK",
                        section.getId(),
                        item.getCategoryId(),
                        item.getId(),
                        "" );
            }
        }
    }

    public void onBookmarkAddSuccess(BookmarkAdd add) {
        LogController.log("onBookmarkAddResponse");
        // Records the new bookmark under its item id and keeps the bookmark id that removal needs
        // later.
        AppState.getInstance().getBookmarkMap().put(add.getItemId(), new MemberBookmarkItem(add.getBookmarkId(), add.getItemId()));
        // Message text must already be in the language map under this key, or this line fails on
        // null.
        LanguageObject message = AppState.getInstance().getLanguageMap().get("alert_add_bookmark_success");
        Toast.makeText(DetailActivity.this, LocaleHelper.getInstance().getLocaleText(message.getMessageEN(), message.getMessageZH(), message.getMessageSC()), Toast.LENGTH_SHORT).show();
    }

    public void onBookmarkListSuccess(BaseAPIObject object) {

    }

    public void onBookmarkAddError(VolleyError error) {
        LogController.log("onBookmarkAddErrorResponse");

        // Sets the icon back to unbookmarked only when the pager's current item and the item at
        // currentPosition have the same id.
        if (((ContentItem) items.get(viewPager.getCurrentItem())).getId() == ((ContentItem)items.get(currentPosition)).getId()) {
            bookmarkButton.setIcon(DrawableIds.bookmarkIcon, 0);
        }
        Toast.makeText(this, StringRes.bookmarkAddFailed, Toast.LENGTH_SHORT).show();
    }

    public void onBookmarkRemoveSuccess(BookmarkRemove remove) {
        LogController.log("onBookmarkRemoveResponse"+remove.getItemId());
        // Removes the entry so the item reads as not bookmarked the next time its icon is set.
        AppState.getInstance().getBookmarkMap().remove(Integer.valueOf(remove.getItemId()));
        LanguageObject message = AppState.getInstance().getLanguageMap().get("alert_remove_bookmark_success");
        Toast.makeText(DetailActivity.this, LocaleHelper.getInstance().getLocaleText(message.getMessageEN(), message.getMessageZH(), message.getMessageSC()), Toast.LENGTH_SHORT).show();
    }

    public void onBookmarkRemoveError(VolleyError error) {
        LogController.log("onBookmarkRemoveErrorResponse");

        // Uses the same id check as the add failure, this time restoring the bookmarked icon.
        if (((ContentItem) items.get(viewPager.getCurrentItem())).getId() == ((ContentItem)items.get(currentPosition)).getId()) {
            bookmarkButton.setIcon(DrawableIds.bookmarkedIcon, 0);
        }
        Toast.makeText(this, StringRes.bookmarkRemoveFailed, Toast.LENGTH_SHORT).show();
    }

    public void onRequestError(VolleyError error) {
        // Request failures are handed to ErrorHandlingHelper along with this activity.
        new ErrorHandlingHelper().errorHandle(error,this);
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.detailLayout);
    }

    @Override
    protected boolean isBottomBarEnabled() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Result code 10144 makes the current page update its delivery number; every result,
        // including that one, then goes to the WeiBo sharing helper.
        if (resultCode == 10144) {
            ((ContentFragment) pagerAdapter.getRegisteredFragment(currentPosition)).updateDeliveryNo();
        }
        WeiBoSharingHelper.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a deep link without a login went on to the splash screen
        if (isFinishing()) {
            return;
        }
        // Attached before anything else, because toggleBookmark calls this presenter.
        bookmarkPresenter = BookmarkFragment.attachTo(getSupportFragmentManager());

        parseIntent();
        // parseIntent leaves items null for unusable extras or deep links, and the screen then
        // closes without building its views.
        if (items == null) {
            finish();
            return;
        }
        setupTitle();
        // Must run before setupBookmarkButton, because it sets the currentPosition the button
        // reads.
        setupViewPager();
        setupBookmarkButton();
        setupShareButton();
        // The menu shows only when a section exists and that section enables the menu bar.
        setMenuVisible(section != null && section.getShowMenuBar());
        menuPresenter = CouponSelectFragment.attachTo(getSupportFragmentManager());

    }
}
