/*
 * Static helpers used across the app: spelling numbers out as English words, converting between dp
 * and pixels, reading streams and files into byte arrays, recoloring bitmaps, building and
 * splitting query strings, comparing versions and dates, formatting money, and looking up
 * localized text. The methods keep no state of their own. The language lookups read AppState's
 * language map and fall back to the string resources reached through AndroidApplication's context.
 * convert takes its word pieces from two string arrays named in LayoutIds. getMutableBitmap
 * produces a bitmap that replaceBlackColor can then rewrite in place.
 */
package com.cyvetec.iloyalty.util;

import app.resources.AppState;
import app.resources.LayoutIds;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {
    /**
     * Spells n out by splitting it into four three-digit groups and wording each group through
     * convertLessThanOneThousand. Example: 1234567 pads to "000001234567", giving groups 0, 1, 234
     * and 567, so the billions part is empty and the rest becomes million, thousand and remainder
     * words.
     */
    public static String convert(long n, Context context) {
        if (n == 0) {
            return "zero";
        }

        String snumber = Long.toString(n);

        // pad with "0"
        String mask = "000000000000";
        DecimalFormat df = new DecimalFormat(mask);
        // The twelve-zero mask left-pads the value to exactly twelve digits, so the fixed
        // substrings below always line up; for example, 5 formats as "000000000005".
        snumber = df.format(n);

        int ib = Integer.parseInt(snumber.substring(0, 3));     // billions
        int im = Integer.parseInt(snumber.substring(3, 6));     // millions
        int ik = Integer.parseInt(snumber.substring(6, 9));     // thousands
        int ie = Integer.parseInt(snumber.substring(9, 12));    // rest

        String tradBillions;
        switch (ib) {
            case 0:
                tradBillions = "";
                break;
            case 1:
                tradBillions = convertLessThanOneThousand(ib, context) + " billion ";
                break;
            default:
                tradBillions = convertLessThanOneThousand(ib, context) + " billion ";
        }
        String result = tradBillions;

        switch (im) {
            case 0:
                tradBillions = "";
                break;
            case 1:
                tradBillions = convertLessThanOneThousand(im, context) + " million ";
                break;
            default:
                tradBillions = convertLessThanOneThousand(im, context) + " million ";
        }
        result = result + tradBillions;

        // A thousands group of exactly one uses fixed text instead of the word arrays. A group of
        // zero adds nothing, so 1000000 gets words only from the millions group and the remainder.
        switch (ik) {
            case 0:
                tradBillions = "";
                break;
            case 1:
                tradBillions = "one thousand ";
                break;
            default:
                tradBillions = convertLessThanOneThousand(ik, context) + " thousand ";
        }
        result = result + tradBillions;

        // The last group is always appended. For 2000 the remainder is 0, which contributes
        // unitsArray[0], whatever that entry holds. The return below strips leading whitespace and
        // collapses runs of two or more spaces between words to one; trailing spaces are left.
        tradBillions = convertLessThanOneThousand(ie, context);
        result = result + tradBillions;

        // remove extra spaces!
        return result.replaceAll("^\\s+", "").replaceAll("\\b\\s{2,}\\b", " ");

    }

    /**
     * Words a value from 0 to 999 using two resource arrays: unitsArray is indexed by values up to
     * 19 and by the hundreds digit, and tensArray by the tens digit. Example 345: 45 is not under
     * 20, so it builds tensArray[4] + unitsArray[5], then prepends unitsArray[3] + " hundred". No
     * space is inserted between the pieces except before "hundred", so any other separation must
     * come from the array entries.
     */
    private static String convertLessThanOneThousand(int n, Context context) {

        String current;
        String[] unitsArray = context.getResources().getStringArray(LayoutIds.layout_item);
        String[] tensArray = context.getResources().getStringArray(LayoutIds.layout_dialog);

        // When the last two digits are under 20 they take a single entry directly; for example,
        // 112 uses unitsArray[12] and then unitsArray[1] for the hundred.
        if (n % 100 < 20) {
            current = unitsArray[n % 100];
            n /= 100;
        } else {
            current = unitsArray[n % 10];
            n /= 10;

            current = tensArray[n % 10] + current;
            n /= 10;
        }
        if (n == 0) return current;

        return unitsArray[n] + " hundred" + current;
    }

    /**
     * Converts density-independent pixels to pixels using the display's metrics; for example, 16dp
     * at a density of 2.0 gives 32.0.
     */
    public static float dipToPixels(float dip, Context context) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
    }

    /**
     * Reads the stream to its end in 1 KB chunks and returns all the bytes. The stream is left
     * open, so the caller must close it.
     */
    public static byte[] getBytes(InputStream is) throws IOException {

        int len;
        int size = 1024;
        byte[] buf;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        buf = new byte[size];
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        buf = bos.toByteArray();
        return buf;
    }

    /**
     * Decodes a drawable resource with inMutable set, so the bitmap can be passed to
     * replaceBlackColor, whose setPixels call needs a mutable bitmap.
     */
    public static Bitmap getMutableBitmap(Resources res, int resId) {
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, bfo);
        return bitmap;
    }

    /**
     * Turns a flat JSON object into key=value pairs joined by "&", using each value's string form;
     * for example, {"a":1,"b":"x"} gives "a=1&b=x". Empty input, or text that does not parse as a
     * JSON object, returns null, while an empty object returns "".
     */
    public static String getQueryString(String outputId) {
        if (TextUtils.isEmpty(outputId)) {
            return null;
        }

        try {
            StringBuilder result = new StringBuilder();
            JSONObject jsonObject = new JSONObject(outputId);
            Iterator<String> iterator = jsonObject.keys();
            String tmp;
            while (iterator.hasNext()) {
                tmp = iterator.next();
                result.append(tmp);
                result.append("=");
                result.append(jsonObject.get(tmp));
                result.append("&");
            }

            // Every pair ends with "&", so only the final one is trimmed; an empty object leaves
            // nothing to trim.
            if (result.toString().endsWith("&")) {
                return result.toString().substring(0, result.length() - 1);
            } else {
                return result.toString();
            }
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Falls back in order: localized text from the language map, then a string resource named by
     * key, then the key itself.
     */
    public static String getStringFromLanguageMap(String key) {
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get(key);
        if (languageObject != null) {
            String result = LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());
            if (!TextUtils.isEmpty(result)) {
                return result;
            } else if (!TextUtils.isEmpty(getStringResourceByName(key))) {
                return getStringResourceByName(key);
            }
        } else if (!TextUtils.isEmpty(getStringResourceByName(key))) {
            return getStringResourceByName(key);
        }

        // Also reached when the entry exists and both its localized text and the resource are
        // empty.
        return key;
    }

    /**
     * Unlike getStringFromLanguageMap, a missing key gives "" rather than the key, and no string
     * resource is consulted. An existing entry's localized text is returned even when it is empty.
     */
    public static String getStringFromLanguageMapWithoutKey(String key) {
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get(key);
        if (languageObject != null) {
            return LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());
        }
        return "";
    }

    /**
     * Resolves a string resource whose name equals the argument. An unknown name yields identifier
     * 0, getString then throws, and the catch returns the name unchanged. So for a non-empty key,
     * the callers' emptiness checks pass and they return the key itself.
     */
    private static String getStringResourceByName(String aString) {
        try {
            String packageName = AndroidApplication.getContext().getPackageName();
            int resId = AndroidApplication.getContext().getResources().getIdentifier(aString, "string", packageName);
            aString = AndroidApplication.getContext().getString(resId);

        } catch (Exception e) {

        }
        return aString;
    }

    /**
     * The range is inclusive at both ends: a testDate equal to startDate or endDate counts as
     * within it. The result is logged before it is returned.
     */
    public static boolean isDateWithinRange(Date testDate, Date startDate, Date endDate) {

        LogController.log("testDate " + testDate + " " + startDate + " " + endDate + " " + (!testDate.before(startDate) && !testDate.after(endDate)));
        return !testDate.before(startDate) && !testDate.after(endDate);
    }

    /**
     * Whether version is newer than current, comparing their dot-separated numbers in turn: "2.10"
     * is newer than "2.7.2", and "2.8" equals "2.8.0". Whatever follows a part's digits, such as
     * "-beta", is ignored.
     */
    public static boolean isNewerVersion(String version, String current) {
        String[] parts = version.split("\\.");
        String[] currentParts = current.split("\\.");
        // The loop runs over the longer array, so a missing trailing part compares as zero. The
        // first unequal part decides the result, and equal versions return false.
        for (int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
            int order = versionNumber(parts, i).compareTo(versionNumber(currentParts, i));
            if (order != 0) {
                return order > 0;
            }
        }
        return false;
    }

    private static BigInteger versionNumber(String[] parts, int i) {
        // Keeps only a part's leading digits: "8-rc" becomes 8, and "beta" becomes "" and so zero.
        // BigInteger avoids overflow on very long numeric parts.
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }

    /**
     * Groups every three digits and shows between zero and decimalPlace fraction digits, using the
     * default locale's symbols and DecimalFormat's half-even rounding. For example, 1234567.5 with
     * 2 places gives "1,234,567.5" where the locale groups with commas. A null number gives "".
     */
    public static String moneyFormatter(BigDecimal number, int decimalPlace) {
        if (number != null) {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setGroupingSize(3);
            decimalFormat.setGroupingUsed(true);
            decimalFormat.setMinimumFractionDigits(0);
            decimalFormat.setMaximumFractionDigits(decimalPlace);
            return decimalFormat.format(number);
        } else {
            return "";
        }
    }

    /**
     * Divides by the display density and adds 0.5 before truncating, which rounds non-negative
     * results to the nearest whole dp; for example, 301px at density 2.0 gives 150.5 + 0.5, so
     * 151.
     */
    public static int px2dip(int pxValue) {
        final float scale = AndroidApplication.instance.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Reads the whole file into memory. closeQuietly in finally also covers the exception path.
     * toByteArray still works after close, because closing a ByteArrayOutputStream has no effect.
     */
    public static byte[] read(File file) throws IOException {

        ByteArrayOutputStream ous = null;
        InputStream ios = null;
        try {
            byte[] buffer = new byte[1024];
            ous = new ByteArrayOutputStream();
            ios = new FileInputStream(file);
            int read = 0;
            while ((read = ios.read(buffer)) != -1) {
                ous.write(buffer, 0, read);
            }
            ous.close();
            ios.close();
        } finally {
            IOUtils.closeQuietly(ios);
            IOUtils.closeQuietly(ous);
        }
        return ous.toByteArray();
    }

    /**
     * Sets every pixel whose ARGB value is not exactly 0 to the parsed color, so all visible
     * colors and any partial alpha are replaced, not only black. The bitmap is changed in place
     * and returned, and it must be mutable, as one from getMutableBitmap is. A color string that
     * Color.parseColor rejects throws.
     */
    public static Bitmap replaceBlackColor(Bitmap bitmap, String color) {
        int[] allpixels = new int[bitmap.getHeight() * bitmap.getWidth()];

        bitmap.getPixels(allpixels, 0, bitmap.getWidth(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight());

        for (int i = 0; i < allpixels.length; i++) {
            if (allpixels[i] != Color.TRANSPARENT) {
                allpixels[i] = Color.parseColor(color);
            }
        }

        bitmap.setPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    /**
     * A null view is ignored. TargetApi(11) marks View.setAlpha for lint as needing API level 11.
     */
    @TargetApi(11)
    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Splits a query string into decoded keys, each mapped to all its values, keeping keys in
     * first-seen order. Example: "a=1&a=2&b&c=" gives a→[1, 2], b→[null], c→[null]. A pair with no
     * "=", or with "=" as its first character, is used whole and undecoded as the key, with a null
     * value.
     */
    public static Map<String, List<String>> splitQuery(String query) throws UnsupportedEncodingException {

        final Map<String, List<String>> query_pairs = new LinkedHashMap<String, List<String>>();
        final String[] pairs = query.split("&");
        for (String pair : pairs) {
            final int idx = pair.indexOf("=");
            final String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
            if (!query_pairs.containsKey(key)) {
                query_pairs.put(key, new LinkedList<String>());
            }
            final String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
            query_pairs.get(key).add(value);
        }
        return query_pairs;
    }

    /**
     * Goes through BigDecimal.valueOf, which uses the double's shortest decimal string, so 0.1
     * formats as 0.1 rather than its binary expansion.
     */
    public static String moneyFormatter(Double productPrice, int decimalPlace) {
        if (productPrice != null) {
            return moneyFormatter(BigDecimal.valueOf(productPrice), decimalPlace);
        } else {
            return "";
        }
    }
}
