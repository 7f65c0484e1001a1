/*
 * Looks up the selectable options of one kind in the main database and returns them as
 * ContentSelection objects, one per row, in SEQUENCE order.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the registration choices (country, gender, month, skin type) from CONTENT_SELECTION.
 */
public class ContentSelectionType {

    public enum ContentType {
        COUNTRY, GENDER, MONTH, SKIN
    }

    private static class SingletonHolder {
        public static ContentSelectionType instance = new ContentSelectionType();
    }

    public static ContentSelectionType getInstance() {
        return SingletonHolder.instance;
    }

    private ContentSelectionType() {

    }

    /**
     * Rows whose SELECTION_TYPE is the enum name, e.g. "GENDER", in SEQUENCE order.
     */
    public List<ContentSelection> getSelections(ContentType type) {
        String sql = "SELECT * FROM CONTENT_SELECTION WHERE SELECTION_TYPE = ? ORDER BY SEQUENCE";

        List<ContentSelection> selections = new ArrayList<>();
        // The enum does not override toString, so each constant yields its own name. That value is
        // bound as a query parameter rather than pasted into the SQL.
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{type.toString()});
        // When no rows match, the result is an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                // Column indexes are looked up again for every row, and the constructor receives
                // the titles in ZH, SC, EN order.
                selections.add(new ContentSelection(cursor.getInt(cursor.getColumnIndex("ID")),
                        cursor.getString(cursor.getColumnIndex("SELECTION_TYPE")),
                        cursor.getString(cursor.getColumnIndex("CODE")),
                        cursor.getString(cursor.getColumnIndex("TITLE_ZH")),
                        cursor.getString(cursor.getColumnIndex("TITLE_SC")),
                        cursor.getString(cursor.getColumnIndex("TITLE_EN")),
                        cursor.getInt(cursor.getColumnIndex("SEQUENCE"))
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return selections;
    }

}
