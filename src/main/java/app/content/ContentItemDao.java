package app.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;

/**
 * The main purpose of this class is to handle all the database transaction of content data
 */
public class ContentItemDao {

    private static class SingletonHolder {
        public static ContentItemDao instance = new ContentItemDao();
    }

    public static ContentItemDao getInstance() {
        return SingletonHolder.instance;
    }

    private ContentItemDao() {

    }


    /**
     * Returns the item joined with its main category row only. If several rows match, the last one
     * wins. Returns null when none match. No publish checks are applied.
     */
    public ContentItem getMainCategoryItem(int id) {
        String sql = "SELECT * FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID AND CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = \"Y\" AND CONTENT_ITEM.ID = " + id;

        SQLiteDatabase mainDatabase = ServerDataBaseHelper.getInstance().getMainDatabase();
        ContentItem contentItem = null;
        Cursor cursor = mainDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                contentItem = new ContentItem(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentItem;
    }


}
