/*
 * Loads key-value parameters from the local database each time it is called. The hotline entry is
 * kept in this singleton. Every other key that maps to a setting key is copied into the shared
 * setting map of AppState.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.util.DatabaseUtil;

import app.resources.AppConfig;
import app.resources.AppState;

/**
 * Reads SYSTEM_PARAM of the main database: the HOTLINE row gives the hotline number, and every
 * row whose KEY_NAME is a setting key goes into AppState's setting map.
 */
public class HotlineConfig {

    private static class SingletonHolder {
        public static HotlineConfig instance = new HotlineConfig();
    }

    public static HotlineConfig getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Kept across calls: if a later load finds no HOTLINE row, the earlier number remains.
     */
    private String hotlineNumber;

    private HotlineConfig() {

    }

    /**
     * Keys that are neither HOTLINE nor a setting key are skipped. A later row with the same key
     * replaces the earlier value.
     */
    public void loadConfig() {
        String sql = "SELECT KEY_NAME, VALUE FROM SYSTEM_PARAM";

        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String keyName = cursor.getString(cursor.getColumnIndex("KEY_NAME"));
                String value = cursor.getString(cursor.getColumnIndex("VALUE"));
                if ("HOTLINE".equals(keyName)) {
                    hotlineNumber = value;
                } else {
                    // A null result from systemParamMapping marks a key with no matching setting,
                    // and that key is skipped.
                    AppConfig.SettingKey settingKey = DatabaseUtil.systemParamMapping(keyName);
                    if (settingKey != null) {
                        // Writes into the map that AppState returns, so an existing entry for the
                        // same setting is overwritten.
                        AppState.getInstance().getSettingMap().put(settingKey, value);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Null until loadConfig has read a HOTLINE row.
     */
    public String getHotlineNumber() {
        return hotlineNumber;
    }

}
