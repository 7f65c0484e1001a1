/*
 * Abstract base that gives its subclasses a lookup of a till record by POS id in the QR-code
 * database.
 */
package app.pos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.TillId;

public abstract class TillIdLookup {

    /**
     * The id is bound as a query argument. When several rows match, the last one is kept, and null
     * is returned when none match. The cursor is closed before returning.
     */
    public TillId findTillIdByPosId(String posId) {

        String rawQuery = "SELECT * FROM TILL_ID WHERE POS_ID = ?;";

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getQrcodeDatabase();
        Cursor cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(posId)});
        TillId tillId = null;
        if (cursor.moveToFirst()){
            do{
                tillId = new TillId(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("store_code")),
                        cursor.getString(cursor.getColumnIndex("store_name")),
                        cursor.getString(cursor.getColumnIndex("store_till")),
                        cursor.getString(cursor.getColumnIndex("pos_id"))

                );
            }while(cursor.moveToNext());
        }
        cursor.close();
        return tillId;
    }

}
