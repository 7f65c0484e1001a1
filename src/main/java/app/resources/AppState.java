/*
 * Holds one process-wide set of mutable app state: pending-action flags, redirect and section ids,
 * choice lists, personalization, bookmark, language, tag and setting maps, and objects such as the
 * user profile and image cache. The single instance is created when SingletonHolder is first
 * loaded, which happens on the first getInstance call. Getters hand out the live lists and maps
 * themselves rather than copies. Callers therefore fill and change them in place, and every other
 * caller sees the result.
 */
package app.resources;

import android.net.Uri;

import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.ContentSelection;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.MemberBookmarkItem;
import com.cyvetec.iloyalty.pojo.MemberPersonHomeItem;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;
import com.cyvetec.iloyalty.pojo.ProductRedirect;
import com.cyvetec.iloyalty.pojo.Registration;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.galriro.library.cache.BasicImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppState {

  /**
   * Always returns the same object; nothing here replaces or clears it.
   */
  public static AppState getInstance() { return SingletonHolder.instance; }

  /**
   * Never instantiated; it only holds the field, so the JVM creates the instance when this class
   * is first touched, not when AppState loads.
   */
  private abstract static class SingletonHolder {
    public static final AppState instance = new AppState();
  }

  /**
   * Private, so SingletonHolder is the only place an AppState is created.
   */
  private AppState() {}

  /**
   * Both ids start at -2, a value no setter resets to, so callers can tell "never set" from
   * any id they store.
   */
  private int redirectCategoryId = -2;
  private int redirectSubCategoryId = -2;
  /**
   * Starts at 0 and holds whatever setUnreadMessageCount last stored; nothing here rejects
   * negatives.
   */
  private int unreadMessageCount;
  /**
   * Starts at 0, which is itself a usable position, so unlike the section id it has no separate
   * unset marker.
   */
  private int currentSectionPosition;
  /**
   * -1 means no section is pending until setPendingSectionId is called.
   */
  private int pendingSectionId = -1;
  /**
   * Fields not listed with an initializer start false; enabled, personHomeChanged and popupAdPending are set false
   * explicitly, which changes nothing.
   */
  private boolean newMemberNoticePending, orderPlaced, skipMenuBarChange, userLogUploading, enabled = false,
      cartBadgeRefreshPending, openAccountDetailsPending, versionCheckPending, personHomeChanged = false, popupAdPending = false,
      storeReloadPending, verified;
  /**
   * orders holds the section groups; countries, months, years, skinTypes and genders the
   * registration choices (country, month, year, skin type, gender); personHomeItems the personalized
   * home items; viewedNewItemIds the ids of items opened while flagged new; retainedFragmentTags the tags of
   * retain fragments whose results wait for delivery.
   */
  private List<ContentSectionGroup> orders;
  private List pending;
  /**
   * These five lists and personHomeItems have getters but no setters, so they are never replaced,
   * only filled or emptied in place.
   */
  private List<ContentSelection> countries, months, years, skinTypes, genders;
  private List<String> retainedFragmentTags;
  private List<Integer> viewedNewItemIds;
  private List<MemberPersonHomeItem> personHomeItems;
  /**
   * personalizationMap holds personalization sequences by section id, bookmarkMap bookmarks by item id and
   * languageMap the LANGUAGE_SHEET texts by MESSAGE_ID. settingMap holds the SYSTEM_PARAM settings
   * by AppConfig.SettingKey. The raw maps are not checked, so their readers cast what they get.
   */
  private Map<Integer, List<PersonalizationSequence>> personalizationMap;
  private Map<Integer, MemberBookmarkItem> bookmarkMap;
  private Map<String, LanguageObject> languageMap;
  /**
   * tagMap has no setter either, so it keeps the map created at construction.
   */
  private Map tagMap, settingMap;
  /**
   * Null until setImageCache runs, so getImageCache returns null before that.
   */
  private BasicImageCache imageCache;
  /**
   * Null until setDeliveryNo stores a value.
   */
  private String deliveryNo;
  private ImageSize imageSize;
  /**
   * Null until setShareUri stores a value.
   */
  private Uri shareUri;
  private UserProfile userProfile;
  private Registration registration;
  private ProductRedirect productRedirect;

  {
    languageMap = new HashMap<>();
    settingMap = new HashMap<>();
  }

  {
    pending = new ArrayList<>();
    genders = new ArrayList<>();
    skinTypes = new ArrayList<>();
    countries = new ArrayList<>();
    months = new ArrayList<>();
    years = new ArrayList<>();
    personHomeItems = new ArrayList<>();
  }

  {
    personalizationMap = new HashMap<>();
    tagMap = new HashMap<>();
    retainedFragmentTags = new ArrayList<>();
    bookmarkMap = new HashMap<>();
    orders = new ArrayList<>();
  }

  {
    // Registration starts null and stays so until setRegistration stores one.
    registration = null;
  }

  {
    viewedNewItemIds = new ArrayList<>();
  }

  public boolean isOrderPlaced() {
    return orderPlaced;
  }

  public boolean isSkipMenuBarChange() {
    return skipMenuBarChange;
  }

  public boolean isCartBadgeRefreshPending() {
    return cartBadgeRefreshPending;
  }

  public boolean isOpenAccountDetailsPending() {
    return openAccountDetailsPending;
  }

  public boolean isStoreReloadPending() {
    return storeReloadPending;
  }

  public boolean isNewMemberNoticePending() {
    return newMemberNoticePending;
  }

  public boolean isPersonHomeChanged() {
    return personHomeChanged;
  }

  public boolean isPopupAdPending() {
    return popupAdPending;
  }

  public boolean isVersionCheckPending() {
    return versionCheckPending;
  }

  public boolean isUserLogUploading() {
    return userLogUploading;
  }

  public void setOrderPlaced(boolean orderPlaced) {
    this.orderPlaced = orderPlaced;
  }

  public void setSkipMenuBarChange(boolean skipMenuBarChange) {
    this.skipMenuBarChange = skipMenuBarChange;
  }

  public void setImageSize(ImageSize imageSize) {
    this.imageSize = imageSize;
  }

  public void setShareUri(Uri shareUri) {
    this.shareUri = shareUri;
  }

  public void setDeliveryNo(String deliveryNo) {
    this.deliveryNo = deliveryNo;
  }

  public void setPendingSectionId(int pendingSectionId) {
    this.pendingSectionId = pendingSectionId;
  }

  public void setOpenAccountDetailsPending(boolean openAccountDetailsPending) {
    this.openAccountDetailsPending = openAccountDetailsPending;
  }

  public void setStoreReloadPending(boolean storeReloadPending) {
    this.storeReloadPending = storeReloadPending;
  }

  public void setImageCache(BasicImageCache imageCache) {
    this.imageCache = imageCache;
  }

  public void setCartBadgeRefreshPending(boolean cartBadgeRefreshPending) {
    this.cartBadgeRefreshPending = cartBadgeRefreshPending;
  }

  public void setNewMemberNoticePending(boolean newMemberNoticePending) {
    this.newMemberNoticePending = newMemberNoticePending;
  }

  public int getUnreadMessageCount() {
    return unreadMessageCount;
  }

  public void setUnreadMessageCount(int unreadMessageCount) {
    this.unreadMessageCount = unreadMessageCount;
  }

  /**
   * Replaces the map outright; a null argument makes getPersonalizationMap return null afterwards.
   */
  public void setPersonalizationMap(Map<Integer, List<PersonalizationSequence>> personalizationMap) {
    this.personalizationMap = personalizationMap;
  }

  public void setRedirectCategoryId(int redirectCategoryId) {
    this.redirectCategoryId = redirectCategoryId;
  }

  public void setRedirectSubCategoryId(int redirectSubCategoryId) {
    this.redirectSubCategoryId = redirectSubCategoryId;
  }

  public void setPersonHomeChanged(boolean personHomeChanged) {
    this.personHomeChanged = personHomeChanged;
  }

  public List<ContentSectionGroup> getOrders() {
    return orders;
  }

  /**
   * Keeps a redirect only when the view id is non-zero and both objects are non-null. Any failing
   * part clears the previous redirect: for example, (5, section, null) leaves getProductRedirect
   * returning null. Negative ids still pass the check.
   */
  public void updateProductRedirect(int productViewId, ContentSection section,
                                    ContentCategory category) {
    if (productViewId != 0 && section != null && category != null) {
      productRedirect = new ProductRedirect(productViewId, section, category);
    } else {
      productRedirect = null;
    }
  }

  public List<ContentSelection> getCountries() {
    return countries;
  }

  public void setRegistration(Registration registration) {
    this.registration = registration;
  }

  public ImageSize getImageSize() {
    return imageSize;
  }

  public void setPopupAdPending(boolean popupAdPending) {
    this.popupAdPending = popupAdPending;
  }

  public Uri getShareUri() {
    return shareUri;
  }

  public void setVersionCheckPending(boolean versionCheckPending) {
    this.versionCheckPending = versionCheckPending;
  }

  public String getDeliveryNo() {
    return deliveryNo;
  }

  public void setVerified(boolean verified) {
    this.verified = verified;
  }

  /**
   * Returns the live list, so additions made by one caller are seen by every later caller; nothing
   * here filters duplicates.
   */
  public List<Integer> getViewedNewItemIds() {
    return viewedNewItemIds;
  }

  public void setUserLogUploading(boolean userLogUploading) {
    this.userLogUploading = userLogUploading;
  }

  public List<ContentSelection> getGenders() {
    return genders;
  }

  public void setUserProfile(UserProfile userProfile) {
    this.userProfile = userProfile;
  }

  /**
   * Returns -1 until setPendingSectionId is called; nothing here sets it back to -1 afterwards.
   */
  public int getPendingSectionId() {
    return pendingSectionId;
  }

  public void setCurrentSectionPosition(int currentSectionPosition) {
    this.currentSectionPosition = currentSectionPosition;
  }

  public List<MemberPersonHomeItem> getPersonHomeItems() {
    return personHomeItems;
  }

  public BasicImageCache getImageCache() {
    return imageCache;
  }

  public Map<String, LanguageObject> getLanguageMap() {
    return languageMap;
  }

  public Map<Integer, MemberBookmarkItem> getBookmarkMap() {
    return bookmarkMap;
  }

  public List<ContentSelection> getMonths() {
    return months;
  }

  public Map getTagMap() {
    return tagMap;
  }

  public ProductRedirect getProductRedirect() {
    return productRedirect;
  }

  public Map<Integer, List<PersonalizationSequence>> getPersonalizationMap() {
    return personalizationMap;
  }

  public int getRedirectCategoryId() {
    return redirectCategoryId;
  }

  public int getRedirectSubCategoryId() {
    return redirectSubCategoryId;
  }

  /**
   * Null until setRegistration stores one.
   */
  public Registration getRegistration() {
    return registration;
  }

  /**
   * Live list: adding or removing through it changes the shared state directly.
   */
  public List<String> getRetainedFragmentTags() {
    return retainedFragmentTags;
  }

  public List<ContentSelection> getSkinTypes() {
    return skinTypes;
  }

  public Map getSettingMap() {
    return settingMap;
  }

  /**
   * Null until setUserProfile stores one; passing null to the setter is the only way to clear it.
   */
  public UserProfile getUserProfile() {
    return userProfile;
  }

  public int getCurrentSectionPosition() {
    return currentSectionPosition;
  }

  public List<ContentSelection> getYears() {
    return years;
  }

}
