/*
 * Represents one payment rate row from a local database. The Cursor constructor copies the
 * cursor's current row, column by column, into protected fields, and the getters and setters
 * expose those fields unchanged. Each rate ties a productCode and paymentOption to a qtyFrom and
 * qtyTo pair, a sequence, ZH, SC and EN variants of three title sets, and two BigDecimal amounts.
 * The no-arg constructor leaves every field at its default, for callers that fill the object
 * through setters. toString lists all fields for logging.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

import java.math.BigDecimal;

public class StorePaymentRate {
    /**
     * The fields are protected rather than private, so subclasses and other classes in this
     * package can reach them directly without going through the setters.
     */
    protected int id;
    protected String productCode;
    /**
     * Filled from the PAYMENT_OPTION_ID column, although the field and its accessors drop the Id
     * suffix.
     */
    protected int paymentOption;
    protected int sequence;
    protected String titleZH;
    protected String titleSC;
    protected String titleEN;
    protected String stitleZH;
    protected String stitleSC;
    protected String stitleEN;
    protected String dtitleZH;
    protected String dtitleSC;
    protected String dtitleEN;
    /**
     * Both bounds come straight from QTY_FROM and QTY_TO; nothing in this class checks that
     * qtyFrom is at most qtyTo.
     */
    protected int qtyFrom;
    protected int qtyTo;
    /**
     * BigDecimal keeps the scale of the text it was parsed from: "12.50" and "12.5" are equal by
     * compareTo but not by equals, so compare amounts with compareTo.
     */
    protected BigDecimal unitGP;
    protected BigDecimal unitCash;

    /**
     * Leaves the ints at 0 and the Strings and amounts null until the setters run.
     */
    public StorePaymentRate() {
    }

    public String getDtitleEN() {
        return this.dtitleEN;
    }

    public String getDtitleSC() {
        return this.dtitleSC;
    }

    public String getDtitleZH() {
        return this.dtitleZH;
    }

    public int getId() {
        return this.id;
    }

    public int getPaymentOption() {
        return this.paymentOption;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public int getQtyFrom() {
        return this.qtyFrom;
    }

    public int getQtyTo() {
        return this.qtyTo;
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getStitleEN() {
        return this.stitleEN;
    }

    public String getStitleSC() {
        return this.stitleSC;
    }

    public String getStitleZH() {
        return this.stitleZH;
    }

    public String getTitleEN() {
        return this.titleEN;
    }

    public String getTitleSC() {
        return this.titleSC;
    }

    public String getTitleZH() {
        return this.titleZH;
    }

    /**
     * BigDecimal is immutable, so returning the stored reference does not let a caller change this
     * rate.
     */
    public BigDecimal getUnitCash() {
        return this.unitCash;
    }

    public BigDecimal getUnitGP() {
        return this.unitGP;
    }

    public void setDtitleEN(String dtitleEN) {
        this.dtitleEN = dtitleEN;
    }

    public void setDtitleSC(String dtitleSC) {
        this.dtitleSC = dtitleSC;
    }

    public void setDtitleZH(String dtitleZH) {
        this.dtitleZH = dtitleZH;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPaymentOption(int paymentOption) {
        this.paymentOption = paymentOption;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQtyFrom(int qtyFrom) {
        this.qtyFrom = qtyFrom;
    }

    public void setQtyTo(int qtyTo) {
        this.qtyTo = qtyTo;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStitleEN(String stitleEN) {
        this.stitleEN = stitleEN;
    }

    public void setStitleSC(String stitleSC) {
        this.stitleSC = stitleSC;
    }

    public void setStitleZH(String stitleZH) {
        this.stitleZH = stitleZH;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public void setTitleSC(String titleSC) {
        this.titleSC = titleSC;
    }

    public void setTitleZH(String titleZH) {
        this.titleZH = titleZH;
    }

    public void setUnitCash(BigDecimal unitCash) {
        this.unitCash = unitCash;
    }

    public void setUnitGP(BigDecimal unitGP) {
        this.unitGP = unitGP;
    }

    /**
     * The amounts print through BigDecimal's own toString, so a value parsed from "1E3" shows as
     * 1E+3 rather than 1000.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StorePaymentRate{id=");
        builder.append(this.id);
        builder.append(", productCode=\'");
        builder.append(this.productCode);
        builder.append('\'');
        builder.append(", paymentOption=");
        builder.append(this.paymentOption);
        builder.append(", sequence=");
        builder.append(this.sequence);
        builder.append(", titleZH=\'");
        builder.append(this.titleZH);
        builder.append('\'');
        builder.append(", titleSC=\'");
        builder.append(this.titleSC);
        builder.append('\'');
        builder.append(", titleEN=\'");
        builder.append(this.titleEN);
        builder.append('\'');
        builder.append(", stitleZH=\'");
        builder.append(this.stitleZH);
        builder.append('\'');
        builder.append(", stitleSC=\'");
        builder.append(this.stitleSC);
        builder.append('\'');
        builder.append(", stitleEN=\'");
        builder.append(this.stitleEN);
        builder.append('\'');
        builder.append(", dtitleZH=\'");
        builder.append(this.dtitleZH);
        builder.append('\'');
        builder.append(", dtitleSC=\'");
        builder.append(this.dtitleSC);
        builder.append('\'');
        builder.append(", dtitleEN=\'");
        builder.append(this.dtitleEN);
        builder.append('\'');
        builder.append(", qtyFrom=");
        builder.append(this.qtyFrom);
        builder.append(", qtyTo=");
        builder.append(this.qtyTo);
        builder.append(", unitGP=");
        builder.append(this.unitGP);
        builder.append(", unitCash=");
        builder.append(this.unitCash);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor onto a
     * valid row first; this constructor neither moves nor closes the cursor.
     */
    public StorePaymentRate(Cursor cursor) {
        // getColumnIndex returns -1 for a column the query did not select, and reading at index -1
        // fails with an exception, so the query must include every column named below.
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.productCode = cursor.getString(cursor.getColumnIndex("PRODUCT_CODE"));
        this.paymentOption = cursor.getInt(cursor.getColumnIndex("PAYMENT_OPTION_ID"));
        this.sequence = cursor.getInt(cursor.getColumnIndex("SEQUENCE"));
        this.titleZH = cursor.getString(cursor.getColumnIndex("TITLE_ZH"));
        this.titleSC = cursor.getString(cursor.getColumnIndex("TITLE_SC"));
        this.titleEN = cursor.getString(cursor.getColumnIndex("TITLE_EN"));
        this.stitleZH = cursor.getString(cursor.getColumnIndex("STITLE_ZH"));
        this.stitleSC = cursor.getString(cursor.getColumnIndex("STITLE_SC"));
        this.stitleEN = cursor.getString(cursor.getColumnIndex("STITLE_EN"));
        this.dtitleZH = cursor.getString(cursor.getColumnIndex("DTITLE_ZH"));
        this.dtitleSC = cursor.getString(cursor.getColumnIndex("DTITLE_SC"));
        this.dtitleEN = cursor.getString(cursor.getColumnIndex("DTITLE_EN"));
        this.qtyFrom = cursor.getInt(cursor.getColumnIndex("QTY_FROM"));
        this.qtyTo = cursor.getInt(cursor.getColumnIndex("QTY_TO"));
        // The amounts are fetched as text and parsed with BigDecimal(String), which keeps the
        // stored digits exactly, unlike a route through double; text that is not a number throws
        // NumberFormatException.
        this.unitGP = new BigDecimal(cursor.getString(cursor.getColumnIndex("UNIT_GP")));
        this.unitCash = new BigDecimal(cursor.getString(cursor.getColumnIndex("UNIT_CASH")));
    }
}
