/*
 * Keeps a set of item ids in the IS_NEW table of the separate database returned by
 * getIsNewDatabase, read with getNewItemIds and extended with markItemAsNew, through one lazily
 * created instance.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.List;

public class NewItemDao {

    private static class SingletonHolder {
        public static NewItemDao instance = new NewItemDao();
    }

    public static NewItemDao getInstance() {
        return SingletonHolder.instance;
    }

    private NewItemDao() {

    }

    /**
     * Returns every stored ITEM_ID as an Integer in the order SQLite scans the table, since the
     * query has no ORDER BY; the list is empty when the table has no rows.
     */
    public List getNewItemIds() {
        String sql = "SELECT * FROM IS_NEW";

        List itemIds = new ArrayList();
        Cursor cursor = ServerDataBaseHelper.getInstance().getIsNewDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("ITEM_ID"));
                itemIds.add(id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        LogController.log("isNewList " + itemIds);
        return itemIds;
    }

    public void markItemAsNew(int itemId) {
        // inserts the id only if it is not stored yet
        String sql = "INSERT INTO IS_NEW (ITEM_ID) " +
                "SELECT \"" + itemId + "\" " +
                "WHERE NOT EXISTS (" +
                "SELECT 1 FROM IS_NEW WHERE ITEM_ID= " + "\"" + itemId + "\"" + ")";
        // Calling markItemAsNew(42) twice still leaves one row for 42, because on the second call
        // the NOT EXISTS check finds the first insert.
        ServerDataBaseHelper.getInstance().getIsNewDatabase().execSQL(sql);
        LogController.log("insertClick" + itemId);
    }

}
