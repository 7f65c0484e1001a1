/*
 * Converts content data from the database and the server into the app's model types. It
 * interleaves categories or sections with their items into one flat list for display, maps server
 * type and setting names to enum constants, builds density-specific image URLs from
 * AppConfig.imageBaseUrl, and parses timestamp strings. The image helpers read the display density
 * from AndroidApplication.instance on every call, and the cursor-based one reads named columns of
 * the cursor's current row. ImageString carries the resulting links, either as one link or as one
 * per language.
 */
package com.cyvetec.iloyalty.util;

import app.resources.AppConfig;
import app.resources.AppConfig.SettingKey;

import android.database.Cursor;
import android.text.TextUtils;

import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSection.ContentType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseUtil {

    /**
     * Builds a list in which each category is followed by the items whose categoryId equals its
     * id, in the items' original order. A category with no items is added and then removed again,
     * and items matching no category are dropped. Example: categories 1 and 2 with items x(2),
     * y(1), z(3) give [category 1, y, category 2, x]. With no categories, all items are returned
     * unchanged.
     */
    public static <T extends ContentItem> List<Object> combineContentCategoryAndItem(List<ContentCategory> contentCategoryList, List<T> contentItemList) {
        List<Object> result = new ArrayList<>();
        if (!contentCategoryList.isEmpty()) {
            for (int i = 0; i < contentCategoryList.size(); i++) {
                result.add(contentCategoryList.get(i));
                boolean empty = true;
                for (T item : contentItemList) {
                    if (contentCategoryList.get(i).getId() == item.getCategoryId()) {
                        result.add(item);
                        empty = false;
                    }
                }

                // At this point the category is still the last element, because nothing was added
                // after it.
                if (empty) {
                    result.remove(result.size() - 1);
                }
            }
        } else {
            LogController.log("contentCategoryList empty");
            result.addAll(contentItemList);
        }
        return result;
    }

    /**
     * Does the same merge as combineContentCategoryAndItem, but matches items to sections by
     * sectionId and logs nothing when there are no sections.
     */
    public static List<Object> combineContentSectionAndItem(List<ContentSection> contentSectionList, List<ContentItem> contentItemList) {
        List<Object> result = new ArrayList<>();
        if (!contentSectionList.isEmpty()) {
            for (int i = 0; i < contentSectionList.size(); i++) {
                result.add(contentSectionList.get(i));
                boolean empty = true;
                for (ContentItem item : contentItemList) {
                    if (contentSectionList.get(i).getId() == item.getSectionId()) {
                        result.add(item);
                        empty = false;
                    }
                }

                if (empty) {
                    result.remove(result.size() - 1);
                }
            }
        } else {
            result.addAll(contentItemList);
        }
        return result;
    }

    /**
     * Maps server content type names that are not valid constant names, such as hyphenated or
     * spaced ones, to their constants. Any other string must equal a constant name exactly, or
     * Enum.valueOf throws IllegalArgumentException.
     */
    public static ContentType contentTypeMapping(String contentType) {
        if (contentType.equals("HARDCODE-PRODUCTQ1")) {
            return ContentType.HARDCODE_PRODUCTQ1;
        } else if (contentType.equals("HARDCODE-CONTACTUS")) {
            return ContentType.HARDCODE_CONTACTUS;
        } else if (contentType.equals("HARDCODE-MYACCOUNT")) {
            return ContentType.HARDCODE_MYACCOUNT;
        } else if (contentType.equals("HARDCODE-QRSCAN")) {
            return ContentType.HARDCODE_QRSCAN;
        } else if (contentType.equals("HARDCODE-FAVOURITE")) {
            return ContentType.HARDCODE_FAVOURITE;
        } else if (contentType.equals("HARDCODE-USERGUIDE")) {
            return ContentType.HARDCODE_USERGUIDE;
        } else if (contentType.equals("HARDCODE-SETTING")) {
            return ContentType.HARDCODE_SETTING;
        } else if (contentType.equals("HARDCODE-POLICY")) {
            return ContentType.HARDCODE_POLICY;
        } else if (contentType.equals("HARDCODE-SCHEME")) {
            return ContentType.HARDCODE_SCHEME;
        } else if (contentType.equals("HARDCODE-STORE")) {
            return ContentType.HARDCODE_STORE;
        } else if (contentType.equals("Online Store")) {
            return ContentType.ONLINE_STORE;
        } else if (contentType.equals("INAPPBROWSER")) {
            return ContentType.INAPPBROWSER;
        } else {
            return ContentType.valueOf(contentType);
        }
    }

    /**
     * Only the exact string "Y" is true; "y", "N", empty and null are all false.
     */
    public static boolean getBooleanByString(String valueString) {
        return !TextUtils.isEmpty(valueString) && valueString.equals("Y");
    }

    /**
     * Reads a file name from the named column and inserts the suffix before its extension; for
     * example, "banner.png" with "xl" gives "bannerxl.png". A name that is empty or does not
     * contain exactly one dot, such as "a.b.png" or "banner", gives "".
     */
    private static String getImageString(Cursor cursor, String key, String changeString) {

        String tempString = cursor.getString(cursor.getColumnIndex(key));

        if (!TextUtils.isEmpty(tempString)) {
            String[] image = tempString.split("\\.");
            if (image.length == 2) {
                return image[0] + changeString + "." + image[1];
            }
        }

        return "";
    }

    /**
     * The thresholds are tested from the highest down, so each density takes the first bucket it
     * reaches. Only the three language links are set, leaving the single link null.
     */
    public static ImageString getImageStringWithLanguageByScreenDensity(Cursor cursor) {
        // Density is compared as a float. 2.625 picks "xl"; 1.5 picks "l"; 3.5 picks "xl3" from
        // the IMAGE_IPHONE6 columns. When a column yields "", the
        // link is just AppConfig.imageBaseUrl.
        float density = AndroidApplication.instance.getResources().getDisplayMetrics().density;
        if (density >= 3) {
            return new ImageString(
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_IPHONE6_ZH", "xl3"),
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_IPHONE6_SC", "xl3"),
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_IPHONE6_EN", "xl3")
            );
        } else if (density >= 2) {
            return new ImageString(
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_ZH", "xl"),
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_SC", "xl"),
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_EN", "xl")
            );
        } else if (density >= 1.5) {
            return new ImageString(
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_ZH", "l"),
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_SC", "l"),
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_EN", "l")
            );
        } else {
            return new ImageString(
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_ZH", "s"),
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_SC", "s"),
                    AppConfig.imageBaseUrl + getImageString(cursor, "IMAGE_EN", "s")
            );
        }
    }

    /**
     * Picks a size index from the density, moves one size up, and clamps the result to "xl" or
     * "xxl". Traced: density 1.0 gives 0, then 1, clamped to 2 ("xl"); 1.5 gives 1, then 2 ("xl");
     * 2.0 gives 2, then 3 ("xxl"); 3.5 gives 3, then 4, clamped to 3 ("xxl"). A name that is empty
     * or does not contain exactly one dot gives "".
     */
    public static String getImageStringWithoutLanguageByScreenDensity(String imageName) {

        float density = AndroidApplication.instance.getResources().getDisplayMetrics().density;
        String[] postFixList = {"s", "l", "xl", "xxl"};
        int finalIndex = 0;

        if (!TextUtils.isEmpty(imageName)) {
            String[] image = imageName.split("\\.");
            if (image.length == 2) {
                String imageMain = image[0];

                // Each limit sits just above its whole density, so a density like 1.005 still
                // falls in the lower bucket. The last test holds for any density above 2.01.
                if (density <= 1.01f) {
                    finalIndex = 0;
                } else if (density <= 1.51f) {
                    finalIndex = 1;
                } else if (density <= 2.01f) {
                    finalIndex = 2;
                } else if (density <= 3.01f || density >= 3.0f) {
                    finalIndex = 3;
                }

                finalIndex = finalIndex + 1;    //use one size larger than the density bucket

                //keep the index between xl and xxl
                finalIndex = Math.max(2, finalIndex);
                finalIndex = Math.min(3, finalIndex);

                // For example, "logo.png" at density 3.0 gives imageBaseUrl + "logoxxl.png".
                return AppConfig.imageBaseUrl + imageMain + postFixList[finalIndex] + "." + image[1];
            }
        }

        return "";
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" pattern in the default time zone, and unparsable text gives
     * null. Creating a formatter on each call means no SimpleDateFormat instance is shared between
     * threads.
     */
    public static Date parseDateByString(String dateString) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Holds image URLs either as one language-independent link or as three per-language links,
     * depending on the constructor used. Fields the constructor does not set stay null until a
     * setter is called.
     */
    public static class ImageString {

        private String imageLink;
        private String imageLinkZH;
        private String imageLinkSC;
        private String imageLinkEN;

        public ImageString(String imageLink) {
            this.imageLink = imageLink;
        }

        public String getImageLink() {
            return imageLink;
        }

        public String getImageLinkEN() {
            return imageLinkEN;
        }

        public String getImageLinkSC() {
            return imageLinkSC;
        }

        public String getImageLinkZH() {
            return imageLinkZH;
        }

        public void setImageLink(String imageLink) {
            this.imageLink = imageLink;
        }

        public void setImageLinkEN(String imageLinkEN) {
            this.imageLinkEN = imageLinkEN;
        }

        public void setImageLinkSC(String imageLinkSC) {
            this.imageLinkSC = imageLinkSC;
        }

        public void setImageLinkZH(String imageLinkZH) {
            this.imageLinkZH = imageLinkZH;
        }

        /**
         * getImageStringWithLanguageByScreenDensity uses this constructor; the arguments are in
         * ZH, SC, EN order, matching the fields.
         */
        public ImageString(String imageLinkZH, String imageLinkSC, String imageLinkEN) {
            this.imageLinkZH = imageLinkZH;
            this.imageLinkSC = imageLinkSC;
            this.imageLinkEN = imageLinkEN;
        }
    }

    /**
     * Maps a system parameter name to the SettingKey constant of the same name. Unlike
     * contentTypeMapping, an unknown name returns null instead of throwing, so callers must check
     * the result. A null keyName throws at the first equals call.
     */
    public static SettingKey systemParamMapping(String keyName) {
        if (keyName.equals("IOSVERSION")) {
            return SettingKey.IOSVERSION;
        } else if (keyName.equals("ANDROIDVERSION")) {
            return SettingKey.ANDROIDVERSION;
        } else if (keyName.equals("SHOWSECTIONFILTERATHOME")) {
            return SettingKey.SHOWSECTIONFILTERATHOME;
        } else if (keyName.equals("SHOWADSECOND")) {
            return SettingKey.SHOWADSECOND;
        } else if (keyName.equals("HOMEPERSONALIZATION")) {
            return SettingKey.HOMEPERSONALIZATION;
        } else if (keyName.equals("MEMBERSCHEME_ZH")) {
            return SettingKey.MEMBERSCHEME_ZH;
        } else if (keyName.equals("MEMBERSCHEME_SC")) {
            return SettingKey.MEMBERSCHEME_SC;
        } else if (keyName.equals("MEMBERSCHEME_EN")) {
            return SettingKey.MEMBERSCHEME_EN;
        } else if (keyName.equals("DATAPOLICY_ZH")) {
            return SettingKey.DATAPOLICY_ZH;
        } else if (keyName.equals("DATAPOLICY_SC")) {
            return SettingKey.DATAPOLICY_SC;
        } else if (keyName.equals("DATAPOLICY_EN")) {
            return SettingKey.DATAPOLICY_EN;
        } else if (keyName.equals("APPTIMEOUT")) {
            return SettingKey.APPTIMEOUT;
        } else if (keyName.equals("SHOWMENUBARATHOME")) {
            return SettingKey.SHOWMENUBARATHOME;
        } else if (keyName.equals("APPDEFAULTLANGUAGE")) {
            return SettingKey.APPDEFAULTLANGUAGE;
        } else if (keyName.equals("APPLANGUAGEEN")) {
            return SettingKey.APPLANGUAGEEN;
        } else if (keyName.equals("APPLANGUAGESC")) {
            return SettingKey.APPLANGUAGESC;
        } else if (keyName.equals("APPLANGUAGEZH")) {
            return SettingKey.APPLANGUAGEZH;
        } else if (keyName.equals("APPSNSFACEBOOK")) {
            return SettingKey.APPSNSFACEBOOK;
        } else if (keyName.equals("APPSNSTWITTER")) {
            return SettingKey.APPSNSTWITTER;
        } else if (keyName.equals("APPSNSWECHAT")) {
            return SettingKey.APPSNSWECHAT;
        } else if (keyName.equals("APPSNSWEIBO")) {
            return SettingKey.APPSNSWEIBO;
        } else if (keyName.equals("APPDISPLAYDPBAL")) {
            return SettingKey.APPDISPLAYDPBAL;
        } else if (keyName.equals("APPVIDEOHOST")) {
            return SettingKey.APPVIDEOHOST;
        } else if (keyName.equals("APPMAPHOST")) {
            return SettingKey.APPMAPHOST;
        } else if (keyName.equals("STOREDELIVERYTIMESELECT")) {
            return SettingKey.STOREDELIVERYTIMESELECT;
        } else if (keyName.equals("SMSVERIFY")) {
            return SettingKey.SMSVERIFY;
        } else if (keyName.equals("SHOWONLINESTORESORTING")) {
            return SettingKey.SHOWONLINESTORESORTING;
        } else if (keyName.equals("ENABLESORTING1")) {
            return SettingKey.ENABLESORTING1;
        } else if (keyName.equals("ENABLESORTING2")) {
            return SettingKey.ENABLESORTING2;
        } else if (keyName.equals("ENABLESORTING3")) {
            return SettingKey.ENABLESORTING3;
        } else if (keyName.equals("CSENQUIRYURL")) {
            return SettingKey.CSENQUIRYURL;
        } else if (keyName.equals("APPSHOWORDERHIST")) {
            return SettingKey.APPSHOWORDERHIST;
        } else if (keyName.equals("APPSHOWADDRSETUP")) {
            return SettingKey.APPSHOWADDRSETUP;
        } else if (keyName.equals("ALIPAYANDROIDENV")) {
            return SettingKey.ALIPAYANDROIDENV;
        } else {
            return null;
        }
    }
}
