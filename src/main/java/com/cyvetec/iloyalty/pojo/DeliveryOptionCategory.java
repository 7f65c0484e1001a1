/*
 * Maps the delivery option row under the cursor into an object that has no setters. The
 * constructor reads every column at once. The getters return the stored values, except that the
 * title is chosen by language on each call and the icon has already been turned into an image URL.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.util.DatabaseUtil;

/**
 * One STORE_DELIVERY_OPTION row. deliveryType is "DELIVER", "REDIRECT" or a pickup type; the
 * redirect fields are only filled for "REDIRECT".
 */
public class DeliveryOptionCategory {
    private int id;
    private int optionId;
    private String deliveryType;
    private String titleZH;
    private String titleSC;
    private String titleEN;
    private String deliveryIcon;
    private String redirectMethod;
    private String redirectUrl;
    private String redirectParams;
    private int sequence;

    /**
     * Every listed column must be present; a missing name gives index -1 and the read throws.
     */
    public DeliveryOptionCategory(Cursor cursor) {
        // Columns are found by name, so their order in the query does not matter. The cursor must
        // already be moved onto a row.
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.optionId = cursor.getInt(cursor.getColumnIndex("OPTION_ID"));
        // A NULL text column gives a null string here, with no default.
        this.deliveryType = cursor.getString(cursor.getColumnIndex("DELIVERY_TYPE"));
        this.titleZH = cursor.getString(cursor.getColumnIndex("TITLE_ZH"));
        this.titleSC = cursor.getString(cursor.getColumnIndex("TITLE_SC"));
        this.titleEN = cursor.getString(cursor.getColumnIndex("TITLE_EN"));
        // The icon name goes through the density helper like the other image columns, so the
        // field holds the full URL that the image loader is given.
        this.deliveryIcon = DatabaseUtil.getImageStringWithoutLanguageByScreenDensity(
                cursor.getString(cursor.getColumnIndex("DELIVERY_ICON")));
        // These three are only meaningful when getDeliveryType is "REDIRECT", so check the type
        // before using them.
        this.redirectMethod = cursor.getString(cursor.getColumnIndex("REDIRECT_METHOD"));
        this.redirectUrl = cursor.getString(cursor.getColumnIndex("REDIRECT_URL"));
        this.redirectParams = cursor.getString(cursor.getColumnIndex("REDIRECT_PARAMS"));
        this.sequence = cursor.getInt(cursor.getColumnIndex("SEQUENCE"));
    }

    public int getOptionId() {
        return optionId;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * The title in the current language, picked on each call.
     */
    public String getOptionTitle() {
        // The arguments go in the order EN, ZH, SC, not in field order. Switching the language
        // between calls changes the result without rebuilding the object.
        return LocaleHelper.getInstance().getLocaleText(titleEN, titleZH, titleSC);
    }

    public String getDeliveryIcon() {
        return deliveryIcon;
    }

    public String getRedirectMethod() {
        return redirectMethod;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRedirectParams() {
        return redirectParams;
    }
}
