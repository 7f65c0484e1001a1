/*
 * Base class for the API replies: Gson fills its four fields from the JSON, and it is Parcelable
 * so that a reply can be put into an Intent or Bundle. Subclasses add their own Gson fields.
 * Parcel reading and writing must use the same field order, with the base fields first.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Status and error messages that every API response carries. A status of 0 means success; any
 * other value comes with the message in three languages.
 */
public class BaseAPIObject implements Parcelable {

    /**
     * This is a primitive int, so a reply without a status key parses as 0, the success value.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("errMsgZh")
    private String errMsgZh;
    @SerializedName("errMsgSc")
    private String errMsgSc;
    @SerializedName("errMsgEn")
    private String errMsgEn;

    /**
     * Gson uses this constructor, so fields absent from the JSON keep 0 and null.
     */
    public BaseAPIObject() {
    }

    /**
     * For building a reply in code rather than from JSON.
     */
    public BaseAPIObject(int status, String errMsgZh, String errMsgSc, String errMsgEn) {
        this.status = status;
        this.errMsgZh = errMsgZh;
        this.errMsgSc = errMsgSc;
        this.errMsgEn = errMsgEn;
    }

    /**
     * Reads the four base fields in the order writeToParcel writes them. Subclasses that call
     * super.writeToParcel must call this constructor first.
     */
    public BaseAPIObject(Parcel in) {
        // readString returns null for a string that was written as null, so null messages survive
        // the round trip.
        this.status = in.readInt();
        this.errMsgZh = in.readString();
        this.errMsgSc = in.readString();
        this.errMsgEn = in.readString();
    }

    public int getStatus() {
        return status;
    }

    public String getErrMsgZh() {
        return errMsgZh;
    }

    public String getErrMsgSc() {
        return errMsgSc;
    }

    public String getErrMsgEn() {
        return errMsgEn;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.errMsgZh);
        dest.writeString(this.errMsgSc);
        dest.writeString(this.errMsgEn);
    }

    /**
     * A subclass that declares no CREATOR of its own inherits this one, and unparcelling it then
     * gives a plain BaseAPIObject.
     */
    public static final Parcelable.Creator<BaseAPIObject> CREATOR = new Parcelable.Creator<BaseAPIObject>() {
        @Override
        public BaseAPIObject createFromParcel(Parcel source) {
            return new BaseAPIObject(source);
        }

        @Override
        public BaseAPIObject[] newArray(int size) {
            return new BaseAPIObject[size];
        }
    };
}
