/*
 * Hosts the main screen: a side menu of section groups, an infinite pager of swipe sections, and a
 * frame container for the fragments of non-swipe sections; isPagerVisible decides which of pager
 * and container comes back when the side menu closes. On a fresh start SideMenuLoadTask fills
 * AppState's section groups and the section lists in the background, then builds the pager and
 * handles any pending link, push, new member notice or pending section; on re-creation the same
 * steps run directly in onCreate. Menu clicks, deep links, push redirects and activity results all
 * end in openSection, redirectToCategory or a direct fragment swap that records
 * currentFragmentClass. A separate version flow starts fetches through AppUpdateRetainFragment;
 * the version responses decide which databases to download, and the download callbacks lead to
 * checkVersion, which copies and reopens them.
 */
package com.cyvetec.iloyalty.activity;

import app.account.ContentPagerAdapter2;
import app.account.SideMenuAdapter;
import app.api.NotificationApi;
import app.browser.InAppBrowserFragment;
import app.account.AccountHistoryFragment;
import app.content.AdDao;
import app.content.AnalyticsTracker;
import app.content.ContentCategoryDao;
import app.content.ContentDao;
import app.content.ContentExtrasStore;
import app.content.ContentSectionStore;
import app.content.HotlineConfig;
import dialog.AlertDialogFragment;
import dialog.DatabaseErrorDialog;
import dialog.LoadingDialogFragment;
import app.favourite.FavouriteFragment;
import app.listing.CategoryListFragment;
import app.listing.PromotionFragment;
import app.shop.ShopFragment;
import app.policy.PolicyFragment;
import app.policy.SchemeFragment;
import app.product.CategoryGridFragment;
import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.retain.AppUpdateRetainFragment;
import app.retain.OnlineStoreRetainFragment;
import app.settings.SettingsFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.antonyt.infiniteviewpager.InfiniteStatePagerAdapter;
import com.cyvetec.iloyalty.activity.contactus.ContactUsActivity;
import com.cyvetec.iloyalty.activity.login.MemberCodeActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.activity.product.ProductSubCategoryActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.EdgeToEdgeHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.layout.NestedParentInfiniteViewPager;
import com.cyvetec.iloyalty.layout.SliderArrowTipView;
import com.cyvetec.iloyalty.pojo.AdObject;
import com.cyvetec.iloyalty.pojo.CheckVersion;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemHome;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.DatabaseObject;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.MemberPersonHomeItem;
import com.cyvetec.iloyalty.pojo.NotificationRead;
import com.cyvetec.iloyalty.util.ApplicationDataUtil;
import com.cyvetec.iloyalty.util.BrowserUtil;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.DeepLinkUtil;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.util.NetworkUtil;
import com.galriro.library.cache.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses must provide onQrScanRequested, which openSection calls for a QR scan section when a
 * network is connected; alert dialog buttons reach this class through the DialogActionListener
 * callbacks.
 */
public abstract class MainSectionBaseActivity extends BaseQRCodeActivity implements AlertDialogFragment.DialogActionListener {

    /**
     * The four layout views below stay null until bindFooterViews looks them up.
     */
    private ExpandableListView sideMenuList;
    private NestedParentInfiniteViewPager sectionPager;
    private ContentPagerAdapter2 pagerAdapter;
    private FrameLayout contentContainer;
    private SliderArrowTipView sliderArrowTip;
    /**
     * Obtained in onCreate; startVersionCheck, reloadOnRestart and the version responses use it to
     * fetch versions and download the databases.
     */
    private AppUpdateRetainFragment retainFragment;
    private SideMenuAdapter sideMenuAdapter;
    /**
     * Keeps startVersionCheck from starting a second fetch while one is running; checkVersion
     * clears it, and so does a version response that finds its database current.
     */
    private boolean isCheckingVersion;
    /**
     * True from onResume until onPause; checkVersionIfResumed reads it to decide whether a
     * database reload runs now or waits for the next resume.
     */
    private boolean isResumed;
    /**
     * Every section from ContentSectionStore, refilled on load and on re-creation;
     * redirectToCategory and onActivityResult search it for sections that are not pager pages.
     */
    private List allSections = new ArrayList<>();
    /**
     * The pager pages: a home section with id -1 at index 0, then each swipe section of group 1.
     * Raw pager positions are reduced modulo its size to find a page's section.
     */
    private List swipeSections = new ArrayList<>();
    /**
     * Which of the pager and the fragment container updatePagerVisibility shows, for example when
     * the side menu closes; showFragmentContainer and showPagerContainer change the views without
     * changing this flag.
     */
    private boolean isPagerVisible = true;
    /**
     * Set when a header click is handled and reset by a timer 400 ms later, so clicks in between
     * only log their analytics event.
     */
    private boolean isClickDebounced = false;
    /**
     * Set on re-creation so that the first onPageSelected after the pager is rebuilt changes no
     * selection, title or menu bar; every onPageSelected clears it.
     */
    private boolean isPageSelectSuppressed = false;
    /**
     * Remembers that the menu bar should come back when the side menu is closed through the
     * header.
     */
    private boolean showMenuOnReturn = false;
    /**
     * Request code of the alert dialog last shown with an action; onAlertDialogPositiveEvent
     * dispatches on it and sets it back to 0 after a handled action.
     */
    private int pendingDialogAction = 0;
    /**
     * The push message id, push type and shared link are read once by readPendingPushExtras in
     * onCreate and consumed by handlePendingRedirect.
     */
    private String pendingMessageId;
    private String pendingPushType;
    private Uri pendingUri;
    /**
     * Class of the fragment last put in the content container; each swap passes it to
     * findFragmentRedirect as the previous class and then updates it. It is package-private so
     * DelayedProductRedirectThread can read and set it.
     */
    Class currentFragmentClass;

    /**
     * Set by showLinkDialog and opened by openPendingUrl.
     */
    private String pendingLinkUrl;
    /**
     * Both are looked up from the language map in onCreate; the contact-us dialog in openSection
     * builds its message from serviceTimeMessage.
     */
    private LanguageObject serviceTimeMessage;
    private LanguageObject hotlineMessage;
    /**
     * The two update flags are set when a version response starts a download, and the two ready
     * flags when that download succeeds or fails; checkVersionAfterLoad combines them to decide
     * when checkVersion may copy and reopen the databases.
     */
    private boolean mainDbUpdateNeeded;
    private boolean qrDbUpdateNeeded;
    private boolean mainDbReady;
    private boolean qrDbReady;

    /**
     * Handles a click on the side menu header: closes the side menu, brings the menu bar back if
     * it was showing, then shows the pager at the home section (id -1), returns the menu to its
     * home selection, sets the home title and starts a version check.
     */
    SideMenuAdapter.SideMenuListener sectionListener = new SideMenuAdapter.SideMenuListener() {
        @Override
        public void onHeaderClick() {
            sliderArrowTip.startAnimation();
            hideSideMenu();
            if (showMenuOnReturn) {
                showMenu();
                showMenuOnReturn = false;
            }
            // The loop scans every page for id -1; buildSectionList adds the home section first,
            // so i is 0 when it matches.
            for (int i = 0; i < swipeSections.size(); i++) {
                ContentSection section = (ContentSection) swipeSections.get(i);
                if (section.getId() == -1) {
                    AnalyticsTracker.getInstance().logEvent(
                            SharedPreferenceHelper.getInstance().getMemberId(), "CLICK",
                            -1, -1, -1, "Home button click");
                    isPagerVisible = true;
                    updatePagerVisibility();
                    sectionPager.setCurrentItem(i);
                    clearSelection();
                    setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
                    startVersionCheck();
                }
            }
        }
    };

    /**
     * Marks as selected only the sections whose id equals id, in every group, and clears all group
     * flags and every other section. For id 5, each section with id 5 becomes selected and
     * everything else is cleared; the side menu is then redrawn.
     */
    final void setSelectedSectionId(int id) {
        for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
            group.setSelected(false);
        }

        for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
            for (ContentSection section : group.getContentSectionList()) {
                if (section.getId() == id) {
                    section.setSelected(true);
                } else {
                    section.setSelected(false);
                }
            }
        }
        sideMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Called for each selected pager page. The home page (id -1) selects group 1 as a whole; any
     * other id clears all group flags and marks the matching section within group 1 only, leaving
     * the sections of other groups as they were.
     */
    private void updateSelectionForSection(int id) {
        if (id == -1) {
            for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
                if (group.getId() == 1) {
                    group.setSelected(true);
                } else {
                    group.setSelected(false);
                }
            }
            // This clears only the sections in allSections, not the group lists held in AppState
            // section groups.
            for (ContentSection section : (List<ContentSection>) allSections) {
                section.setSelected(false);
            }
        } else {
            for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
                group.setSelected(false);
            }
            for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
                if (group.getId() == 1) {
                    for (ContentSection section : group.getContentSectionList()) {
                        if (section.getId() == id) {
                            section.setSelected(true);
                        } else {
                            section.setSelected(false);
                        }
                    }
                }
            }
        }
        sideMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the side menu in its home state: group 1 selected and no section selected in any group.
     */
    private void clearSelection() {
        for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
            if (group.getId() == 1) {
                group.setSelected(true);
            } else {
                group.setSelected(false);
            }
        }
        Iterator it = AppState.getInstance().getOrders().iterator();
        while (it.hasNext()) {
            ContentSectionGroup group = (ContentSectionGroup) it.next();
            for (ContentSection section : group.getContentSectionList()) {
                section.setSelected(false);
            }
        }
        sideMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Applies isPagerVisible, so that exactly one of the pager and the fragment container is
     * visible afterwards.
     */
    private void updatePagerVisibility() {
        if (isPagerVisible) {
            sectionPager.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        } else {
            sectionPager.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isMessageEnabled() {
        return true;
    }

    @Override
    protected boolean isQrScannerEnabled() {
        return true;
    }

    /**
     * The online store option follows whether ContentSectionStore holds a hardcoded store section.
     */
    @Override
    protected boolean isOnlineStoreEnabled() {
        return ContentSectionStore.getInstance().hasHardcodeStore();
    }

    @Override
    protected Class getParentActivityClass() {
        return null;
    }

    /**
     * A version check needs the activity to be resumed. Otherwise versionCheckPending is set and
     * onResume runs the check later.
     */
    private void checkVersionIfResumed() {
        if (isResumed) {
            checkVersion();
        } else {
            AppState.getInstance().setVersionCheckPending(true);
        }
    }

    /**
     * Runs from onRestart, so an update check is requested each time the activity comes back from
     * the stopped state.
     */
    private void reloadOnRestart() {
        retainFragment.checkForUpdate();
    }

    /**
     * Starts at most one fetch of the app version and update info at a time; a second call is
     * ignored until isCheckingVersion is cleared by checkVersion or by a version response that
     * needs no download.
     */
    private void startVersionCheck() {
        LogController.log("isCheckingVersion " + isCheckingVersion);
        if (!isCheckingVersion) {
            isCheckingVersion = true;
            retainFragment.fetchAppVersion();
            retainFragment.fetchUpdateInfo();
        }
    }

    /**
     * Opens a section chosen in the side menu or by a pending section id. The QR scan, contact us,
     * user guide and store types act at once and leave the pager, title and selection alone. All
     * other types clear the retained fragments, select the section, set the title, and then show
     * an in-app browser, a fragment for a non-swipe section, or the section's pager page.
     * onChildClick returns this result, so false leaves the child click unconsumed.
     */
    private boolean openSection(ContentSection section) {
        if (section.getContentType() == ContentSection.ContentType.HARDCODE_QRSCAN) {
            if (NetworkUtil.isConnected(this)) {
                // Handler() with no arguments uses the calling thread's looper, here the main
                // thread, so the scan request runs 500 ms later on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onQrScanRequested();
                    }
                }, 500);
            } else {
                // Without a network the scan is not requested; a one-button notice is shown
                // instead.
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(false);
                AlertDialogFragment.setTitle(dialog, DataUtil.getStringFromLanguageMap("system_message"));
                AlertDialogFragment.setMessage(dialog, DataUtil.getStringFromLanguageMap("alert_no_network_connection"));
                AlertDialogFragment.setButtonText(dialog, DataUtil.getStringFromLanguageMap("ok"));
                dialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        } else if (section.getContentType() == ContentSection.ContentType.HARDCODE_CONTACTUS) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(true);
            AlertDialogFragment.setTitle(dialog, DataUtil.getStringFromLanguageMap("about_cyvetec_contact_us"));
            AlertDialogFragment.setMessage(dialog, LocaleHelper.getInstance().getLocaleText(serviceTimeMessage.getMessageEN(), serviceTimeMessage.getMessageZH(), serviceTimeMessage.getMessageSC()));
            AlertDialogFragment.setButtonText(dialog, DataUtil.getStringFromLanguageMap("about_cyvetec_contact_us"));
            // 10035 makes the positive button open ContactUsActivity in
            // onAlertDialogPositiveEvent.
            pendingDialogAction = 10035;
            AlertDialogFragment.setRequestCode(dialog, 10035);
            dialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else if (section.getContentType() == ContentSection.ContentType.HARDCODE_USERGUIDE) {
            Intent intent = new Intent(this, UserGuideActivity.class);
            intent.putExtras(BundleManager.userGuideBundle());
            startActivity(intent);
        } else if (section.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {
            // The loading dialog appears before the store's product details are requested for the
            // current member.
            showLoadingDialog(false);
            OnlineStoreRetainFragment retainFragment = OnlineStoreRetainFragment.obtainInstance(getSupportFragmentManager());
            retainFragment.loadProductDetails(SharedPreferenceHelper.getInstance().getMemberId());
        } else {
            removeSectionFragments();
            setSelectedSectionId(section.getId());
            setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
            // Set before the branches: the browser branch clears it, the swipe branch consumes it
            // at once, and non-swipe fragments leave it set so that closing the side menu through
            // the header shows the menu bar again.
            showMenuOnReturn = true;
            if (section.getContentType() == ContentSection.ContentType.INAPPBROWSER && section.hasUrlLink()) {
                isPagerVisible = false;
                showMenuOnReturn = false;
                showFragmentContainer();
                // BrowserUtil takes the URLs in ZH, SC, EN order, unlike getLocaleText's EN, ZH,
                // SC.
                String url = BrowserUtil.getStringByLocal(section.getUrlZH(), section.getUrlSC(), section.getUrlEN());
                if (url != null && !url.isEmpty()) {
                    FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new InAppBrowserFragment(), PrimaryResourceIds.contentContainer, BrowserUtil.getBrowserFragmentArgument(url, String.valueOf(section.getId())), currentFragmentClass);
                    currentFragmentClass = InAppBrowserFragment.class;
                } else {
                    // False is reached after the selection, title and container have already
                    // changed; only the fragment is not replaced.
                    return false;
                }
            } else if (!section.isSwipeSection()) {
                isPagerVisible = false;
                // Each case shows the container, swaps in the section's fragment and records its
                // class; GENERAL, GIFT and ABOUT share CategoryListFragment. A content type with
                // no case leaves isPagerVisible false and changes nothing on screen.
                switch (section.getContentType()) {
                    case GENERAL:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new CategoryListFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = CategoryListFragment.class;
                        break;
                    case GIFT:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new CategoryListFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = CategoryListFragment.class;
                        break;
                    case PROMOTION:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new PromotionFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = PromotionFragment.class;
                        break;
                    case ABOUT:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new CategoryListFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = CategoryListFragment.class;
                        break;
                    case HARDCODE_MYACCOUNT:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new AccountHistoryFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = AccountHistoryFragment.class;
                        break;
                    case HARDCODE_FAVOURITE:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new FavouriteFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = FavouriteFragment.class;
                        break;
                    case HARDCODE_SETTING:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new SettingsFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = SettingsFragment.class;
                        break;
                    case SHOP:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new ShopFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = ShopFragment.class;
                        break;
                    case PRODUCT:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new CategoryGridFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = CategoryGridFragment.class;
                        break;
                    case HARDCODE_SCHEME:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new SchemeFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = SchemeFragment.class;
                        break;
                    case HARDCODE_POLICY:
                        showFragmentContainer();
                        FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new PolicyFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                        currentFragmentClass = PolicyFragment.class;
                        break;
                }
            } else {
                isPagerVisible = true;
                showPagerContainer();
                // The page index is the section's position in swipeSections; if no page has its
                // id, the pager stays where it is.
                for (int i = 0; i < this.swipeSections.size(); i++) {
                    if (((ContentSection) swipeSections.get(i)).getId() == section.getId()) {
                        sectionPager.setCurrentItem(i);
                        break;
                    }
                }
                // showMenuOnReturn was set just above, so this always runs: the menu bar is shown
                // if the section asks for it, and the flag is reset.
                if (showMenuOnReturn) {
                    if (section.getShowMenuBar()) {
                        showMenu();
                    }
                    showMenuOnReturn = false;
                }
            }
        }

        return true;
    }

    /**
     * Message id and push type are cleared in preferences as they are read, so a push is handled
     * once; the shared link stays in AppState until handlePendingRedirect clears it.
     */
    private void readPendingPushExtras() {
        pendingMessageId = SharedPreferenceHelper.getInstance().getMessageId();
        SharedPreferenceHelper.getInstance().setMessageId("");
        pendingPushType = SharedPreferenceHelper.getInstance().getPushType();
        SharedPreferenceHelper.getInstance().setPushType("");
        pendingUri = AppState.getInstance().getShareUri();
    }

    /**
     * Opens the HARDCODE-MYACCOUNT section's AccountHistoryFragment in the container with an empty
     * bundle and hides the menu bar; nothing happens when the store has no such section. onResume
     * calls it when cartBadgeRefreshPending is set.
     */
    private void updateCartBadgeForMember() {
        ContentSection section = ContentSectionStore.getInstance().getSectionByContentType("HARDCODE-MYACCOUNT");
        if (section != null) {
            isPagerVisible = false;
            hideMenu();
            removeSectionFragments();
            setSelectedSectionId(section.getId());
            setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
            showFragmentContainer();
            FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new AccountHistoryFragment(), PrimaryResourceIds.contentContainer, new Bundle(), currentFragmentClass);
            currentFragmentClass = AccountHistoryFragment.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a deep link without a login went on to the splash screen
        if (isFinishing()) {
            return;
        }

        // Must run before handlePendingRedirect, which reads the fields it fills.
        readPendingPushExtras();

        setupMenuButton();
        // The adapter is built over AppState's section groups; on a fresh start loadSideMenuData
        // later refills those groups and notifies the adapter.
        setupSideMenu();

        // The setting value is cast and compared directly, so it must be present; only the exact
        // value "Y" shows the menu bar.
        if (((String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.SHOWMENUBARATHOME)).equals("Y")) {
            setMenuVisible(true);
        }

        retainFragment = AppUpdateRetainFragment.obtain(getSupportFragmentManager());
        serviceTimeMessage = AppState.getInstance().getLanguageMap().get("alert_service_time");
        hotlineMessage = AppState.getInstance().getLanguageMap().get("alert_hotline");

        // On a fresh start, the side menu data loads in the background behind a loading dialog. On
        // re-creation, AppState already holds the section groups, so only the pager and the title are
        // rebuilt.
        if (savedInstanceState == null) {
            showLoadingDialog(false);
            new SideMenuLoadTask().execute();
        } else {
            // Keeps the pager's first page selection from overriding the restored selection and
            // title.
            isPageSelectSuppressed = true;
            updateTitleFromSelection();
            // A re-created activity starts with empty lists, so buildSectionList appends to an
            // empty swipeSections here.
            allSections.clear();
            allSections.addAll(ContentSectionStore.getInstance().getSections());
            buildSectionList();
            setupPager();
            updatePagerVisibility();

            // A pending deep link or push takes priority over the new member notice. If a redirect
            // happened, or newMemberNoticePending is not set, a version check is started instead.
            if (!handlePendingRedirect() && AppState.getInstance().isNewMemberNoticePending()) {
                AppState.getInstance().setNewMemberNoticePending(false);
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(false);
                AlertDialogFragment.setTitle(dialog, DataUtil.getStringFromLanguageMap("system_message"));
                LanguageObject signupMessage = AppState.getInstance().getLanguageMap().get("signup_new_member_id");
                // Each "%@" in the localized text is replaced by the member id, then a line break
                // and the id follow; for id 123 and text "ID %@", the message is "ID 123" with
                // "123" on the next line.
                AlertDialogFragment.setMessage(dialog, LocaleHelper.getInstance().getLocaleText(signupMessage.getMessageEN(), signupMessage.getMessageZH(), signupMessage.getMessageSC()).replace("%@", SharedPreferenceHelper.getInstance().getMemberId()) + "\n" + SharedPreferenceHelper.getInstance().getMemberId());
                AlertDialogFragment.setButtonText(dialog, DataUtil.getStringFromLanguageMap("ok"));
                // 10034 makes the positive button start the version check.
                pendingDialogAction = 10034;
                AlertDialogFragment.setRequestCode(dialog, 10034);
                dialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
            } else {
                startVersionCheck();
            }
        }

        // The popup ad appears only on a plain launch with popupAdPending set: no shared link and no
        // intent data.
        if (pendingUri == null && (getIntent() == null || getIntent().getData() == null) && AppState.getInstance().isPopupAdPending()) {
            AppState.getInstance().setPopupAdPending(false);
            AdObject adObject = AdDao.getInstance().getAd();
            if (adObject != null) {
                // The slider arrow is hidden while the popup ad shows; in every other case its
                // animation starts.
                sliderArrowTip.setVisibility(View.GONE);
                showPopupAd(adObject);
            } else {
                sliderArrowTip.startAnimation();
            }
        } else {
            sliderArrowTip.startAnimation();
        }
    }

    public void onDataRefresh() {
    }

    /**
     * Lets the system pick a handler for the link stored by showLinkDialog.
     */
    public void openPendingUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(pendingLinkUrl));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves this activity with result code 10032 and an intent naming
        // MemberCodeActivity, instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(10032, new Intent(this, MemberCodeActivity.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity, such as a link sent with
        // FLAG_ACTIVITY_SINGLE_TOP by handlePendingRedirect, goes through the same deep link
        // handling.
        handleDeepLink(intent);
    }

    /**
     * Handles a link only when the endpoint parses and both section_id and category_id are present
     * and numeric; otherwise it returns without logging. For section_id=12, category_id=40 and
     * utm_source=x it logs DEEPLINK_CLICK with 12, 40 and "SHARE_PLATFORM:[x]", then calls
     * redirectToCategory(12, 40, false, true) for GENERAL, PRODUCT or PROMOTION endpoints.
     */
    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        DeepLinkUtil.DeepLinkEndPoint endPoint;
        int sectionId, categoryId;
        try {
            endPoint = DeepLinkUtil.DeepLinkEndPoint.valueOf(uri);
        } catch (IllegalArgumentException ex) {
            return;
        }
        try {
            String s_sectionId = uri.getQueryParameter("section_id");
            if (TextUtils.isEmpty(s_sectionId)) {
                return;
            }
            sectionId = Integer.parseInt(s_sectionId);
            String s_categoryId = uri.getQueryParameter("category_id");
            if (TextUtils.isEmpty(s_categoryId)) {
                return;
            }
            categoryId = Integer.parseInt(s_categoryId);
            // The initial page is set before the endpoint switch, so it changes even for endpoints
            // the switch ignores; pagerAdapter has to exist already, which setupPager ensures.
            pagerAdapter.setInitialPage(categoryId);
        } catch (NumberFormatException ex) {
            return;
        }
        String source = uri.getQueryParameter("utm_source");
        // A missing utm_source is logged as empty brackets.
        if (source == null) {
            source = "";
        }
        AnalyticsTracker.getInstance().logEvent(SharedPreferenceHelper.getInstance().getMemberId(), "DEEPLINK_CLICK", sectionId, categoryId, -1, String.format("SHARE_PLATFORM:[%s]", source));
        switch (endPoint) {
            case GENERAL:
            case PRODUCT:
            case PROMOTION:
                redirectToCategory(sectionId, categoryId, false, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so that database reloads requested while paused wait for onResume.
        isResumed = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reloadOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // personHomeChanged means personalized home items changed; the home items are rebuilt and the
        // pager is set up again.
        if (AppState.getInstance().isPersonHomeChanged()) {
            AppState.getInstance().setPersonHomeChanged(false);
            applyPersonalizedHome();
        }
        AppState.getInstance().getOrders();
        // A reload deferred by checkVersionIfResumed runs now.
        if (AppState.getInstance().isVersionCheckPending()) {
            AppState.getInstance().setVersionCheckPending(false);
            checkVersion();
        }

        // cartBadgeRefreshPending is consumed once, and updateCartBadgeForMember then opens the
        // account section.
        if (AppState.getInstance().isCartBadgeRefreshPending()) {
            AppState.getInstance().setCartBadgeRefreshPending(false);
            updateCartBadgeForMember();
        }

        // A pending store redirect is cleared before the store is opened again.
        if (AppState.getInstance().isStoreReloadPending()) {
            AppState.getInstance().setStoreReloadPending(false);
            OnlineStoreRetainFragment retainFragment = OnlineStoreRetainFragment.obtainInstance(getSupportFragmentManager());
            retainFragment.loadProductDetails(SharedPreferenceHelper.getInstance().getMemberId());
        }
    }

    /**
     * Builds the list of pages. It requires a group with id 1 in the section groups; if there is none,
     * sectionGroup is null and this throws. It appends without clearing, so calling it twice
     * duplicates the pages.
     */
    private void buildSectionList() {
        ApplicationDataUtil.mergeContentSectionList(allSections);
        ContentSectionGroup sectionGroup = null;
        for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
            if (group.getId() == 1) {
                sectionGroup = group;
                break;
            }
        }
        // The home page takes group 1's titles (passed in ZH, SC, EN order) and id -1, the id that
        // updateSelectionForSection and the header click treat as home; its menu bar flag follows
        // SHOWMENUBARATHOME.
        ContentSection homeSection = new ContentSection(-1, ContentSection.ContentType.HOME, sectionGroup.getTitleZH(), sectionGroup.getTitleSC(), sectionGroup.getTitleEN(), ((String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.SHOWMENUBARATHOME)).equals("Y"));
        swipeSections.add(homeSection);
        for (ContentSection section : (List<ContentSection>) allSections) {
            // Only swipe sections of group 1 become pages, in allSections order after the home
            // page; with such sections 3 and 8, the pager holds home, 3, 8.
            if (section.getSectionGroupId() == 1 && section.isSwipeSection()) {
                swipeSections.add(section);
            }
        }
    }

    /**
     * Rebuilds group 1's home content after the member's personalized home changed. With
     * HOMEPERSONALIZATION set to "Y" and at least one chosen item, it loads those items and copies
     * each choice's display type and sequence onto the item with the same id; a choice for item 7
     * with sequence 2 gives item 7 sequence 2. Otherwise it uses the default home items. The pager
     * is rebuilt afterwards so the home page shows the new list.
     */
    private void applyPersonalizedHome() {
        List<MemberPersonHomeItem> selectedItems = AppState.getInstance().getPersonHomeItems();
        List<Integer> ids = new ArrayList<>();
        for (MemberPersonHomeItem item : selectedItems) {
            ids.add(item.getItemId());
        }

        List homeItems;
        if (((String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.HOMEPERSONALIZATION)).equals("Y") && !ids.isEmpty()) {
            homeItems = ContentDao.getInstance().getContentItemHomes(ids);
            for (MemberPersonHomeItem item : selectedItems) {
                Iterator<ContentItemHome> itr = ((List<ContentItemHome>) homeItems).iterator();
                while (itr.hasNext()) {
                    ContentItemHome home = itr.next();
                    if (item.getItemId() == home.getId()) {
                        home.setContentItemHomeDisplayType(item.getItemDisplayType());
                        home.setSequence(item.getSequence());
                    }
                }
            }
        } else {
            homeItems = ContentDao.getInstance().getHomeContentItems();
        }

        for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
            if (group.getId() == 1) {
                // The group's item list is emptied and refilled in place, so anything holding that
                // list sees the new items.
                group.getContentItemList().clear();
                Iterator<ContentItem> itr = ((List<ContentItem>) homeItems).iterator();
                while (itr.hasNext()) {
                    group.getContentItemList().add(itr.next());
                }
            }
        }

        setupPager();
    }

    /**
     * Removes the fragments whose tags are listed in the retained fragment tags, all in one transaction.
     * It does nothing when the list is empty.
     */
    private void removeSectionFragments() {
        if (AppState.getInstance().getRetainedFragmentTags().size() != 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
            for (String key : retainedFragmentTags) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commit();
        }
    }

    /**
     * Copies into place, by name, each database whose download was flagged, then reopens the main
     * and QR databases, reloads the main data and ends the check. It runs directly from onResume
     * or through checkVersionIfResumed once the downloads report back.
     */
    private void checkVersion() {
        LogController.log("checkVersion call api");
        if (mainDbUpdateNeeded) {
            ServerDataBaseHelper.getInstance().copyDbToDirectory("SERVER_DB.db");
        }
        if (qrDbUpdateNeeded) {
            ServerDataBaseHelper.getInstance().copyDbToDirectory("SERVER_QRCODE_DB.db");
        }

        ServerDataBaseHelper.getInstance().openMainDataBase();
        ServerDataBaseHelper.getInstance().retrieveDataFromMainDatabase();
        ServerDataBaseHelper.getInstance().openQRCodeDatabase();
        isCheckingVersion = false;
    }

    /**
     * Sets the title from the first selected group and stops there. Otherwise the first selected
     * section of each unselected group sets the title, and a later group can overwrite it: with
     * section S selected in group A and a later group B selected, the title ends as B's.
     */
    private void updateTitleFromSelection() {
        for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
            if (group.isSelected()) {
                setTitleString(LocaleHelper.getInstance().getLocaleText(group.getTitleEN(), group.getTitleZH(), group.getTitleSC()));
                return;
            } else {
                for (ContentSection section : group.getContentSectionList()) {
                    if (section.isSelected()) {
                        setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
                        break;
                    }
                }
            }
        }
    }

    /**
     * The header view toggles the side menu; the footer background and header icon are set to the
     * menu button images.
     */
    private void setupMenuButton() {
        footerView.setBackgroundResource(DrawableIds.menuButtonBackground);
        headerNotificationImage.setIcon(DrawableIds.menuButtonIcon, 1);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().logEvent(
                        SharedPreferenceHelper.getInstance().getMemberId(), "CLICK",
                        -1, -1, -1, "Home button click");
                if (!isClickDebounced) {
                    isClickDebounced = true;
                    // Each handled click schedules a new Timer whose thread clears the flag after
                    // 400 ms.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isClickDebounced = false;
                        }
                    }, 400);
                    if (sideMenuList.isShown()) {
                        hideSideMenu();
                        if (showMenuOnReturn) {
                            showMenu();
                            showMenuOnReturn = false;
                        }
                    } else {
                        // Opening the side menu hides the menu bar but remembers if it was
                        // visible, so closing it again restores the bar.
                        showSideMenu();
                        if (isMenuVisible()) {
                            showMenuOnReturn = true;
                        }
                        hideMenu();
                    }
                }
            }
        });
    }

    /**
     * Starts a pending redirect and returns true if it did, so callers skip the new member notice.
     * A shared link takes priority over a push; a link whose endpoint does not parse returns false
     * and stays pending.
     */
    private boolean handlePendingRedirect() {
        if (pendingUri != null) {
            Class activity;
            try {
                activity = DeepLinkUtil.DeepLinkEndPoint.valueOf(pendingUri).toTargetActivityClass();
            } catch (IllegalArgumentException ex) {
                return false;
            }
            Intent intent = new Intent(this, activity);
            intent.setData(pendingUri);
            // With FLAG_ACTIVITY_SINGLE_TOP, a MainSectionActivity already at the top receives the
            // link in onNewIntent rather than a new instance being created.
            if (activity == MainSectionActivity.class) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // The link is cleared both here and in AppState before starting, so it is not
            // redirected again on the next creation.
            pendingUri = null;
            AppState.getInstance().setShareUri(null);
            startActivity(intent);
            // Other targets replace this activity; MainSectionActivity keeps it in place.
            if (activity != MainSectionActivity.class) {
                finish();
            }
            return true;
        }
        // Both push fields must be non-empty. An unknown push type still returns true, so the
        // new member notice is skipped.
        if (!TextUtils.isEmpty(pendingMessageId) && !TextUtils.isEmpty(pendingPushType)) {
            if (pendingPushType.equals("item")) {
                LogController.log("[setupRedirect]fcm item type");
                Intent intent = new Intent(this, MessageActivity.class);
                intent.putExtras(BundleManager.messageIdBundle(pendingMessageId));
                // 10131 brings the result back to onActivityResult, which opens the account
                // section on result 10132.
                startActivityForResult(intent, 10131);
            } else if (pendingPushType.equals("iReceipt")) {
                LogController.log("[setupRedirect]fcm ireceipt type");
                // Every HARDCODE_MYACCOUNT section found in any group is opened in turn, so the
                // last one found stays on screen.
                for (ContentSectionGroup group : AppState.getInstance().getOrders()) {
                    for (ContentSection section : group.getContentSectionList()) {
                        if (section.getContentType() == ContentSection.ContentType.HARDCODE_MYACCOUNT) {
                            removeSectionFragments();
                            setSelectedSectionId(section.getId());
                            setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
                            showFragmentContainer();
                            FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new AccountHistoryFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                            currentFragmentClass = AccountHistoryFragment.class;
                        }
                    }
                }
            } else if (pendingPushType.equals("Online Store")) {
                Intent intent = new Intent(this, StoreOrderHistoryActivity.class);
                intent.putExtra("GO_BACK_TO_MESSAGE_PAGE", true);
                startActivity(intent);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Binds the side menu to AppState's section groups. Group clicks return true, consuming the
     * click, for groups that are not expandable, so only expandable groups toggle.
     */
    private void setupSideMenu() {
        sideMenuAdapter = new SideMenuAdapter(this, AppState.getInstance().getOrders(), sectionListener);
        sideMenuList.setAdapter(sideMenuAdapter);
        sideMenuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ContentSectionGroup group = AppState.getInstance().getOrders().get(groupPosition);
                return !group.isExpandable();
            }
        });
        sideMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The side menu closes before the section opens; openSection's result becomes this
                // listener's result.
                hideSideMenu();
                LogController.log("groupPosition", "" + groupPosition);
                ContentSection section = AppState.getInstance().getOrders().get(groupPosition).getContentSectionList().get(childPosition);
                AnalyticsTracker.getInstance().logEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK",
                        section.getId(), -1, -1, String.format("Side Menu Access [%s]", section.getTitleEN()));
                return openSection(section);
            }
        });
    }

    public void notifySideMenuChanged() {
        // Redraws the side menu after a caller changes AppState's groups or their selection.
        sideMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the background task thread. It mutates the shared section groups and section lists there,
     * and touches views only inside runOnUiThread.
     */
    private void loadSideMenuData() {
        // The groups are replaced in place from ContentSectionStore, then the section lists are
        // rebuilt from the same store.
        AppState.getInstance().getOrders().clear();
        AppState.getInstance().getOrders().addAll(ContentSectionStore.getInstance().getOrders());
        allSections.clear();
        allSections.addAll(ContentSectionStore.getInstance().getSections());
        buildSectionList();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!hasTitleText()) {
                    // Index 0 is the home page that buildSectionList always adds first, so a
                    // missing title falls back to the home title.
                    ContentSection section = (ContentSection) swipeSections.get(0);
                    setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
                }
                // Every group is expanded once the data is in.
                for (int i = 0; i < AppState.getInstance().getOrders().size(); i++) {
                    sideMenuList.expandGroup(i);
                }
                sideMenuAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a new adapter over swipeSections, wrapped for infinite scrolling, and a listener that
     * maps raw positions to pages modulo the page count: with four pages, position 9 is page 1. It
     * runs on each load, on re-creation and after a personalized home change.
     */
    public void setupPager() {
        pagerAdapter = new ContentPagerAdapter2(this, getSupportFragmentManager(), swipeSections);
        InfiniteStatePagerAdapter infiniteAdapter = new InfiniteStatePagerAdapter(getSupportFragmentManager(), pagerAdapter);
        sectionPager.setAdapter(infiniteAdapter);
        sectionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last selected raw position, used to name the page a swipe starts from.
            private int currentPosition = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so one SWIPE action is logged per
                // drag, for the page being left.
                if (state == 1) {
                    int pos = currentPosition % swipeSections.size();
                    ContentSection section = (ContentSection) swipeSections.get(pos);
                    AnalyticsTracker.getInstance().logAction("SWIPE", section.getId(),
                            -1, -1, String.format("Page Swipe [%s]", section.getTitleEN()));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (!isPageSelectSuppressed) {
                    int pos = position % swipeSections.size();
                    // The page index is stored in AppState; landing on page 0, the home page,
                    // starts a version check.
                    AppState.getInstance().setCurrentSectionPosition(pos);
                    ContentSection section = (ContentSection) swipeSections.get(pos);
                    updateSelectionForSection(section.getId());
                    setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
                    if (pos == 0) {
                        startVersionCheck();
                    }
                    // skipMenuBarChange consumes one page selection without changing the menu bar.
                    if (AppState.getInstance().isSkipMenuBarChange()) {
                        AppState.getInstance().setSkipMenuBarChange(false);
                    } else if (!section.getShowMenuBar()) {
                        hideMenu();
                    } else {
                        showMenu();
                    }
                }
                isPageSelectSuppressed = false;
            }
        });
    }

    /**
     * Shows the container without touching isPagerVisible; callers set that flag themselves when
     * the choice should survive closing the side menu.
     */
    final void showFragmentContainer() {
        sectionPager.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    private void showPagerContainer() {
        sectionPager.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * Does nothing if the side menu is already hidden. The pager or the container comes back from
     * isPagerVisible before the exit animation starts.
     */
    private void hideSideMenu() {
        if (sideMenuList.getVisibility() == View.VISIBLE) {
            sideMenuList.setVisibility(View.GONE);
            updatePagerVisibility();
            Animation exitAnim = AnimationUtils.loadAnimation(this, AttrIds.sideMenuExitAnim);
            sideMenuList.startAnimation(exitAnim);
        }
    }

    /**
     * Makes the side menu visible and starts its enter animation; the pager and container are
     * hidden only when that animation ends, so the content stays behind the sliding menu until
     * then.
     */
    private void showSideMenu() {
        if (sideMenuList.getVisibility() == View.GONE) {
            Animation enterAnim = AnimationUtils.loadAnimation(this, AttrIds.sideMenuEnterAnim);
            enterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sectionPager.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            sideMenuList.startAnimation(enterAnim);
            sideMenuList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the side menu data in doInBackground behind the loading dialog shown in onCreate;
     * onPostExecute then dismisses the dialog, builds the pager and runs the pending redirect and
     * notice logic.
     */
    public class SideMenuLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            loadSideMenuData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissLoadingDialog();
            setupPager();
            updatePagerVisibility();

            // This mirrors the re-creation path in onCreate, except that the version check only
            // runs when newMemberNoticePending is set.
            if (!handlePendingRedirect() && AppState.getInstance().isNewMemberNoticePending()) {
                AppState.getInstance().setNewMemberNoticePending(false);
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(false);
                AlertDialogFragment.setTitle(dialog, DataUtil.getStringFromLanguageMap("system_message"));
                LanguageObject signupMessage = AppState.getInstance().getLanguageMap().get("signup_new_member_id");
                AlertDialogFragment.setMessage(dialog, LocaleHelper.getInstance().getLocaleText(signupMessage.getMessageEN(), signupMessage.getMessageZH(), signupMessage.getMessageSC()).replace("%@", SharedPreferenceHelper.getInstance().getMemberId()) + "\n" + SharedPreferenceHelper.getInstance().getMemberId());
                AlertDialogFragment.setButtonText(dialog, DataUtil.getStringFromLanguageMap("ok"));
                pendingDialogAction = 10034;
                AlertDialogFragment.setRequestCode(dialog, pendingDialogAction);
                dialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
            } else if (AppState.getInstance().isNewMemberNoticePending()) {
                startVersionCheck();
            }

            // The IS_SHOW_PURCHASE_OFFLINE extra opens purchase offline and skips both the deep
            // link and the pending section.
            if (getIntent().getBooleanExtra("IS_SHOW_PURCHASE_OFFLINE", false)) {
                openPurchaseOffline();
            } else {
                handleDeepLink(getIntent());
                int id = AppState.getInstance().getPendingSectionId();
                // A stored pending section id above 0 is a section id to open once. It is reset to -1
                // so that it opens only once.
                if (id > 0) {
                    AppState.getInstance().setPendingSectionId(-1);
                    Iterator<ContentSection> iterator = swipeSections.iterator();
                    while (iterator.hasNext()) {
                        ContentSection section = iterator.next();
                        if (section.getId() == id) {
                            openSection(section);
                            break;
                        }
                    }
                }
            }
        }
    }

    // Reloads the databases once every pending download has finished (successfully or not).
    private void checkVersionAfterLoad() {
        // With both databases flagged, the reload waits until both have reported: if the main
        // download finishes and the QR download then fails, the second report triggers it. With
        // one flagged, its first report triggers the reload. With neither flagged, nothing
        // happens.
        if (mainDbUpdateNeeded && qrDbUpdateNeeded) {
            if (mainDbReady && qrDbReady) {
                checkVersionIfResumed();
            }
        } else if (mainDbUpdateNeeded || qrDbUpdateNeeded) {
            checkVersionIfResumed();
        }
    }

    /**
     * Called 500 ms after a QR scan section is chosen while a network is connected.
     */
    abstract void onQrScanRequested();

    /**
     * Stores the link for openPendingUrl and shows a DatabaseErrorDialog bound to this activity.
     */
    public void showLinkDialog(String urlLink) {
        pendingLinkUrl = urlLink;
        DatabaseErrorDialog dialog = DatabaseErrorDialog.newInstance(this, false);
        dialog.show(getSupportFragmentManager(), DatabaseErrorDialog.class.getSimpleName());
    }

    /**
     * Acts on pendingDialogAction: 10034 starts the version check, 10033 logs the click and dials
     * the hotline number, and 10035 opens ContactUsActivity. The code goes back to 0 only after
     * one of these; any other value returns and keeps it.
     */
    @Override
    public void onAlertDialogPositiveEvent() {
        switch (pendingDialogAction) {
            case 10034:
                startVersionCheck();
                break;
            case 10033:
                AnalyticsTracker.getInstance().logEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK",
                        -1, -1, -1, "Hotline button click");
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HotlineConfig.getInstance().getHotlineNumber()));
                startActivity(callIntent);
                break;
            case 10035:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            default:
                return;
        }

        pendingDialogAction = 0;
    }

    /**
     * Any negative button, whatever dialog raised it, opens purchase offline after the base
     * handling.
     */
    @Override
    public void onAlertDialogNegativeEvent() {
        super.onAlertDialogNegativeEvent();
        LogController.log(getClass().getSimpleName(), "[onAlertDialogNegativeEvent]");
        openPurchaseOffline();
    }

    /**
     * Each call shows a new dialog tagged with the class's simple name; dismissLoadingDialog finds
     * it by that tag.
     */
    @Override
    public void showLoadingDialog(boolean isLoadData) {
        LoadingDialogFragment dialog = LoadingDialogFragment.newInstance(isLoadData);
        dialog.show(getSupportFragmentManager(), LoadingDialogFragment.class.getSimpleName());
    }

    @Override
    public void dismissLoadingDialog() {
        // When no dialog with the tag is found, for example if none was shown, nothing is
        // dismissed.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getSimpleName());
        if (fragment != null) {
            ((LoadingDialogFragment) fragment).dismiss();
        }
    }

    @Override
    protected void initContent() {
        // Sets the main section layout that bindFooterViews then searches.
        setContentView(SecondaryResourceIds.mainSectionLayout);
    }

    @Override
    protected void bindFooterViews() {
        sectionPager = (NestedParentInfiniteViewPager) findViewById(PrimaryResourceIds.sectionPager);
        sideMenuList = (ExpandableListView) findViewById(PrimaryResourceIds.sideMenuList);
        contentContainer = (FrameLayout) findViewById(PrimaryResourceIds.contentContainer);
        sliderArrowTip = (SliderArrowTipView) findViewById(PrimaryResourceIds.sliderArrowTip);
    }

    @Override
    protected void applyEdgeToEdge() {
        // Window insets go to the root wrapper and bottom padding to the footer bar when each
        // exists; the base behaviour applies only when the wrapper is missing.
        View wrapperView = findViewById(PrimaryResourceIds.rootWrapper);
        if (wrapperView != null) {
            EdgeToEdgeHelper.applyWindowInsets(wrapperView, true, true);
        }
        View footerView = findViewById(PrimaryResourceIds.footerBar);
        if (footerView != null) {
            EdgeToEdgeHelper.applyBottomPaddingInsets(footerView);
        }
        if (wrapperView == null) {
            super.applyEdgeToEdge();
        }
    }

    /**
     * Downloads the main database when no issue is stored or the issue differs, and otherwise when
     * the version differs: a stored issue "A" against "B" downloads, and so does version "3"
     * against "4" under the same issue. Only an up-to-date database ends the check here; a
     * download leaves it running until checkVersion. The stored version and issue are not updated
     * in this method.
     */
    public void onMainVersionResponse(CheckVersion version) {
        String mainDbVersion = SharedPreferenceHelper.getInstance().getMainDatabaseVersion();
        String mainDbIssue = SharedPreferenceHelper.getInstance().getMainDatabaseIssue();

        if (TextUtils.isEmpty(mainDbIssue) || !mainDbIssue.equals(version.getIssue())) {
            LogController.log("[onCheckVersionResponse]DownloadDatabase - 2");
            retainFragment.downloadMainDatabase(version.getZiplink(), "SERVER_DB.db");
            mainDbUpdateNeeded = true;
            // The return skips the version comparison once a download has started.
            return;
        }

        if (!version.getVersion().equals(mainDbVersion)) {
            LogController.log("[checkVersion]DownloadDatabase - 1");
            retainFragment.downloadMainDatabase(version.getZiplink(), "SERVER_DB.db");
            mainDbUpdateNeeded = true;
        } else {
            LogController.log("[onCheckVersionResponse] No need update DB");
            isCheckingVersion = false;
        }
    }

    /**
     * Makes the same choice as the main database, using the QR link, but stores the response's
     * version and issue at once, whichever branch ran.
     */
    public void onQrVersionResponse(CheckVersion version) {
        String qrCodeDbVersion = SharedPreferenceHelper.getInstance().getQRCodeDatabaseVersion();
        String qrCodeDbIssue = SharedPreferenceHelper.getInstance().getQRCodeDatabaseIssue();

        if (TextUtils.isEmpty(qrCodeDbIssue) || !qrCodeDbIssue.equals(version.getIssue())) {
            LogController.log("[onCheckTillIdVersionResponse] Qrcode downloadDatabase - 2");
            retainFragment.downloadQRCodeDatabase(version.getLink(), "SERVER_QRCODE_DB.db");
            qrDbUpdateNeeded = true;
        } else if (!version.getVersion().equals(qrCodeDbVersion)) {
            LogController.log("[onCheckTillIdVersionResponse] Qrcode downloadDatabase - 1");
            retainFragment.downloadQRCodeDatabase(version.getLink(), "SERVER_QRCODE_DB.db");
            qrDbUpdateNeeded = true;
        } else {
            LogController.log("[onCheckTillIdVersionResponse] No need update QrCode DB");
            isCheckingVersion = false;
        }

        SharedPreferenceHelper.getInstance().setQRCodeDatabaseVersion(version.getVersion());
        SharedPreferenceHelper.getInstance().setQRCodeDatabaseIssue(version.getIssue());
    }

    /**
     * A failed main version request unflags the main database, so checkVersionAfterLoad no longer
     * waits for it and checkVersion skips its copy.
     */
    public void onMainVersionError(VolleyError e) {
        mainDbUpdateNeeded = false;
    }

    public void onQrVersionError(VolleyError e) {
        // This resets the QR database flag.
        qrDbUpdateNeeded = false;
    }

    /**
     * The main download is unzipped into the temp path, while the QR download is saved there
     * without unzipping; both then mark their database ready.
     */
    public void onMainDbDownloaded(DatabaseObject DatabaseObject) {
        ServerDataBaseHelper.getInstance().saveAndUnzipDatabase(DatabaseObject.getDatabase(), ServerDataBaseHelper.TEMP_PATH, DatabaseObject.getDbName());
        mainDbReady = true;
        LogController.log("checkVersion main tempPath");
        checkVersionAfterLoad();
    }

    /**
     * A failed download still counts as ready, so a reload waiting on both databases is not held
     * up.
     */
    public void onMainDbFetchFailed(VolleyError e) {
        mainDbReady = true;
        LogController.log("checkVersion main fail");
        checkVersionAfterLoad();
    }

    public void onQrDbDownloaded(DatabaseObject DatabaseObject) {
        ServerDataBaseHelper.getInstance().saveDatabase(DatabaseObject.getDatabase(), ServerDataBaseHelper.TEMP_PATH, DatabaseObject.getDbName());
        qrDbReady = true;
        LogController.log("checkVersion qrcode tempPath");
        checkVersionAfterLoad();
    }

    public void onQrDbFetchFailed(VolleyError e) {
        qrDbReady = true;
        LogController.log("checkVersion qrcode fail");
        checkVersionAfterLoad();
    }

    /**
     * If the section is a swipe page, the pager jumps to it. Otherwise, for a PRODUCT section, it
     * opens ProductSubCategoryActivity at the root category chosen from the stored redirect ids. Any
     * other section id does nothing.
     */
    public void redirectToCategory(int sectionId, int categoryId, boolean isInCurrentSection, boolean isDeepLink) {
        // Only non-deep-link calls are logged here; handleDeepLink has already logged deep links.
        if (!isDeepLink) {
            LogController.log("@redirectToCategory " + sectionId + "/" + categoryId);
        }
        // sectionIndex is the section's position in swipeSections and becomes the pager item.
        int sectionIndex = 0;
        for (ContentSection section : (List<ContentSection>) swipeSections) {
            ContentSection contentSection = section;
            if (contentSection.getId() == sectionId) {
                isPagerVisible = true;
                showPagerContainer();
                setSelectedSectionId(contentSection.getId());
                setTitleString(LocaleHelper.getInstance().getLocaleText(contentSection.getTitleEN(), contentSection.getTitleZH(), contentSection.getTitleSC()));
                sectionPager.setCurrentItem(sectionIndex);
                return;
            }
            ++sectionIndex;
        }

        // Only PRODUCT sections are matched here; any other section id that is not a page falls
        // through and nothing happens.
        for (ContentSection section : (List<ContentSection>) allSections) {
            if (section.getContentType() == ContentSection.ContentType.PRODUCT && sectionId == section.getId()) {
                if (isDeepLink) {
                    // For a deep link, the redirect category id is the category's parent and the
                    // redirect sub-category id is the category. Otherwise, unless already in the section, the
                    // ids go one level higher: the grandparent and the parent.
                    int parentId = ContentExtrasStore.getInstance().getParentCategoryId(categoryId);
                    // For category 40 with parent 30, the redirect ids become 30 and 40; the
                    // non-deep-link branch, with grandparent 20, would give 20 and 30.
                    AppState.getInstance().setRedirectCategoryId(parentId);
                    AppState.getInstance().setRedirectSubCategoryId(categoryId);
                } else if (!isInCurrentSection) {
                    int level1Parent = ContentExtrasStore.getInstance().getParentCategoryId(categoryId);
                    int level2Parent = ContentExtrasStore.getInstance().getParentCategoryId(level1Parent);
                    AppState.getInstance().setRedirectCategoryId(level2Parent);
                    AppState.getInstance().setRedirectSubCategoryId(level1Parent);
                }

                List<ContentCategory> rootCategories = new ArrayList<>();
                rootCategories.addAll(ContentCategoryDao.getInstance().getRootCategoriesBySection(section.getId()));

                // i ends as the index of the root category matching the redirect id, or as the
                // list size with rootCategory null when none matches: for roots 10, 11, 12 and id
                // 11, i is 1; for id 99, i is 3.
                int i = 0;
                ContentCategory rootCategory = null;
                Iterator iterator2 = rootCategories.iterator();
                while (iterator2.hasNext()) {
                    ContentCategory category = (ContentCategory) iterator2.next();
                    if (category.getId() == AppState.getInstance().getRedirectCategoryId()) {
                        rootCategory = category;
                        AppState.getInstance().updateProductRedirect(i, section, rootCategory);
                        break;
                    }
                    ++i;
                }

                Intent intent = new Intent(this, ProductSubCategoryActivity.class);
                intent.putExtras(BundleManager.contentCategoryListBundle(i, section, rootCategory, isDeepLink));
                // 10001 brings the result back to onActivityResult, which redirects again on
                // result 10002.
                startActivityForResult(intent, 10001);
                // -2 clears the redirect category id after the intent extras have been built.
                AppState.getInstance().setRedirectCategoryId(-2);
                if (isDeepLink) {
                    return;
                }

                // Non-deep-link redirects also swap this activity's container to the section's
                // CategoryGridFragment after a short delay, timed on a separate thread.
                new DelayedProductRedirectThread(this, sectionId, section).start();
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogController.log("MainSection requestCode " + requestCode);
        LogController.log("MainSection resultCode " + resultCode);
        // On 10002 the first PRODUCT section is redirected again as the current section;
        // categoryId -2 is only logged, since that path skips both parent lookups.
        if (requestCode == 10001 && resultCode == 10002) {
            for (ContentSection section : (List<ContentSection>) allSections) {
                if (section.getContentType() == ContentSection.ContentType.PRODUCT) {
                    removeSectionFragments();
                    int categoryId = -2;
                    redirectToCategory(section.getId(), categoryId, true, false);
                    break;
                }
            }
            return;
        }

        // On 10132 the unread count is requested and the first HARDCODE_MYACCOUNT section is
        // opened in the container.
        if (requestCode == 10131 && resultCode == 10132) {
            for (ContentSection section : (List<ContentSection>) allSections) {
                if (section.getContentType() == ContentSection.ContentType.HARDCODE_MYACCOUNT) {
                    NotificationCountListener notificationListener = new NotificationCountListener();
                    NotificationApi.getInstance().getUnreadCount(SharedPreferenceHelper.getInstance().getMemberId(), notificationListener, notificationListener);
                    removeSectionFragments();
                    setSelectedSectionId(section.getId());
                    setTitleString(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(), section.getTitleZH(), section.getTitleSC()));
                    showFragmentContainer();
                    FragmentTransactionUtil.findFragmentRedirect(getSupportFragmentManager(), new AccountHistoryFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), currentFragmentClass);
                    currentFragmentClass = AccountHistoryFragment.class;
                    break;
                }
            }
        }
    }

    /**
     * Errors are ignored and leave the stored count as it was; a response stores the new count and
     * redraws the message icon.
     */
    private class NotificationCountListener implements Response.Listener<NotificationRead>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(NotificationRead notificationRead) {
            AppState.getInstance().setUnreadMessageCount(notificationRead.getMessageCount());
            updateMessageCount();
        }
    }

    /**
     * Shows the stored unread count on the message icon.
     */
    private void updateMessageCount() {
        messageIcon.setNotificationNumber(AppState.getInstance().getUnreadMessageCount());
    }
}
