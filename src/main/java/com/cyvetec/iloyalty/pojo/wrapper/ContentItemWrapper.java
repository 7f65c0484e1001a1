/*
 * Carries a list of ContentItem objects across an Android Parcel by implementing Parcelable. The
 * list is written as one value and read back into a new ArrayList.
 */
package com.cyvetec.iloyalty.pojo.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.pojo.ContentItem;

import java.util.ArrayList;
import java.util.List;

public class ContentItemWrapper implements Parcelable {

    private List<ContentItem> contentItems;

    public ContentItemWrapper(List<ContentItem> contentItems) {
        super();
        this.contentItems = contentItems;
    }

    public List<ContentItem> getContentItems() {
        return contentItems;
    }

    public void setContentItems(List<ContentItem> contentItems) {
        this.contentItems = contentItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(contentItems);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of the given size filled with nulls.
     */
    public static final Creator<ContentItemWrapper> CREATOR = new Creator<ContentItemWrapper>() {

        public ContentItemWrapper createFromParcel(Parcel p) {
            return new ContentItemWrapper(p);
        }

        public ContentItemWrapper[] newArray(int size) {
            return new ContentItemWrapper[size];
        }

    };

    public ContentItemWrapper(Parcel p) {
        contentItems = new ArrayList<ContentItem>();
        // The class loader of ContentItem is passed so that readList can resolve the element
        // classes when unmarshalling.
        p.readList(contentItems, ContentItem.class.getClassLoader());
    }

}
