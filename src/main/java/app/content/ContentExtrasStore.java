/*
 * Reads auxiliary content rows from the main server database through one shared instance: a
 * category's parent id, the images of a set of items, and the ordered user guides. Each method
 * builds its SQL and runs it with rawQuery. It then maps the matching cursor rows to its result
 * and closes the cursor before returning.
 */
package app.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.Image;
import com.cyvetec.iloyalty.pojo.UserGuide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentExtrasStore {

    public static ContentExtrasStore getInstance() {
        return ContentExtrasStoreHolder.instance;
    }

    public int getParentCategoryId(int itemId) {
        String sql = "SELECT PARENT_ID FROM CONTENT_CATEGORY"
                + " WHERE ID = " + itemId;

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        int parentId = -1;

        // When several rows match, each pass overwrites parentId, so the last row wins; with no
        // matching row the result stays -1.
        if (c.moveToFirst()) {
            do {
                parentId = c.getInt(c.getColumnIndex("PARENT_ID"));
            } while (c.moveToNext());
        }

        c.close();
        return parentId;
    }

    public List/*<Image>*/ getImagesByItemIds(List/*<Integer>*/ itemIds) {
        String itemIdList = "";

        if (!itemIds.isEmpty()) {

            // Joins the ids with commas: for [3, 7] the loop yields "3,7," and the substring below
            // cuts at the last comma to give "3,7". An empty input list leaves the string empty,
            // so the IN clause reads "()".
            for (Iterator i = itemIds.iterator(); i.hasNext(); ) {
                int id = (Integer) i.next();
                itemIdList = itemIdList + id + ",";
            }
            itemIdList = itemIdList.substring(0, itemIdList.lastIndexOf(","));
        }

        String sql = "SELECT * FROM CONTENT_ITEM_IMAGE WHERE ITEM_ID IN (" + itemIdList + ")";

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        List list = new ArrayList();

        if (c.moveToFirst()) {
            do {
                list.add(new Image(c));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }


    public List/*<UserGuide>*/ getUserGuides() {
        String sql = "SELECT * FROM USER_GUIDE"
                + " ORDER BY SEQUENCE";

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        List list = new ArrayList();

        if (c.moveToFirst()) {
            do {
                list.add(new UserGuide(c));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * This holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and the JVM's class initialization creates it only once.
     */
    private static abstract class ContentExtrasStoreHolder {
        public static ContentExtrasStore instance = new ContentExtrasStore();
    }

    private ContentExtrasStore() {
        // private constructor to prevent other instances
    }

}
