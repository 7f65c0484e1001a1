/*
 * Maps the locale stored by SharedPreferenceHelper to an API language code, a language-name
 * resource or one of three localized texts. It also stores a new locale and updates the activity's
 * resources. Each mapping matches English, traditional Chinese and simplified Chinese exactly and
 * treats every other locale as English.
 */
package com.cyvetec.iloyalty.helper;

import app.resources.StringRes;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {

    private static class LocaleHelperHolder {
        public static final LocaleHelper mInstance = new LocaleHelper();
    }

    public static LocaleHelper getInstance() {
        return LocaleHelperHolder.mInstance;
    }

    public String getCurrentLocaleAPIString() {
        Locale locale = SharedPreferenceHelper.getInstance().getCurrentLocale();
        // Matching uses Locale.equals, so the country must match too: zh_TW gives TC, but zh_HK
        // falls through to EN.
        if (locale.equals(Locale.ENGLISH)) {
            return "EN";
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            return "TC";
        } else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return "SC";
        } else {
            return "EN";
        }
    }

    public int getCurrentLocaleString() {
        Locale locale = SharedPreferenceHelper.getInstance().getCurrentLocale();
        if (locale.equals(Locale.ENGLISH)) {
            return StringRes.languageEnglish;
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            return StringRes.languageTraditionalChinese;
        } else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return StringRes.languageSimplifiedChinese;
        } else {
            return StringRes.languageEnglish;
        }
    }

    /**
     * Uses the same mapping as getCurrentLocaleAPIString, but for a given locale, which must not
     * be null.
     */
    public String getLocaleAPIString(Locale locale) {
        if (locale.equals(Locale.ENGLISH)) {
            return "EN";
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            return "TC";
        } else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return "SC";
        } else {
            return "EN";
        }
    }

    /**
     * Callers pass the three translations in English, traditional, simplified order. For an en_US
     * locale the English text is returned through the fallback.
     */
    public String getLocaleText(String english, String tc, String sc) {
        Locale locale = SharedPreferenceHelper.getInstance().getCurrentLocale();
        if (locale.equals(Locale.ENGLISH)) {
            return english;
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            return tc;
        } else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return sc;
        } else {
            return english;
        }
    }

    public void setLocale(Activity activity, Locale locale) {
        // The preference is saved first so later getLocaleText and API-code calls use the new
        // locale; the activity's resources are then updated to load strings in it.
        SharedPreferenceHelper.getInstance().setCurrentLocale(locale);
        Configuration config = activity.getResources().getConfiguration();
        config.locale = locale;
        Resources resources = activity.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private LocaleHelper() {
        // Private constructor
    }
}
