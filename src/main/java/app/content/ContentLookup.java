/*
 * Resolves lists of domain objects into content rows from the main server database: the distinct
 * sections behind a set of items, and the items behind a member's bookmarks or QR-code scan
 * history. Each method first flattens the input ids into a comma-separated string. It then queries
 * with an IN clause and maps every returned row. Results follow the database's row order, not the
 * input order.
 */
package app.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.MemberBookmarkItem;
import com.cyvetec.iloyalty.pojo.QRCodeHistoryItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentLookup {

    public static ContentLookup getInstance() {
        return ContentLookupHolder.instance;
    }


    public List/*<ContentSection>*/ getSectionsByItems(List/*<ContentItem>*/ items) {

        // Collects each section id once, checked with contains on the boxed value, so items that
        // share a section produce a single IN entry.
        List sectionIds = new ArrayList();

        for (Iterator i = items.iterator(); i.hasNext(); ) {
            ContentItem item = (ContentItem) i.next();
            if (!sectionIds.contains(item.getSectionId())) {
                sectionIds.add(item.getSectionId());
            }
        }

        String sectionIdList = "";
        // For section ids [2, 5] this builds "2,5," and trims at the last comma to "2,5"; with no
        // items the string stays empty and the clause reads "IN ()".
        if (!sectionIds.isEmpty()) {
            Iterator i = sectionIds.iterator();
            for (; i.hasNext(); ) {
                int id = (Integer) i.next();
                sectionIdList = sectionIdList + id + ",";
            }
            sectionIdList = sectionIdList.substring(0, sectionIdList.lastIndexOf(","));
        }

        String sql =
                "SELECT * FROM CONTENT_SECTION WHERE ID IN " + "(" + sectionIdList + ")";

        SQLiteDatabase database = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor cursor = database.rawQuery(sql, null);

        List list = new ArrayList();

        if (cursor.moveToFirst()) {
            do {
                list.add(new ContentSection(cursor));
            } while (cursor.moveToNext());
        }


        cursor.close();
        return list;

    }

    public List/*<ContentItem>*/ getItemsByBookmarks(List/*<MemberBookmarkItem>*/ bookmarks) {
        String itemIds = "";

        if (!bookmarks.isEmpty()) {
            for (Iterator i = bookmarks.iterator(); i.hasNext(); ) {
                MemberBookmarkItem bookmark = (MemberBookmarkItem) i.next();
                int id = bookmark.getItemId();
                itemIds = itemIds + id + ",";
            }
            itemIds = itemIds.substring(0, itemIds.lastIndexOf(","));
        }

        // The join on the main-category flag attaches each item's primary category columns to its
        // row, so a bookmarked id with no main-category link returns no row. Repeated bookmark ids
        // do not repeat items, because IN tests membership only.
        String sql = "SELECT * FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY"
                + " WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID"
                + " AND CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = '"
                + "Y' AND CONTENT_ITEM"
                + ".ID IN (" + itemIds + ")";


        SQLiteDatabase database = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = database.rawQuery(sql, null);

        List list = new ArrayList();

        if (c.moveToFirst()) {
            do {
                list.add(new ContentItem(c));

            } while (c.moveToNext());
        }

        c.close();
        return list;

    }


    public List/*<ContentItem>*/ getItemsByQrHistory(List/*<QRCodeHistoryItem>*/ qrHistory) {
        String itemIds = "";

        if (!qrHistory.isEmpty()) {
            for (Iterator i = qrHistory.iterator(); i.hasNext(); ) {
                QRCodeHistoryItem history = (QRCodeHistoryItem) i.next();
                int id = history.getItemId();
                itemIds = itemIds + id + ",";
            }
            itemIds = itemIds.substring(0, itemIds.lastIndexOf(","));
        }

        // Same query as getItemsByBookmarks, fed with the item ids recorded in the QR-code history
        // entries.
        String sql = "SELECT * FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY"
                + " WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID"
                + " AND CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = '"
                + "Y' AND CONTENT_ITEM"
                + ".ID IN (" + itemIds + ")";

        SQLiteDatabase database = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor cursor = database.rawQuery(sql, null);

        List list = new ArrayList();

        if (cursor.moveToFirst()) {
            do {
                list.add(new ContentItem(cursor));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;

    }


    /**
     * Holder idiom: the instance is created lazily and only once, on the first getInstance call.
     */
    private static abstract class ContentLookupHolder {
        public static ContentLookup instance = new ContentLookup();
    }

    private ContentLookup() {
        // private constructor to prevent other instances
    }

}
