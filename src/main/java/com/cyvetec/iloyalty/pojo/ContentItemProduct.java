/*
 * Holds a product's text in three language variants (ZH, SC and EN) for benefit, size, ingredient,
 * how-to-use and custom fields, plus a product id, an item id and a new-item flag, on top of what
 * ContentItem carries. Instances are built from a database Cursor in one of two ways, from a
 * Parcel, or empty and then filled through setters. The one-argument Cursor constructor hands the
 * cursor to ContentItem and tolerates absent columns, while the two-argument one fills only this
 * class's fields and expects every column to exist. writeToParcel and the Parcel constructor must
 * move the same fields in the same order, each after the superclass's own part.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class ContentItemProduct extends ContentItem implements Parcelable {
    /**
     * Set to -1 by the one-argument Cursor constructor when the PRODUCT_ID column is absent, so -1
     * rather than 0 marks a missing id from that path.
     */
    private int productId;
    private String benefitZH;
    private String benefitSC;
    private String benefitEN;
    private String sizeZH;
    private String sizeSC;
    private String sizeEN;
    private String ingredientZH;
    private String ingredientSC;
    private String ingredientEN;
    private String howToUseZH;
    private String howToUseSC;
    private String howToUseEN;
    private String customZH;
    private String customSC;
    private String customEN;
    /**
     * Derived from the IS_NEW column: true only when that column holds exactly "Y". The raw column
     * text is kept separately in isNewVaule.
     */
    private boolean isNew;
    /**
     * Like productId, -1 when the one-argument Cursor constructor finds no ITEM_ID column.
     */
    private int itemId;
    /**
     * Raw IS_NEW column text, kept as read. It can hold values such as "N" or null that isNew
     * collapses to false.
     */
    private String isNewVaule;

    public ContentItemProduct() {
    }

    public String getBenefitEN() {
        return benefitEN;
    }

    public String getBenefitSC() {
        return benefitSC;
    }

    public String getBenefitZH() {
        return benefitZH;
    }

    public String getCustomEN() {
        return customEN;
    }

    public String getCustomSC() {
        return customSC;
    }

    public String getCustomZH() {
        return customZH;
    }

    public String getHowToUseEN() {
        return howToUseEN;
    }

    public String getHowToUseSC() {
        return howToUseSC;
    }

    public String getHowToUseZH() {
        return howToUseZH;
    }

    public String getIngredientEN() {
        return ingredientEN;
    }

    public String getIngredientSC() {
        return ingredientSC;
    }

    public String getIngredientZH() {
        return ingredientZH;
    }

    /**
     * Returns the same field as isNew(), so both accessors always agree.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public String getIsNewVaule() {
        return isNewVaule;
    }

    public int getItemId() {
        return itemId;
    }

    public int getProductId() {
        return productId;
    }

    public String getSizeEN() {
        return sizeEN;
    }

    public String getSizeSC() {
        return sizeSC;
    }

    public String getSizeZH() {
        return sizeZH;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    public void setBenefitEN(String benefitEN) {
        this.benefitEN = benefitEN;
    }

    public void setBenefitSC(String benefitSC) {
        this.benefitSC = benefitSC;
    }

    public void setBenefitZH(String benefitZH) {
        this.benefitZH = benefitZH;
    }

    public void setCustomEN(String customEN) {
        this.customEN = customEN;
    }

    public void setCustomSC(String customSC) {
        this.customSC = customSC;
    }

    public void setCustomZH(String customZH) {
        this.customZH = customZH;
    }

    public void setHowToUseEN(String howToUseEN) {
        this.howToUseEN = howToUseEN;
    }

    public void setHowToUseSC(String howToUseSC) {
        this.howToUseSC = howToUseSC;
    }

    public void setHowToUseZH(String howToUseZH) {
        this.howToUseZH = howToUseZH;
    }

    public void setIngredientEN(String ingredientEN) {
        this.ingredientEN = ingredientEN;
    }

    public void setIngredientSC(String ingredientSC) {
        this.ingredientSC = ingredientSC;
    }

    public void setIngredientZH(String ingredientZH) {
        this.ingredientZH = ingredientZH;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing. Only the
     * boolean changes; isNewVaule keeps whatever string it was loaded with.
     */
    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsNewVaule(String isNewVaule) {
        this.isNewVaule = isNewVaule;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Writes the same field as setIsNew but takes a primitive, so it cannot receive null.
     */
    @Override
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSizeEN(String sizeEN) {
        this.sizeEN = sizeEN;
    }

    public void setSizeSC(String sizeSC) {
        this.sizeSC = sizeSC;
    }

    public void setSizeZH(String sizeZH) {
        this.sizeZH = sizeZH;
    }

    /**
     * Lists every field declared in this class but none of the ContentItem fields.
     */
    @Override
    public String toString() {
        return "ContentItemProduct{" +
                "productId=" + productId +
                ", benefitZH='" + benefitZH + '\'' +
                ", benefitSC='" + benefitSC + '\'' +
                ", benefitEN='" + benefitEN + '\'' +
                ", sizeZH='" + sizeZH + '\'' +
                ", sizeSC='" + sizeSC + '\'' +
                ", sizeEN='" + sizeEN + '\'' +
                ", ingredientZH='" + ingredientZH + '\'' +
                ", ingredientSC='" + ingredientSC + '\'' +
                ", ingredientEN='" + ingredientEN + '\'' +
                ", howToUseZH='" + howToUseZH + '\'' +
                ", howToUseSC='" + howToUseSC + '\'' +
                ", howToUseEN='" + howToUseEN + '\'' +
                ", customZH='" + customZH + '\'' +
                ", customSC='" + customSC + '\'' +
                ", customEN='" + customEN + '\'' +
                ", isNew=" + isNew +
                ", itemId=" + itemId +
                ", isNewVaule='" + isNewVaule + '\'' +
                '}';
    }

    /**
     * The superclass writes its part first, then this class's fields follow in a fixed order that
     * the Parcel constructor reads back one for one. A field added here must be added at the same
     * position there, or every later read shifts onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(productId);
        parcel.writeString(benefitZH);
        parcel.writeString(benefitSC);
        parcel.writeString(benefitEN);
        parcel.writeString(sizeZH);
        parcel.writeString(sizeSC);
        parcel.writeString(sizeEN);
        parcel.writeString(ingredientZH);
        parcel.writeString(ingredientSC);
        parcel.writeString(ingredientEN);
        parcel.writeString(howToUseZH);
        parcel.writeString(howToUseSC);
        parcel.writeString(howToUseEN);
        parcel.writeString(customZH);
        parcel.writeString(customSC);
        parcel.writeString(customEN);
        // The boolean travels as an int, 1 for true and 0 for false, and is decoded as non-zero
        // means true.
        parcel.writeInt(isNew ? 1 : 0);
        parcel.writeInt(itemId);
        parcel.writeString(isNewVaule);
    }

    /**
     * Each column is looked up by name and a missing one (index -1) falls back to -1 for ints and
     * null for strings instead of failing. For example, a cursor with only PRODUCT_ID = 7 and
     * IS_NEW = "Y" gives productId 7, all text fields null, isNew true, itemId -1 and isNewVaule
     * "Y".
     */
    public ContentItemProduct(Cursor cursor) {
        super(cursor);
        int index = cursor.getColumnIndex("PRODUCT_ID");
        if (index != -1) {
            this.productId = cursor.getInt(index);
        } else {
            this.productId = -1;
        }
        index = cursor.getColumnIndex("BENEFIT_ZH");
        if (index != -1) {
            this.benefitZH = cursor.getString(index);
        } else {
            this.benefitZH = null;
        }
        index = cursor.getColumnIndex("BENEFIT_SC");
        if (index != -1) {
            this.benefitSC = cursor.getString(index);
        } else {
            this.benefitSC = null;
        }
        index = cursor.getColumnIndex("BENEFIT_EN");
        if (index != -1) {
            this.benefitEN = cursor.getString(index);
        } else {
            this.benefitEN = null;
        }
        index = cursor.getColumnIndex("SIZE_ZH");
        if (index != -1) {
            this.sizeZH = cursor.getString(index);
        } else {
            this.sizeZH = null;
        }
        index = cursor.getColumnIndex("SIZE_SC");
        if (index != -1) {
            this.sizeSC = cursor.getString(index);
        } else {
            this.sizeSC = null;
        }
        index = cursor.getColumnIndex("SIZE_EN");
        if (index != -1) {
            this.sizeEN = cursor.getString(index);
        } else {
            this.sizeEN = null;
        }
        index = cursor.getColumnIndex("INGREDIENT_ZH");
        if (index != -1) {
            this.ingredientZH = cursor.getString(index);
        } else {
            this.ingredientZH = null;
        }
        index = cursor.getColumnIndex("INGREDIENT_SC");
        if (index != -1) {
            this.ingredientSC = cursor.getString(index);
        } else {
            this.ingredientSC = null;
        }
        index = cursor.getColumnIndex("INGREDIENT_EN");
        if (index != -1) {
            this.ingredientEN = cursor.getString(index);
        } else {
            this.ingredientEN = null;
        }
        index = cursor.getColumnIndex("HOW_TO_USE_ZH");
        if (index != -1) {
            this.howToUseZH = cursor.getString(index);
        } else {
            this.howToUseZH = null;
        }
        index = cursor.getColumnIndex("HOW_TO_USE_SC");
        if (index != -1) {
            this.howToUseSC = cursor.getString(index);
        } else {
            this.howToUseSC = null;
        }
        index = cursor.getColumnIndex("HOW_TO_USE_EN");
        if (index != -1) {
            this.howToUseEN = cursor.getString(index);
        } else {
            this.howToUseEN = null;
        }
        index = cursor.getColumnIndex("CUSTOM_ZH");
        if (index != -1) {
            this.customZH = cursor.getString(index);
        } else {
            this.customZH = null;
        }
        index = cursor.getColumnIndex("CUSTOM_SC");
        if (index != -1) {
            this.customSC = cursor.getString(index);
        } else {
            this.customSC = null;
        }
        index = cursor.getColumnIndex("CUSTOM_EN");
        if (index != -1) {
            this.customEN = cursor.getString(index);
        } else {
            this.customEN = null;
        }
        // Like the other columns, IS_NEW is read with a -1 check, so an absent column gives null.
        // The lookup at the end of the constructor repeats this read with the guard.
        index = cursor.getColumnIndex("IS_NEW");
        String isNewFlag = index != -1 ? cursor.getString(index) : null;
        // Calling equals on the literal keeps a null flag from throwing; anything other than
        // exactly "Y", such as "y", "N" or an empty string, gives false.
        if("Y".equals(isNewFlag)){
            this.isNew = true;
        }else{
            this.isNew = false;
        }
        index = cursor.getColumnIndex("ITEM_ID");
        if (index != -1) {
            this.itemId = cursor.getInt(index);
        } else {
            this.itemId = -1;
        }
        // Stores the raw text, so after this step isNewVaule "N" sits beside isNew false and a
        // missing column leaves both null and false.
        index = cursor.getColumnIndex("IS_NEW");
        if (index != -1) {
            this.isNewVaule = cursor.getString(index);
        } else {
            this.isNewVaule = null;
        }
    }

    /**
     * No column is checked for -1 here, so the cursor is expected to carry every listed column.
     * ContentItem is initialised through its no-argument constructor, not from the cursor, so its
     * fields are not filled from this row.
     */
    public ContentItemProduct(Cursor cursor, boolean isDetails) {
        this.productId = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
        this.benefitZH = cursor.getString(cursor.getColumnIndex("BENEFIT_ZH"));
        this.benefitSC = cursor.getString(cursor.getColumnIndex("BENEFIT_SC"));
        this.benefitEN = cursor.getString(cursor.getColumnIndex("BENEFIT_EN"));
        this.sizeZH = cursor.getString(cursor.getColumnIndex("SIZE_ZH"));
        this.sizeSC = cursor.getString(cursor.getColumnIndex("SIZE_SC"));
        this.sizeEN = cursor.getString(cursor.getColumnIndex("SIZE_EN"));
        this.ingredientZH = cursor.getString(cursor.getColumnIndex("INGREDIENT_ZH"));
        this.ingredientSC = cursor.getString(cursor.getColumnIndex("INGREDIENT_SC"));
        this.ingredientEN = cursor.getString(cursor.getColumnIndex("INGREDIENT_EN"));
        this.howToUseZH = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_ZH"));
        this.howToUseSC = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_SC"));
        this.howToUseEN = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_EN"));
        this.customZH = cursor.getString(cursor.getColumnIndex("CUSTOM_ZH"));
        this.customSC = cursor.getString(cursor.getColumnIndex("CUSTOM_SC"));
        this.customEN = cursor.getString(cursor.getColumnIndex("CUSTOM_EN"));
        String isNewFlag = cursor.getString(cursor.getColumnIndex("IS_NEW"));
        // Evaluates to true only when the flag is non-null and equal to "Y", the same outcome as
        // the one-argument constructor.
        this.isNew = !(isNewFlag == null || !isNewFlag.equals("Y"));
        this.itemId = cursor.getInt(cursor.getColumnIndex("ITEM_ID"));
        this.isNewVaule = cursor.getString(cursor.getColumnIndex("IS_NEW"));
    }

    /**
     * Reads in exactly the order writeToParcel writes; super(parcel) must consume the ContentItem
     * part first so the first readInt here lands on productId.
     */
    public ContentItemProduct(Parcel parcel) {
        super(parcel);
        productId = parcel.readInt();
        benefitZH = parcel.readString();
        benefitSC = parcel.readString();
        benefitEN = parcel.readString();
        sizeZH = parcel.readString();
        sizeSC = parcel.readString();
        sizeEN = parcel.readString();
        ingredientZH = parcel.readString();
        ingredientSC = parcel.readString();
        ingredientEN = parcel.readString();
        howToUseZH = parcel.readString();
        howToUseSC = parcel.readString();
        howToUseEN = parcel.readString();
        customZH = parcel.readString();
        customSC = parcel.readString();
        customEN = parcel.readString();
        // Any non-zero int decodes as true, matching the 1 or 0 written by writeToParcel.
        isNew = parcel.readInt() == 0 ? false : true;
        itemId = parcel.readInt();
        isNewVaule = parcel.readString();
    }

    /**
     * Android uses this factory to rebuild instances from a Parcel. newArray returns an array of
     * the requested size whose slots are all null.
     */
    public static final Creator<ContentItemProduct> CREATOR = new Creator<ContentItemProduct>() {
        @Override
        public ContentItemProduct createFromParcel(Parcel parcel) {
            return new ContentItemProduct(parcel);
        }

        @Override
        public ContentItemProduct[] newArray(int i) {
            return new ContentItemProduct[i];
        }
    };

}
