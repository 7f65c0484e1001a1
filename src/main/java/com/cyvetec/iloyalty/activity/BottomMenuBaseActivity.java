/*
 * Abstract base activity for screens that share a header of optional action icons, a bottom menu
 * panel that slides in and out, and a full-screen popup advertisement. onCreate first decides
 * whether the screen may be built at all, and otherwise forwards to SplashScreenActivity. When it
 * may, the subclass content is set up, the views are bound, the subclass fragment is added on
 * first creation, and then each header icon is wired only if its is...Enabled hook returns true.
 * Store-related clicks show a loading dialog and ask OnlineStoreRetainFragment to load products;
 * handleApiResponse and handleVolleyError dismiss that dialog and act on the outcome. onResume
 * refreshes the message count and the cart badge each time the screen returns.
 */
package com.cyvetec.iloyalty.activity;

import app.resources.PrimaryResourceIds;
import app.resources.StringRes;
import app.api.ImageLoaderManager;
import app.content.AnalyticsTracker;
import app.content.ContentDao;
import app.content.ContentExtrasStore;
import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.retain.OnlineStoreRetainFragment;

import dialog.AlertDialogFragment;
import dialog.LoadingDialogFragment;


import base.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreMainCategoryActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreShoppingCartActivity;
import com.cyvetec.iloyalty.activity.purchase.PurchaseOffineActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.EdgeToEdgeHelper;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.layout.NotificationNumberImageView;
import com.cyvetec.iloyalty.pojo.AdObject;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.ShoppingCartGroup;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.DeepLinkUtil;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement the three abstract methods and override the feature hooks they need;
 * every hook defaults to false, so a bare subclass shows only the bottom menu and the popup.
 */
public abstract class BottomMenuBaseActivity extends BaseActivity {
    /**
     * True from the moment showMenu starts the slide-down animation until its delayed runnable
     * makes the panel visible 400 ms later; hideMenu clears it and cancels that runnable.
     */
    private boolean menuAnimating;
    /**
     * Replaced by a new Handler on each showMenu call and null before the first one; hideMenu
     * dereferences it only while menuAnimating is true, which showMenu sets in the same call that
     * creates it.
     */
    protected Handler hideHandler;

    protected View actionBarView;
    protected View headerView;
    protected NotificationNumberImageView headerNotificationImage;
    protected View footerView;
    protected View contentPanelView;
    protected View shadowView;

    /**
     * Shown in place of editIcon while the fragment is in edit mode; its click listener is set by
     * the edit icon's click handler, not at bind time.
     */
    public TextView doneButton;
    protected TextView titleText;

    protected NotificationNumberImageView accountIcon;
    protected NotificationNumberImageView optionalIcon;
    protected NotificationNumberImageView qrScannerIcon;
    protected NotificationNumberImageView messageIcon;
    protected NotificationNumberImageView shoppingCartIcon;
    protected NotificationNumberImageView onlineStoreIcon;
    protected NotificationNumberImageView orderHistoryIcon;
    protected NotificationNumberImageView editIcon;
    protected NotificationNumberImageView addAddressIcon;

    protected View adPopupView;
    protected View adCloseButton;
    protected NetworkImageView adImageView;

    /**
     * Bound from the bottomMenu id, so its visibility is the bottom menu state that isMenuVisible,
     * showMenu and hideMenu read.
     */
    protected LinearLayout overlayPanel;
    protected LinearLayout onlineStoreMenu;
    protected LinearLayout shoppingCartMenu;
    protected LinearLayout orderHistoryMenu;
    protected LinearLayout myAccountMenu;

    protected TextView onlineStoreLabel;
    protected TextView cartLabel;
    protected TextView orderHistoryText;
    protected TextView myAccountText;
    /**
     * May be absent from a layout; updateCartBadge checks only this view for null before writing
     * cartBadgeText, so a layout with the image must also contain the text view.
     */
    protected ImageView cartBadgeImage; // cart icon
    protected TextView cartBadgeText;   // count on cart badge

    /**
     * Holds the last ad given to showPopupAd; the close and image click listeners read it when the
     * user acts, not when they are installed.
     */
    private AdObject popupAd;

    /**
     * Called on the main thread 500 ms after a QR icon click, and only when the device reported a
     * network connection at click time.
     */
    abstract void startQrScan();

    /**
     * Called in onCreate before any bind method runs, so it must set the content view that holds
     * every id the bind methods look up.
     */
    protected abstract void initContent();

    /**
     * Used only by setupFragment, which runs when there is no saved instance state; any exception
     * raised while adding this class is rethrown as a RuntimeException.
     */
    protected abstract Class getFragmentClass();

    /**
     * Each feature hook is read once, by its setup method during onCreate, so a hook that changes
     * its answer later has no effect until the activity is created again.
     */
    protected boolean isMessageEnabled() {
        return false;
    }

    protected boolean isEditEnabled() {
        return false;
    }

    protected boolean isOnlineStoreEnabled() {
        return false;
    }

    protected boolean isOrderHistoryEnabled() {
        return false;
    }

    protected boolean isQrScannerEnabled() {
        return false;
    }

    protected boolean isOptionalIconEnabled() {
        return false;
    }

    protected boolean isAddAddressEnabled() {
        return false;
    }

    protected boolean isShoppingCartEnabled() {
        return false;
    }

    /**
     * setupMessageBadge runs after setupMessageIcon, so when both hooks are true the badge
     * drawable replaces the message drawable while the message click listener stays in place.
     */
    protected boolean isMessageBadgeEnabled() {
        return false;
    }

    // --- setup action bar ---

    private void showOptionalIcon() {
        // Only makes the icon visible; no drawable or click listener is set here, so a subclass
        // enabling it must configure optionalIcon itself.
        if (isOptionalIconEnabled()) {
            optionalIcon.setVisibility(View.VISIBLE);
        }
    }

    private void setupMessageIcon() {
        // The fixed request code passed to startActivityForResult is how this activity or a
        // subclass recognises the result of the message screen when it returns.
        if (isMessageEnabled()) {
            messageIcon.setVisibility(View.VISIBLE);
            messageIcon.setIcon(DrawableIds.icMessage, 1);
            messageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.getInstance().trackMemberEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK", -1, -1, -1, "Message Access Click");
                    Intent intent = new Intent(BottomMenuBaseActivity.this, MessageActivity.class);
                    startActivityForResult(intent, 10131);
                }
            });
        }
    }

    private void setupOnlineStoreIcon() {
        // Unlike most icons this one is null-checked, so layouts may leave out the online store
        // icon; it also needs the global AppConfig.enabled flag as well as the hook.
        if (isOnlineStoreEnabled() && AppConfig.enabled && onlineStoreIcon != null) {
            onlineStoreIcon.setVisibility(View.VISIBLE);
            onlineStoreIcon.setIcon(DrawableIds.icOnlineStore, 0);
            onlineStoreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading dialog stays up until dismissLoadingDialog runs, which
                    // handleApiResponse and handleVolleyError both do first; the retain fragment
                    // is fetched through the support fragment manager.
                    showLoadingDialog(false);
                    OnlineStoreRetainFragment onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstance(getSupportFragmentManager());
                    onlineStoreRetainFragment.loadProductDetails(SharedPreferenceHelper.getInstance().getMemberId());

                    AnalyticsTracker.getInstance().trackMemberEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK", -1, -1, -1, "Online Store Access Click");
                }
            });
        }
    }

    private void setupOrderHistoryIcon() {
        // Opens the same screen as the bottom menu order history entry, but logs a plain event
        // without the member id.
        if (isOrderHistoryEnabled()) {
            orderHistoryIcon.setVisibility(View.VISIBLE);
            orderHistoryIcon.setIcon(DrawableIds.icOrderHistory, 0);
            orderHistoryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BottomMenuBaseActivity.this, StoreOrderHistoryActivity.class);
                    startActivity(intent);
                    overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                    AnalyticsTracker.getInstance().trackEvent("CLICK", -1, -1, -1, "Online Store Order History Button Click");
                }
            });
        }
    }

    /**
     * Wires the popup's listeners once during onCreate; the ad they act on is whatever showPopupAd
     * last stored in popupAd.
     */
    private void setupPopupAd() {
        // Prevent background click from closing the popup
        adPopupView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OnlineStoreRetainFragment onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstance(getSupportFragmentManager());
                // Logs the close with the ad's item id before hiding the popup; popupAd is left in
                // place, so a later showPopupAd simply replaces it.
                onlineStoreRetainFragment.sendUserLog("CLOSE_HOME_BANNER", popupAd.getItemId(), "", "", "");
                adPopupView.setVisibility(View.GONE);
            }
        });
        adImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Two routes: with a non-empty item id the content item is looked up locally and,
                // if found, opened in DetailActivity, otherwise the localized URL is tried; with
                // an empty item id only the URL is tried. With both empty the click does nothing
                // and the popup stays open.
                if (popupAd != null) {
                    OnlineStoreRetainFragment onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstance(getSupportFragmentManager());
                    onlineStoreRetainFragment.sendUserLog("CLICK_HOME_BANNER", popupAd.getItemId(), "", "", "");
                    // Picks one of the three language variants of the ad link through
                    // LocaleHelper; the result may be empty, which the branches below check before
                    // opening anything.
                    String urlLine = LocaleHelper.getInstance().getLocaleText(popupAd.getUrlLineEn(), popupAd.getUrlLineZh(), popupAd.getUrlLineSc());
                    // Check if this advertisement is for a Content Item and not an external link
                    if (!TextUtils.isEmpty(popupAd.getItemId())) {
                        // The item id is parsed as an integer content id and looked up in the
                        // local ContentDao store, not fetched from the network.
                        ContentItem contentItem = ContentDao.getInstance().getContentItemById(Integer.parseInt(popupAd.getItemId()));
                        List<Integer> contentIds = new ArrayList<>();

                        if (contentItem != null) {
                            contentIds.add(contentItem.getId());
                            // The item's images are attached from ContentExtrasStore before it is
                            // put into the bundle, so the detail screen receives them along with
                            // the item.
                            contentItem.setImageList(ContentExtrasStore.getInstance().getImagesByItemIds(contentIds));

                            adPopupView.setVisibility(View.GONE);
                            Intent intent = new Intent(BottomMenuBaseActivity.this, DetailActivity.class);
                            intent.putExtras(BundleManager.contentSingleItemBundle(contentItem, new ContentSection(-1, null, "", "", ""), false));
                            startActivityForResult(intent, 10001);
                        } else {
                            if (!TextUtils.isEmpty(urlLine)) {
                                LogController.log("ad url:" + urlLine);
                                String url = urlLine;
                                try {
                                    if (!url.startsWith("http://")
                                            && !url.startsWith("https://"))
                                        url = "http://" + url;
                                    // The popup is hidden before the viewer starts; if no app can
                                    // handle ACTION_VIEW, startActivity throws, the exception is
                                    // printed, and the popup stays hidden.
                                    adPopupView.setVisibility(View.GONE);
                                    LogController.log(this.getClass().getSimpleName(), "[setupPopupAdView] adImageView onClick url:" + url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs whenever the content item is missing, whether or not a URL was
                            // opened just above.
                            LogController.log("adImageView[setOnClickListener]contentItem is null");
                        }
                    } else if (!TextUtils.isEmpty(urlLine)) {
                        try {
                            LogController.log("ad url:" + urlLine);
                            String url = urlLine;
                            if (!url.startsWith("http://")
                                    && !url.startsWith("https://"))
                                url = "http://" + url;
                            adPopupView.setVisibility(View.GONE);
                            LogController.log(this.getClass().getSimpleName(), "[setupPopupAdView] adImageView onClick url:" + url);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the offline purchase screen with the default transition; nothing in this class calls
     * it, so subclasses decide when it is used.
     */
    protected void openPurchaseOffline() {
        Intent intent = new Intent(this, PurchaseOffineActivity.class);
        startActivity(intent);
    }

    private void setupQrScannerIcon() {
        // Needs AppConfig.defaultEnabled as well as the subclass hook before the icon is shown and
        // wired.
        if (isQrScannerEnabled() && AppConfig.defaultEnabled) {
            qrScannerIcon.setVisibility(View.VISIBLE);
            qrScannerIcon.setIcon(DrawableIds.icQrScanner, 0);
            qrScannerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked at click time; when offline the scan is not started
                    // and an alert built from string resources and the language map is shown.
                    if (NetworkUtil.isConnected(BottomMenuBaseActivity.this)) {

                        AnalyticsTracker.getInstance().trackMemberEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK", -1, -1, -1, "QR scanner Access Click");

                        // Wait half a second before launching the scanner
                        Handler handler = new Handler();
                        // The no-argument Handler binds to the looper of the thread creating it,
                        // the main thread in a click listener, so startQrScan also runs on the
                        // main thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startQrScan();
                            }
                        }, 500);
                    } else {
                        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(false);
                        AlertDialogFragment.setTitleRes(alertDialog, StringRes.noNetworkTitle);
                        AlertDialogFragment.setMessage(alertDialog, DataUtil.getStringFromLanguageMap("alert_no_network_connection"));
                        AlertDialogFragment.setPositiveButtonRes(alertDialog, StringRes.noNetworkButton);
                        alertDialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                    }
                }
            });
        }
    }

    private void setupMessageBadge() {
        // Only swaps the drawable and shows the icon; the message click listener comes from
        // setupMessageIcon, not from here.
        if (isMessageBadgeEnabled()) {
            messageIcon.setVisibility(View.VISIBLE);
            messageIcon.setIcon(DrawableIds.icMessageBadge, 1);
        }
    }

    private void setupShoppingCartIcon() {
        // The click scans every section of every group in AppState orders and starts the cart
        // screen for each HARDCODE_STORE section, with no early exit; when no such section exists
        // only the analytics event is sent.
        if (isShoppingCartEnabled()) {
            shoppingCartIcon.setVisibility(View.VISIBLE);
            shoppingCartIcon.setIcon(DrawableIds.icShoppingCart, 0);
            shoppingCartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ContentSectionGroup contentSectionGroup : AppState.getInstance().getOrders()) {
                        for (ContentSection contentSection : contentSectionGroup.getContentSectionList()) {
                            if (contentSection.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {

                                Intent intent = new Intent(BottomMenuBaseActivity.this, StoreShoppingCartActivity.class);
                                intent.putExtras(BundleManager.swipePageBundle(contentSection));
                                intent.putExtras(BundleManager.onlineStoreModeBundle(true));
                                startActivity(intent);
                                overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                            }
                        }
                    }

                    AnalyticsTracker.getInstance().trackEvent("CLICK", -1, -1, -1, "Online Store Top Right Shopping Cart Button Click");
                }
            });
        }
    }

    /**
     * Needs bindHeaderViews to have run; returns false for both a null and an empty title.
     */
    public boolean hasTitleText() {
        return !TextUtils.isEmpty(titleText.getText());
    }

    // --- setup handle error ---

    public void handleVolleyError(VolleyError error) {
        // The loading dialog is closed first so it never outlives a failed request; a
        // NoConnectionError gets the download error dialog and any other error goes to
        // ErrorHandlingHelper.
        dismissLoadingDialog();
        if (error instanceof NoConnectionError) {
            ErrorHandlingHelper.showDownloadDbErrorDialog(this);
        } else {
            new ErrorHandlingHelper().errorHandle(error, this);
        }
    }

    /**
     * Status 0 opens the store category screen for each HARDCODE_STORE section found in AppState
     * orders; any other status shows an error dialog with the message chosen from the response's
     * three language variants.
     */
    public void handleApiResponse(BaseAPIObject response) {
        LogController.log("[DetailFragment]" + response.toString());

        dismissLoadingDialog();

        switch (response.getStatus()) {
            case 0:
                for (ContentSectionGroup contentSectionGroup : AppState.getInstance().getOrders()) {
                    for (ContentSection contentSection : contentSectionGroup.getContentSectionList()) {
                        if (contentSection.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {
                            Intent intent = new Intent(BottomMenuBaseActivity.this, StoreMainCategoryActivity.class);
                            intent.putExtras(BundleManager.swipePageBundle(contentSection));
                            intent.putExtras(BundleManager.onlineStoreModeBundle(true));
                            startActivity(intent);
                            overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                        }
                    }
                }
                break;
            default:
                AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(true);
                AlertDialogFragment.setTitle(alertDialog, getString(StringRes.errorTitle));
                AlertDialogFragment.setMessage(alertDialog, LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(), response.getErrMsgZh(), response.getErrMsgSc()));
                AlertDialogFragment.setPositiveButton(alertDialog, getString(StringRes.errorButton));
                alertDialog.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                break;
        }
    }

    // --- interact with bottom menu ---

    public void hideMenu() {
        // If a show is still pending, its delayed runnable is cancelled so it cannot make the
        // panel visible after this hide; the panel is then still GONE, so the block below is
        // skipped.
        if (menuAnimating){
            menuAnimating = false;
            hideHandler.removeCallbacksAndMessages(null);
        }

        // Runs only when the panel is not already gone, so repeated hides play the slide-up
        // animation once.
        if (overlayPanel.getVisibility() != View.GONE){
            Animation anim_up = AnimationUtils.loadAnimation(this, AttrIds.slideUp);
            overlayPanel.startAnimation(anim_up);
            overlayPanel.setVisibility(View.GONE);
        }
    }

    public void showMenu() {
        // During the 400 ms animation the panel is not yet VISIBLE, so the menuAnimating flag is
        // what stops a second tap from starting another animation and another runnable.
        if (overlayPanel.getVisibility() != View.VISIBLE && !menuAnimating) {
            menuAnimating = true;
            Animation anim_down = AnimationUtils.loadAnimation(this, AttrIds.slideDown);
            overlayPanel.startAnimation(anim_down);

            // Visibility is set by this delayed runnable rather than at once, so the panel becomes
            // VISIBLE only after the 400 ms slide-down delay.
            hideHandler = new Handler();
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlayPanel.setVisibility(View.VISIBLE);
                    menuAnimating = false;
                }
            }, 400);
        }
    }

    /**
     * Returns false during the 400 ms after showMenu starts, because VISIBLE is set only when the
     * delayed runnable runs.
     */
    public boolean isMenuVisible() {
        return (overlayPanel.getVisibility() == View.VISIBLE);
    }

    // --- layout specific ---

    public void setMenuVisible(boolean isVisible) {
        // Switches visibility directly, without animation, and leaves menuAnimating and any
        // pending runnable untouched, so a show still pending can make the panel visible
        // afterwards.
        overlayPanel.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
    }

    public CharSequence getTitleText() {
        return titleText.getText();
    }

    public void setTitleResource(int stringResId) {
        titleText.setText(stringResId);
    }

    public void setTitleString(String title) {
        titleText.setText(title);
    }

    /**
     * Only applies bold; passing false leaves the current typeface unchanged rather than resetting
     * it to normal.
     */
    public void setTitleBold(Boolean isBold) {
        if (isBold) {
            titleText.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * The click forwards to the fragment in the fragment container, which must be a BaseFragment
     * because the result is cast before onAddAddressBtnClick(false) is called.
     */
    public void setupAddAddressIcon() {
        if (isAddAddressEnabled()) {
            addAddressIcon.setVisibility(View.VISIBLE);
            addAddressIcon.setIcon(DrawableIds.icAddAddress, 0);
            addAddressIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseFragment) getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer)).onAddAddressBtnClick(false);
                }
            });
        }
    }

    /**
     * Called unconditionally from onCreate, so every layout using this base must contain all
     * bottom menu views and labels; the labels come from the language map, not from string
     * resources.
     */
    public void setupBottomMenu() {

        onlineStoreLabel.setText(DataUtil.getStringFromLanguageMap("bottommenu_text_onlineshop"));
        cartLabel.setText(DataUtil.getStringFromLanguageMap("bottommenu_text_cart"));
        orderHistoryText.setText(DataUtil.getStringFromLanguageMap("bottommenu_text_orderhistory"));
        myAccountText.setText(DataUtil.getStringFromLanguageMap("bottommenu_text_myaccount"));

        // Same flow as the header online store icon: show the loading dialog, load products for
        // the current member, then log the click.
        onlineStoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog(false);
                OnlineStoreRetainFragment onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstance(getSupportFragmentManager());
                onlineStoreRetainFragment.loadProductDetails(SharedPreferenceHelper.getInstance().getMemberId());
                AnalyticsTracker.getInstance().trackMemberEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK", -1, -1, -1, "Bottom Menu Online Store Access");
            }
        });

        shoppingCartMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the header cart icon, but the analytics event is sent inside the loop with
                // the matching section's id, once for each HARDCODE_STORE section.
                for (ContentSectionGroup contentSectionGroup : AppState.getInstance().getOrders()) {
                    for (ContentSection contentSection : contentSectionGroup.getContentSectionList()) {
                        if (contentSection.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {
                            AnalyticsTracker.getInstance().trackMemberEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK", contentSection.getId(), -1, -1, "Bottom Menu Shopping Cart Access");

                            Intent intent = new Intent(BottomMenuBaseActivity.this, StoreShoppingCartActivity.class);
                            intent.putExtras(BundleManager.swipePageBundle(contentSection));
                            intent.putExtras(BundleManager.onlineStoreModeBundle(true));
                            startActivity(intent);
                            overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                        }
                    }
                }
            }
        });

        orderHistoryMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BottomMenuBaseActivity.this, StoreOrderHistoryActivity.class);
                startActivity(intent);
                overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                AnalyticsTracker.getInstance().trackMemberEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK", -1, -1, -1, "Bottom Menu Order History Access");
            }
        });

        myAccountMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyAccount();
            }
        });
    }

    /**
     * Entering edit mode is a one-way switch inside this class: the click tells the fragment,
     * hides the edit and add-address icons, and shows the Done button, whose click calls
     * finishEditing(true).
     */
    public void setupEditIcon() {
        if (isEditEnabled()) {
            editIcon.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);

            // Add-address is shown alongside the edit icon here, and setupAddAddressIcon, which
            // runs later in onCreate, gives it its drawable and listener.
            if (isAddAddressEnabled()) {
                addAddressIcon.setVisibility(View.VISIBLE);
            }

            editIcon.setIcon(DrawableIds.icEdit, 0);

            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseFragment) getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer)).onEditBtnClick();

                    editIcon.setVisibility(View.GONE);
                    addAddressIcon.setVisibility(View.GONE);

                    doneButton.setVisibility(View.VISIBLE);

                    doneButton.setText(DataUtil.getStringFromLanguageMap("store_button_done"));
                    // A new listener is installed on every edit click, replacing the one set by
                    // the previous click.
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishEditing(true);
                        }
                    });

                    AnalyticsTracker.getInstance().trackEvent("CLICK", -1, -1, -1, "Shopping Cart Top Right Edit Button");
                }
            });
        }
    }

    /**
     * The listener may be called off the main thread, so the count is posted through runOnUiThread
     * before it touches the icon; a count of 0 is passed through as 0.
     */
    public void refreshMessageNumber() {
        if (isMessageEnabled()) {
            AccountManagerHelper.getInstance().updateMessageNumber(new AccountManagerHelper.UpdateMessageNumberListener() {
                @Override
                public void updateTheMessageNumber(final int messageNumber) {
                    BottomMenuBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (messageNumber != 0) {
                                messageIcon.setNotificationNumber(messageNumber);
                            } else {
                                messageIcon.setNotificationNumber(0);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Counts every item across all cart groups in shared preferences, skipping a null list or a
     * group with a null item list. For example, groups of 3 and 8 items give 11, which shows the
     * overflow text; 4 shows "4"; 0 hides the text.
     */
    public void updateCartBadge() {
        int notificationNumber = 0;

        List<ShoppingCartGroup> shoppingCartList = SharedPreferenceHelper.getInstance().getShoppingCartList();
        if (shoppingCartList != null) {
            for (ShoppingCartGroup shoppingCartGroup : shoppingCartList) {
                if (shoppingCartGroup.getShoppingCartItemList() != null) {
                    notificationNumber += shoppingCartGroup.getShoppingCartItemList().size();
                }
            }
        }
        LogController.log("notificationNumber : " + notificationNumber);

        // The header icon gets the exact count, while the bottom badge below caps its text at 9.
        if (shoppingCartIcon != null) {
            shoppingCartIcon.setNotificationNumber(notificationNumber);
        }

        if (cartBadgeImage != null) {
            // Count badge on the cart icon
            if (notificationNumber == 0) {
                cartBadgeText.setVisibility(View.GONE);
            } else if (notificationNumber <= 9) {
                cartBadgeText.setVisibility(View.VISIBLE);
                cartBadgeText.setText(String.valueOf(notificationNumber));
            } else {
                cartBadgeText.setVisibility(View.VISIBLE);
                cartBadgeText.setText(getResources().getString(StringRes.cartCountOverflow));
            }
        }
    }

    // --- setup popup ---

    public void showPopupAd(AdObject ad) {
        // Stores the ad for the click listeners, shows the popup and loads the image for the
        // current language into the NetworkImageView; the ad must not be null.
        popupAd = ad;
        adPopupView.setVisibility(View.VISIBLE);
        ImageLoaderManager.getInstance().loadImage(adImageView, LocaleHelper.getInstance().getLocaleText(ad.getImageEn(), ad.getImageZh(), ad.getImageSc()));
    }

    @Override
    public void onBackPressed(){
        // While the popup is showing, back only hides it; the next back press goes to the normal
        // handling.
        if (adPopupView.getVisibility() == View.VISIBLE) {
            adPopupView.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogController.log("onConfigurationChanged");

        // The activity is recreated only when the user has never logged in and is not logged in
        // now; otherwise the change is handled in place.
        if(!SharedPreferenceHelper.getInstance().hasLoggedInBefore() && !SharedPreferenceHelper.getInstance().isLoggedIn()) {
            LogController.log("onConfigurationChanged allowRecreate");
            recreate();
        }

        // Writes the stored locale back unchanged on every configuration change, whether or not
        // the activity was recreated above.
        SharedPreferenceHelper.getInstance().setCurrentLocale(SharedPreferenceHelper.getInstance().getCurrentLocale());
    }

    // --- setup on create/destroy ---

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the user info preferences the screen is not built and control passes to the
        // splash screen.
        SharedPreferences sharedPreferences = SharedPreferenceHelper.getInstance().getUserInfoSharedPreferences();
        boolean allowCreate = sharedPreferences != null;

        // a recognised deep link needs a logged-in user
        DeepLinkUtil.DeepLinkEndPoint deepLinkEndPoint;
        // Any intent carrying data is treated as a possible deep link, but only a recognised
        // endpoint affects whether the screen may be built.
        boolean isDeepLink = getIntent() != null && getIntent().getData() != null;
        Uri uri = null;
        if (isDeepLink) {
            uri = getIntent().getData();
            deepLinkEndPoint = null;
            try {
                // An unrecognised link makes valueOf throw; the endpoint stays null and the link
                // does not block creation.
                deepLinkEndPoint = DeepLinkUtil.DeepLinkEndPoint.valueOf(uri);
            } catch (IllegalArgumentException ignored) {

            }
            // Blocks creation only for a recognised endpoint while logged out: recognised and
            // logged in builds the screen, recognised and logged out redirects, unrecognised
            // builds the screen.
            allowCreate = allowCreate && !(deepLinkEndPoint != null && !SharedPreferenceHelper.getInstance().isLoggedIn());
        }

        if(allowCreate) {
            // The locale is applied before initContent so that resources loaded for the content
            // view use the stored language.
            LocaleHelper.getInstance().setLocale(this, SharedPreferenceHelper.getInstance().getCurrentLocale());
            LogController.log("onConfigurationChanged actual currentlanguage in activity  " + getResources().getConfiguration().locale);

            initContent();

            // Runs after initContent because it looks up android.R.id.content, which holds the
            // layout set there.
            applyEdgeToEdge();

            // All views must be bound before any setup method below runs, since those methods use
            // the fields directly.
            bindHeaderViews();
            bindBottomMenuViews();
            bindPopupViews();
            bindFooterViews();

            // On recreation the fragment manager restores the fragment itself, so adding it again
            // would put a second copy in the container.
            if (savedInstanceState == null) {
                setupFragment();
            }

            // Order matters: the message badge must follow the message icon to replace its
            // drawable, and add-address must follow edit so its own listener is installed last.
            setupMessageIcon();
            setupBottomMenu();
            setupMessageBadge();
            showOptionalIcon();
            setupQrScannerIcon();
            setupShoppingCartIcon();
            setupOnlineStoreIcon();
            setupOrderHistoryIcon();
            setupPopupAd();
            setupEditIcon();
            setupAddAddressIcon();
        } else { // start SplashScreenActivity, passing on the deep link uri if any
            // The deep link URI is forwarded so the splash screen can handle it; NEW_TASK with
            // CLEAR_TASK makes the splash the only activity in a fresh task, and finish closes
            // this one.
            Intent splashScreenIntent = new Intent(this, SplashScreenActivity.class);
            if (isDeepLink) {
                splashScreenIntent.setData(uri);
            }
            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(splashScreenIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume, so ActivityMonitorHelper is told about every
        // pause and resume of these screens.
        ActivityMonitorHelper.getInstance().activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityMonitorHelper.getInstance().activityResumed();
        // The message count and the cart badge are refreshed on every resume, so changes made in
        // other screens show here; the badge update is skipped when neither cart view exists.
        refreshMessageNumber();
        if (shoppingCartIcon != null || cartBadgeImage != null)
            updateCartBadge();
    }

    protected void openMyAccount() {
        // Marks a cart badge refresh as pending in AppState before the switch; CLEAR_TOP brings an
        // existing MainSectionActivity forward and closes the activities above it.
        AppState.getInstance().setCartBadgeRefreshPending(true);
        Intent intent = new Intent(BottomMenuBaseActivity.this, MainSectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);

        AnalyticsTracker.getInstance().trackMemberEvent(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK", -1, -1, -1, "Bottom Menu My Account Access");
    }

    public void showLoadingDialog(boolean isDownloading) {
        // Each call adds a new dialog under the class name tag, which is the tag
        // dismissLoadingDialog looks up.
        LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance(isDownloading);
        loadingDialog.show(getSupportFragmentManager(), LoadingDialogFragment.class.getName());
    }
    public void dismissLoadingDialog() {
        // Finds the dialog by the same class name tag used in showLoadingDialog; when none is
        // present it does nothing.
        Fragment alertDialog = getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getName());
        if (alertDialog != null) {
            ((LoadingDialogFragment) alertDialog).dismiss();
        }
    }

    // --- layout bindings ---

    protected void bindHeaderViews() {
        // findViewById returns null for ids missing from the layout; only some optional views are
        // null-checked later, so a feature enabled by a hook needs its view in the layout.
        actionBarView = findViewById(PrimaryResourceIds.actionBar);
        headerNotificationImage = (NotificationNumberImageView) findViewById(PrimaryResourceIds.headerNotification);

        titleText = (TextView) findViewById(PrimaryResourceIds.titleText);

        footerView = findViewById(PrimaryResourceIds.footer);
        headerView = findViewById(PrimaryResourceIds.header);
        doneButton = (TextView) findViewById(PrimaryResourceIds.doneButton);

        accountIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.accountIcon);
        qrScannerIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.qrScannerIcon);
        optionalIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.optionalIcon);
        messageIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.messageIcon);

        shoppingCartIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.shoppingCartIcon);
        onlineStoreIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.onlineStoreIcon);
        orderHistoryIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.orderHistoryIcon);
        editIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.editIcon);
        addAddressIcon = (NotificationNumberImageView) findViewById(PrimaryResourceIds.addAddressIcon);
    }

    protected void bindPopupViews() {
        adPopupView = findViewById(PrimaryResourceIds.adPopup);
        adCloseButton = findViewById(PrimaryResourceIds.adClose);
        adImageView = (NetworkImageView) findViewById(PrimaryResourceIds.adImage);
    }

    protected void bindBottomMenuViews() {
        overlayPanel = (LinearLayout) findViewById(PrimaryResourceIds.bottomMenu);
        onlineStoreMenu = (LinearLayout) findViewById(PrimaryResourceIds.bottomMenuOnlineStore);
        shoppingCartMenu = (LinearLayout) findViewById(PrimaryResourceIds.bottomMenuCart);
        orderHistoryMenu = (LinearLayout) findViewById(PrimaryResourceIds.bottomMenuOrderHistory);
        myAccountMenu = (LinearLayout) findViewById(PrimaryResourceIds.bottomMenuMyAccount);

        onlineStoreLabel = (TextView) findViewById(PrimaryResourceIds.bottomMenuOnlineStoreText);
        cartLabel = (TextView) findViewById(PrimaryResourceIds.bottomMenuCartText);
        orderHistoryText = (TextView) findViewById(PrimaryResourceIds.bottomMenuOrderHistoryText);
        myAccountText = (TextView) findViewById(PrimaryResourceIds.bottomMenuMyAccountText);

        // (optional) cart badge views
        cartBadgeImage = (ImageView) findViewById(PrimaryResourceIds.cartBadgeImage);
        // Read by updateCartBadge only when cartBadgeImage was found.
        cartBadgeText = (TextView) findViewById(PrimaryResourceIds.cartBadgeText);
    }

    protected void bindFooterViews() {
        contentPanelView = findViewById(PrimaryResourceIds.contentPanel);
        shadowView = findViewById(PrimaryResourceIds.shadow);
    }

    /**
     * Any exception from FragmentTransactionUtil, whatever its cause, is rethrown as a
     * RuntimeException with a fixed message, which ends onCreate.
     */
    protected void setupFragment() {
        try {
            FragmentTransactionUtil.activitySetupFragment(this, getFragmentClass());
        } catch (Exception e) {
            throw new RuntimeException("this is not a fragment class");
        }
    }

    /**
     * True calls the fragment's onDoneBtnClick and false its btnBackClick; the container must hold
     * a BaseFragment because of the cast.
     */
    protected void finishEditing(boolean isDone) {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer);

        if (isDone) {
            fragment.onDoneBtnClick();
        } else {
            fragment.btnBackClick();
        }
    }

    /**
     * Applies edge-to-edge padding based on system window insets.
     */
    protected void applyEdgeToEdge() {
        // android.R.id.content is the container for the layout set in initContent; when it is not
        // found, no insets are applied.
        View root = findViewById(android.R.id.content);
        if (root != null) {
            EdgeToEdgeHelper.applyWindowInsets(root);
        }
    }
}
