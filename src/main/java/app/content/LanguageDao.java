package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.LanguageObject;

import app.resources.AppState;

public class LanguageDao {

    private static class SingletonHolder {
        public static LanguageDao instance = new LanguageDao();
    }

    public static LanguageDao getInstance() {
        return SingletonHolder.instance;
    }

    private LanguageDao() {

    }

    /**
     * Fills the shared language map in AppState, keyed by MESSAGE_ID. A later row with the same
     * key replaces the earlier entry, and existing keys not in the table are left untouched.
     */
    public void loadLanguageSheet() {
        String sql = "SELECT * FROM LANGUAGE_SHEET";

        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                LanguageObject languageObject = new LanguageObject(cursor.getInt(cursor.getColumnIndex("ID")),
                        cursor.getString(cursor.getColumnIndex("SECTION_NAME")),
                        cursor.getString(cursor.getColumnIndex("ITEM_NAME")),
                        cursor.getString(cursor.getColumnIndex("MESSAGE_ZH")),
                        cursor.getString(cursor.getColumnIndex("MESSAGE_SC")),
                        cursor.getString(cursor.getColumnIndex("MESSAGE_EN"))
                        );
                AppState.getInstance().getLanguageMap().put(cursor.getString(cursor.getColumnIndex("MESSAGE_ID")),languageObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }


}
