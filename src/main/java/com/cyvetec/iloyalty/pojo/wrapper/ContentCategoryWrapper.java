/*
 * Wraps a list of ContentCategory objects in a Parcelable so the whole list can travel through an
 * Android Parcel. writeToParcel writes the list as a single value. The Parcel constructor, reached
 * through CREATOR, reads it back in the same order into a fresh ArrayList, so both sides must keep
 * handling exactly this one value.
 */
package com.cyvetec.iloyalty.pojo.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.pojo.ContentCategory;

import java.util.ArrayList;
import java.util.List;

public class ContentCategoryWrapper implements Parcelable {

    private List<ContentCategory> contentCategories;

    /**
     * Stores the given list itself, not a copy, so later changes made by the caller show up here.
     */
    public ContentCategoryWrapper(List<ContentCategory> contentCategories) {
        super();
        this.contentCategories = contentCategories;
    }

    public List<ContentCategory> getContentCategories() {
        return contentCategories;
    }

    public void setContentCategories(List<ContentCategory> contentCategories) {
        this.contentCategories = contentCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(contentCategories);
    }

    public static final Creator<ContentCategoryWrapper> CREATOR = new Creator<ContentCategoryWrapper>() {

        // Android finds this object through the public static field named CREATOR to rebuild a
        // wrapper from a Parcel.
        public ContentCategoryWrapper createFromParcel(Parcel p) {
            return new ContentCategoryWrapper(p);
        }

        public ContentCategoryWrapper[] newArray(int size) {
            return new ContentCategoryWrapper[size];
        }

    };

    public ContentCategoryWrapper(Parcel p) {
        contentCategories = new ArrayList<ContentCategory>();
        p.readList(contentCategories, ContentCategory.class.getClassLoader());
    }

}
