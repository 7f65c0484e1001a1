/*
 * Persists app settings, login data, language choice, database version markers and a shopping cart
 * as key-value pairs in Android SharedPreferences, through one shared instance. Two stores back
 * it: a private plain file for most values, and an EncryptedSharedPreferences file for the auth
 * token that falls back to a second plain file when the encrypted one cannot be created.
 * init(Context) must run first, since it assigns both stores and most accessors read them without
 * a null check. The cart is kept as Gson JSON and pruned of invalid entries each time it is read.
 * The stored language is checked against enable flags in AppState, with an app-wide default as
 * fallback.
 */
package com.cyvetec.iloyalty.helper;

import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.ServerEnvConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.cyvetec.iloyalty.pojo.ShoppingCartGroup;
import com.cyvetec.iloyalty.pojo.ShoppingCartItem;
import com.cyvetec.iloyalty.util.LogController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class SharedPreferenceHelper {

    /**
     * Holds the single instance; it is built once, when this holder class is first initialized,
     * which the first getInstance call triggers.
     */
    public static class SharedPreferenceHolder {
        public static final SharedPreferenceHelper mInstance = new SharedPreferenceHelper();
    }

    /**
     * Name of the plain preferences file opened in init; SHARED_PREFERENCE_ENCRYPTED and
     * SHARED_PREFERENCE_UNENCRYPTED are also file names, and the remaining constants are keys.
     */
    private static final String SHARED_PREFERENCE_USER_INFORMATION = "SHARED_PREFERENCE_USER_INFORMATION";
    private static final String SHARED_PREFERENCE_QRCODE_DATABASE_VERSION = "SHARED_PREFERENCE_QRCODE_DATABASE_VERSION";
    private static final String SHARED_PREFERENCE_QRCODE_DATABASE_ISSUE = "SHARED_PREFERENCE_QRCODE_DATABASE_ISSUE";
    private static final String SHARED_PREFERENCE_MAIN_DATABASE_VERSION = "SHARED_PREFERENCE_MAIN_DATABASE_VERSION";
    private static final String SHARED_PREFERENCE_MAIN_DATABASE_ISSUE = "SHARED_PREFERENCE_MAIN_DATABASE_ISSUE";
    private static final String SHARED_PREFERENCE_CURRENT_LOCALE = "SHARED_PREFERENCE_CURRENT_LOCALE";
    private static final String SHARED_PREFERENCE_CURRENT_LOCALE_COUNTRY = "SHARED_PREFERENCE_CURRENT_LOCALE_COUNTRY";
    private static final String SHARED_PREFERENCE_CONNECT_TIMEOUT = "SHARED_PREFERENCE_CONNECT_TIMEOUT";
    private static final String SHARED_PREFERENCE_MESSAGE_ID = "SHARED_PREFERENCE_MESSAGE_ID";
    private static final String SHARED_PREFERENCE_MEMBER_ID = "SHARED_PREFERENCE_MEMBER_ID";
    /**
     * Key used only in the token store held by encryptedSharedPreferences, never in the
     * user-information file.
     */
    private static final String SHARED_PREFERENCE_AUTH_TOKEN = "SHARED_PREFERENCE_AUTH_TOKEN";
    private static final String SHARED_PREFERENCE_PUSH_TYPE = "SHARED_PREFERENCE_PUSH_TYPE";
    private static final String SHARED_PREFERENCE_CURRENT_FONT_SIZE = "SHARED_PREFERENCE_CURRENT_FONT_SIZE";
    private static final String SHARED_PREFERENCE_HAS_LOGGED_IN_BEFORE = "SHARED_PREFERENCE_HAS_LOGGED_IN_BEFORE";
    private static final String SHARED_PREFERENCE_HAS_SHOW_USER_GUIDE = "SHARED_PREFERENCE_HAS_SHOW_USER_GUIDE";
    private static final String SHARED_PREFERENCE_HAS_SHOW_TERMS_OF_SERVICE = "SHARED_PREFERENCE_HAS_SHOW_TERMS_OF_SERVICE";
    private static final String SHARED_PREFERENCE_MEMBER_SK = "SHARED_PREFERENCE_MEMBER_SK";
    private static final String SHARED_PREFERENCE_FACEBOOK_ACCESS_TOKEN = "SHARED_PREFERENCE_FACEBOOK_ACCESS_TOKEN";
    private static final String SHARED_PREFERENCE_TWITTER_ACCESS_TOKEN = "SHARED_PREFERENCE_TWITTER_ACCESS_TOKEN";
    private static final String SHARED_PREFERENCE_TWITTER_TOKEN_SECRET = "SHARED_PREFERENCE_TWITTER_TOKEN_SECRET";
    private static final String SHARED_PREFERENCE_IS_FIRST_TIME_DOWNLOAD_DB = "SHARED_PREFERENCE_IS_FIRST_TIME_DOWNLOAD_DB";
    private static final String SHARED_PREFERENCE_FACEBOOK_TOKEN_EXPIRY_DATE = "SHARED_PREFERENCE_FACEBOOK_TOKEN_EXPIRY_DATE";
    private static final String SHARED_PREFERENCE_WEI_BO_IS_LOGIN = "SHARED_PREFERENCE_WEI_BO_IS_LOGIN";
    private static final String SHARED_PREFERENCE_ENCRYPTED = "SHARED_PREFERENCE_ENCRYPTED";
    private static final String SHARED_PREFERENCE_UNENCRYPTED = "SHARED_PREFERENCE_UNENCRYPTED";
    private static final String SHARED_PREFERENCE_SHOPPING_CART_LIST = "SHARED_PREFERENCE_SHOPPING_CART_LIST";

    /**
     * Null until init runs; most accessors dereference it directly, so calling them before init
     * throws NullPointerException.
     */
    private SharedPreferences userInfoSharedPreferences = null;
    /**
     * After init this is either the encrypted store or, if creating it failed, a plain file named
     * SHARED_PREFERENCE_UNENCRYPTED. The auth token methods check it for null, so before init they
     * read as empty and ignore writes.
     */
    private SharedPreferences encryptedSharedPreferences = null;

    public static SharedPreferenceHelper getInstance() {
        return SharedPreferenceHolder.mInstance;
    }

    /**
     * Cleans the list in place and returns the same list; null or empty input comes back
     * unchanged. Both loops walk backwards so a removal never shifts an index still to be visited.
     * Items that are null or have itemId 0 or qty 0 are dropped, and a group whose last item is
     * dropped goes too. A group with a nonzero category id and an empty, non-null item list is
     * kept, because it takes the else branch and its inner loop never runs.
     */
    public List<ShoppingCartGroup> checkNullItemInShoppingCartList(List<ShoppingCartGroup> shoppingCartList) {
        if (shoppingCartList != null && shoppingCartList.size() > 0) {
            for (int i = shoppingCartList.size() - 1; i >= 0; i--) {
                // A group is dropped outright when it has no item list, or when its category id
                // is 0 and it has no items.
                if((shoppingCartList.get(i).getCategoryId() == 0 || shoppingCartList.get(i).getShoppingCartItemList() == null) &&
                        (shoppingCartList.get(i).getShoppingCartItemList() == null || shoppingCartList.get(i).getShoppingCartItemList().isEmpty())) {
                    shoppingCartList.remove(i);
                } else {
                    List<ShoppingCartItem> itemList = shoppingCartList.get(i).getShoppingCartItemList();
                    for (int j = itemList.size()-1; j >= 0; j--) {
                        // Example: items [A qty 2, B qty 0] leave [A] and the group stays; a group
                        // holding only [B] is removed entirely.
                        if (itemList.get(j) == null || itemList.get(j).itemId == 0 || itemList.get(j).qty == 0) {
                            itemList.remove(j);
                            if(itemList.isEmpty()) {
                                // Only reached when this removal emptied the list, which means j
                                // is 0 here, so the inner loop ends right after and index i is not
                                // used again.
                                shoppingCartList.remove(i);
                            }
                        }
                    }
                }
            }
        }
        return shoppingCartList;
   }

    public String getAuthToken() {
        // Before init there is no store, so callers see an empty token and isLoggedIn reports
        // false.
        if (encryptedSharedPreferences == null) {
            return "";
        }
        return encryptedSharedPreferences.getString(SHARED_PREFERENCE_AUTH_TOKEN, "");
    }

    public int getConnectTimeOut() {
        // Falls back to 120000 when no value was ever saved.
        return userInfoSharedPreferences.getInt(SHARED_PREFERENCE_CONNECT_TIMEOUT, 120000);
    }

    public float getCurrentFontSize() {
        return userInfoSharedPreferences.getFloat(SHARED_PREFERENCE_CURRENT_FONT_SIZE, 16f);
    }

    /**
     * A stored language is used only if the setting map also enables it with "Y". Chinese variants
     * must match both language and country, so a stored "zh" with an empty country matches
     * neither. Anything else falls through to the app default.
     */
    public Locale getCurrentLocale() {
        // Language code as written by setCurrentLocale, for example "zh" for either Chinese
        // locale; the stored country, "TW" or "CN", is what tells them apart.
        String localeString = userInfoSharedPreferences.getString(SHARED_PREFERENCE_CURRENT_LOCALE, "");
        String localeCountry = userInfoSharedPreferences.getString(SHARED_PREFERENCE_CURRENT_LOCALE_COUNTRY, "");
        Locale locale = null;

        if (!TextUtils.isEmpty(localeString)) {
            try {
                // English needs only the language to match, so a stored "en" with any country
                // qualifies when APPLANGUAGEEN is "Y".
                if (localeString.equals(Locale.ENGLISH.getLanguage())
                        && "Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPLANGUAGEEN))) {
                    locale = Locale.ENGLISH;
                } else if (localeString.equals(Locale.TRADITIONAL_CHINESE.getLanguage())
                        && localeCountry.equals(Locale.TRADITIONAL_CHINESE.getCountry())
                        && "Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPLANGUAGEZH))) {
                    locale = Locale.TRADITIONAL_CHINESE;
                } else if (localeString.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                        && localeCountry.equals(Locale.SIMPLIFIED_CHINESE.getCountry())
                        && "Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPLANGUAGESC))) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                }
            } catch (Exception e) {
                // Any failure while checking, such as a missing setting map, also lands on the app
                // default.
                e.printStackTrace();
                locale = useAppDefaultLanguage();
            }
        }

        // Stored language missing or not enabled
        if (locale == null) {
            locale = useAppDefaultLanguage();
        }

        return locale;
    }

    /**
     * Maps the APPDEFAULTLANGUAGE setting: "TC", "SC" and "EN" pick their locales, and an empty,
     * unknown or failing value defers to getLanguageByAppId. Example: "SC" gives zh_CN, while "JP"
     * gives whatever the app id maps to.
     */
    public Locale useAppDefaultLanguage() {
        String defaultLang = (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPDEFAULTLANGUAGE);
        try {
            if(!TextUtils.isEmpty(defaultLang)) {
                switch (defaultLang) {
                    case "TC":
                        return Locale.TRADITIONAL_CHINESE;
                    case "SC":
                        return Locale.SIMPLIFIED_CHINESE;
                    case "EN":
                        return Locale.ENGLISH;
                    default:
                        return getLanguageByAppId();
                }
            } else {
                return getLanguageByAppId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getLanguageByAppId();
        }
    }

    public String getFacebookAccessToken() {
        // Logs a fixed marker string only, not the token itself.
        LogController.log("accessToken look");
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_FACEBOOK_ACCESS_TOKEN, "");
    }

    public Date getFacebookExpiryDate() {
        // 0 marks no date, matching what setFacebookExpiryDate stores for null, so a stored time
        // of exactly 0 ms also reads back as null.
        if (userInfoSharedPreferences.getLong(SHARED_PREFERENCE_FACEBOOK_TOKEN_EXPIRY_DATE, 0) == 0) {
            return null;
        } else {
            return new Date(userInfoSharedPreferences.getLong(SHARED_PREFERENCE_FACEBOOK_TOKEN_EXPIRY_DATE, 0));
        }
    }

    public String getMainDatabaseIssue() {
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_MAIN_DATABASE_ISSUE, "");
    }

    public String getMainDatabaseVersion() {
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_MAIN_DATABASE_VERSION, "");
    }

    public String getMemberId() {
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_MEMBER_ID, "");
    }

    public String getMemberSk() {
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_MEMBER_SK, "");
    }

    public String getMessageId() {
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_MESSAGE_ID, "");
    }

    public String getPushType() {
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_PUSH_TYPE, "");
    }

    public String getQRCodeDatabaseIssue() {
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_QRCODE_DATABASE_ISSUE, "");
    }

    public String getQRCodeDatabaseVersion() {
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_QRCODE_DATABASE_VERSION, "");
    }

    public List<ShoppingCartGroup> getShoppingCartList() {
        // An empty string is read when nothing has been stored yet.
        String json = userInfoSharedPreferences.getString(SHARED_PREFERENCE_SHOPPING_CART_LIST, "");
        Type type = new TypeToken<ArrayList<ShoppingCartGroup>>(){}.getType();
        // If Gson yields null, null is returned and nothing is written back.
        List<ShoppingCartGroup> shoppingCartList = new Gson().fromJson(json, type);
        if(shoppingCartList != null) {
            shoppingCartList = checkNullItemInShoppingCartList(shoppingCartList);
            // Writes the pruned list back so the stored JSON matches what callers receive; every
            // read therefore also costs a synchronous commit.
            setShoppingCartList(shoppingCartList);
        }
        return shoppingCartList;
    }

    public String getTwitterAccessToken() {
        LogController.log("twitter access look");
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_TWITTER_ACCESS_TOKEN, "");
    }

    public String getTwitterTokenSecret() {
        LogController.log("twitter token look");
        return userInfoSharedPreferences.getString(SHARED_PREFERENCE_TWITTER_TOKEN_SECRET, "");
    }


    /**
     * Exposes the raw plain store, null before init; writes through it bypass the typed setters
     * here.
     */
    public SharedPreferences getUserInfoSharedPreferences() {
        return userInfoSharedPreferences;
    }

    public Boolean getWeiBoIsLogin() {
        return userInfoSharedPreferences.getBoolean(SHARED_PREFERENCE_WEI_BO_IS_LOGIN, false);
    }

    public boolean hasLoggedInBefore() {
        return userInfoSharedPreferences.getBoolean(SHARED_PREFERENCE_HAS_LOGGED_IN_BEFORE, false);
    }

    public boolean hasShowTermsOfService() {
        return userInfoSharedPreferences.getBoolean(SHARED_PREFERENCE_HAS_SHOW_TERMS_OF_SERVICE, false);
    }

    public boolean hasShowUserGuide() {
        return userInfoSharedPreferences.getBoolean(SHARED_PREFERENCE_HAS_SHOW_USER_GUIDE, false);
    }

    public void init(Context context) {
        // MODE_PRIVATE limits the file to this app; the fallback file below uses the same mode.
        userInfoSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_USER_INFORMATION, Context.MODE_PRIVATE);

        try {
            // The master key is fetched or created in the Android Keystore under the AES256-GCM
            // spec; preference keys are encrypted with AES256-SIV so lookups stay deterministic,
            // and values with AES256-GCM.
            encryptedSharedPreferences = EncryptedSharedPreferences.create(
                    SHARED_PREFERENCE_ENCRYPTED,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            // Fall back to plain preferences when encryption is unavailable
            encryptedSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_UNENCRYPTED, Context.MODE_PRIVATE);
        }
    }

    public boolean isFirstTimeDownloadDB() {
        // Defaults to true, so a fresh install counts as a first download until
        // setFirstTimeDownloadDB(false) is called.
        return userInfoSharedPreferences.getBoolean(SHARED_PREFERENCE_IS_FIRST_TIME_DOWNLOAD_DB, true);
    }

    public boolean isLoggedIn() {
        // True only when the token store holds a non-empty string; before init getAuthToken
        // returns "" so this is false.
        return !getAuthToken().isEmpty();
    }

    public void removeAuthToken() {
        if (encryptedSharedPreferences == null) {
            return;
        }
        // Removing an absent key has no effect; commit() writes synchronously on the calling
        // thread.
        encryptedSharedPreferences.edit().remove(SharedPreferenceHelper.SHARED_PREFERENCE_AUTH_TOKEN).commit();
    }

    public void removeShoppingCartList() {
        userInfoSharedPreferences.edit().remove(SharedPreferenceHelper.SHARED_PREFERENCE_SHOPPING_CART_LIST).commit();
    }

    public void setAuthToken(String authToken) {
        if (encryptedSharedPreferences == null) {
            return;
        }
        // For null or "" the key is removed first, then the put below still runs: Editor.putString
        // with null acts as a removal, while "" is stored, read back by getAuthToken and treated
        // as logged out by isLoggedIn.
        if (StringUtils.isEmpty(authToken)) {
            removeAuthToken();
        }
        encryptedSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_AUTH_TOKEN, authToken).commit();
    }

    public void setConnectTimeOut(int connectTimeOut) {
        userInfoSharedPreferences.edit().putInt(SharedPreferenceHelper.SHARED_PREFERENCE_CONNECT_TIMEOUT, connectTimeOut).commit();
    }

    public void setCurrentFontSize(float fontSize) {
        userInfoSharedPreferences.edit().putFloat(SHARED_PREFERENCE_CURRENT_FONT_SIZE, fontSize).commit();
    }

    /**
     * locale must not be null; its language and country are stored under separate keys.
     */
    public void setCurrentLocale(Locale locale) {
        // One editor is reused for all writes; each commit persists everything put so far.
        SharedPreferences.Editor userDefaultsEditor = userInfoSharedPreferences.edit();
        userDefaultsEditor.putString(SHARED_PREFERENCE_CURRENT_LOCALE, locale.getLanguage()).commit();
        // Example: Locale.ENGLISH has country "" and stores "en" with "";
        // Locale.TRADITIONAL_CHINESE stores "zh" and "TW", which getCurrentLocale needs to tell
        // the Chinese variants apart.
        if (TextUtils.isEmpty(locale.getCountry())) {
            userDefaultsEditor.putString(SHARED_PREFERENCE_CURRENT_LOCALE_COUNTRY, "").commit();
        } else {
            userDefaultsEditor.putString(SHARED_PREFERENCE_CURRENT_LOCALE_COUNTRY, locale.getCountry()).commit();
        }
        // After this the stored country equals locale.getCountry() whichever branch ran.
        userDefaultsEditor.putString(SHARED_PREFERENCE_CURRENT_LOCALE_COUNTRY, locale.getCountry()).commit();
    }

    public void setFacebookAccessToken(String accessToken) {
        LogController.log("accessToken");
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_FACEBOOK_ACCESS_TOKEN, accessToken).commit();
    }

    public void setFacebookExpiryDate(Date expiryDate) {
        // null is stored as 0, the value getFacebookExpiryDate treats as no date.
        if (expiryDate == null) {
            userInfoSharedPreferences.edit().putLong(SharedPreferenceHelper.SHARED_PREFERENCE_FACEBOOK_TOKEN_EXPIRY_DATE, 0).commit();
        } else {
            userInfoSharedPreferences.edit().putLong(SharedPreferenceHelper.SHARED_PREFERENCE_FACEBOOK_TOKEN_EXPIRY_DATE, expiryDate.getTime()).commit();
        }
    }

    public void setFirstTimeDownloadDB(boolean isFirstTimeDownloadDB) {
        userInfoSharedPreferences.edit().putBoolean(SharedPreferenceHelper.SHARED_PREFERENCE_IS_FIRST_TIME_DOWNLOAD_DB, isFirstTimeDownloadDB).commit();
    }

    public void setHasLoggedInBefore(boolean hasLoggedInBefore) {
        userInfoSharedPreferences.edit().putBoolean(SHARED_PREFERENCE_HAS_LOGGED_IN_BEFORE, hasLoggedInBefore).commit();
    }

    public void setHasShowTermsOfService(boolean hasShownTermsOfService) {
        userInfoSharedPreferences.edit().putBoolean(SHARED_PREFERENCE_HAS_SHOW_TERMS_OF_SERVICE, hasShownTermsOfService).commit();
    }

    public void setHasShowUserGuide(boolean hasShownUserGuide) {
        userInfoSharedPreferences.edit().putBoolean(SHARED_PREFERENCE_HAS_SHOW_USER_GUIDE, hasShownUserGuide).commit();
    }

    public void setMainDatabaseIssue(String mainDatabaseIssue) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_MAIN_DATABASE_ISSUE, mainDatabaseIssue).commit();
    }

    public void setMainDatabaseVersion(String mainDatabaseVersion) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_MAIN_DATABASE_VERSION, mainDatabaseVersion).commit();
    }

    public void setMemberId(String memberId) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_MEMBER_ID, memberId).commit();
    }

    public void setMemberSk(String memberSk) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_MEMBER_SK, memberSk).commit();
    }

    // Save message_id to sharePreference
    public void setMessageId(String messageId) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_MESSAGE_ID, messageId).commit();
    }

    public void setPushType(String pushType) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_PUSH_TYPE, pushType).commit();
    }

    public void setQRCodeDatabaseIssue(String qrCodeDatabaseIssue) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_QRCODE_DATABASE_ISSUE, qrCodeDatabaseIssue).commit();
    }

    public void setQRCodeDatabaseVersion(String qrCodeDatabaseVersion) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_QRCODE_DATABASE_VERSION, qrCodeDatabaseVersion).commit();
    }

    public void setShoppingCartList(List<ShoppingCartGroup> shoppingCartList) {
        // The whole list is serialized to JSON and replaces the previous value; it is not pruned
        // here, only on the next getShoppingCartList.
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_SHOPPING_CART_LIST, new Gson().toJson(shoppingCartList)).commit();
    }

    public void setTwitterAccessToken(String accessToken) {
        LogController.log("twitter accessToken");
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_TWITTER_ACCESS_TOKEN, accessToken).commit();
    }

    public void setTwitterTokenSecret(String tokenSecret) {
        userInfoSharedPreferences.edit().putString(SharedPreferenceHelper.SHARED_PREFERENCE_TWITTER_TOKEN_SECRET, tokenSecret).commit();
    }

    public void setWeiBoIsLogin(boolean isLogin) {
         userInfoSharedPreferences.edit().putBoolean(SharedPreferenceHelper.SHARED_PREFERENCE_WEI_BO_IS_LOGIN, isLogin).commit();
    }

    public Locale getLanguageByAppId() {
        // appId values not listed, such as 6, 13 or 14, fall to the default, Traditional Chinese.
        // Example: 10 gives zh_CN and 16 gives English.
        switch (ServerEnvConfig.appId) {
            case 0:
            case 1:
            case 9:
                return  Locale.TRADITIONAL_CHINESE;
            case 2:
            case 3:
            case 10:
                return Locale.SIMPLIFIED_CHINESE;
            case 4:
            case 5:
            case 11:
                return Locale.TRADITIONAL_CHINESE;
            case 7:
            case 8:
            case 12:
                return Locale.ENGLISH;
            case 15:
            case 16:
            case 17:
                return Locale.ENGLISH;
            default:
                return  Locale.TRADITIONAL_CHINESE;
        }
    }

    /**
     * Private so the holder's instance is the only one this class creates.
     */
    private SharedPreferenceHelper() {
    }

}
