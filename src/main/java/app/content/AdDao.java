/*
 * Reads from the main database the single advertisement whose publish window contains the current
 * local time, through a lazily created singleton.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.AdObject;
import com.cyvetec.iloyalty.util.LogController;

public class AdDao {

    public static AdDao getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this holder class only on the first getInstance call, so the single
     * instance is created lazily and only once.
     */
    private static abstract class InstanceHolder {

        public static AdDao instance = new AdDao();
    }

    private AdDao(){};

    public AdObject getAd() {
        final Cursor cursor;
        final String sql =
                "SELECT * FROM AD WHERE " +
                        " (PUBLISH_START_DATETIME IS null or PUBLISH_START_DATETIME <= datetime('now','localtime'))" +
                        " AND (PUBLISH_END_DATETIME IS null or PUBLISH_END_DATETIME >= datetime('now','localtime')) " +
                        " LIMIT 1 ";

        LogController.log("XXX AD SQL:" + sql);
        AdObject ad = null;
        cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        // LIMIT 1 leaves at most one row, so the loop builds at most one AdObject; when no row
        // matches, the method returns null.
        if (cursor.moveToFirst()) {
            do {
                ad = new AdObject(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ad;
    }
}
