/*
 * Makes a list of ContentItemProduct objects Parcelable so it can be written to and restored from
 * an Android Parcel as one object. The list is the only state. writeToParcel writes it with
 * writeList, and the Parcel constructor, which CREATOR calls, reads it back with readList. Both
 * sides must therefore keep handling exactly this one value in the same order.
 */
package com.cyvetec.iloyalty.pojo.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.pojo.ContentItemProduct;

import java.util.ArrayList;
import java.util.List;

public class ContentItemProductWrapper implements Parcelable {

    private List<ContentItemProduct> contentItemProductList;

    public ContentItemProductWrapper(List<ContentItemProduct> contentItemProductList) {
        super();
        this.contentItemProductList = contentItemProductList;
    }

    public List<ContentItemProduct> getContentItemProductList() {
        return contentItemProductList;
    }

    public void setContentItemProductList(List<ContentItemProduct> contentItemProductList) {
        this.contentItemProductList = contentItemProductList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element through Parcel.writeValue, which throws at runtime for an
        // element type it cannot marshal.
        dest.writeList(contentItemProductList);
    }

    public static final Creator<ContentItemProductWrapper> CREATOR = new Creator<ContentItemProductWrapper>() {

        public ContentItemProductWrapper createFromParcel(Parcel p) {
            return new ContentItemProductWrapper(p);
        }

        public ContentItemProductWrapper[] newArray(int size) {
            return new ContentItemProductWrapper[size];
        }

    };

    public ContentItemProductWrapper(Parcel p) {
        // A new ArrayList is created first because readList fills an existing list rather than
        // returning one.
        contentItemProductList = new ArrayList<ContentItemProduct>();
        p.readList(contentItemProductList, ContentItemProduct.class.getClassLoader());
    }

}
