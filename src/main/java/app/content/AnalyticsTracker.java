/*
 * Records user actions as rows in a local SQLite log table through the shared database helper, one
 * row per call. Every public logging method, whatever its name, ends in the six-argument
 * trackEvent, which stamps the row with the current time. The variants without a member id first
 * read it from the preferences. clearLogs and getLogCount act on the same table.
 */
package app.content;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import java.util.Date;

import app.resources.AppConfig;

/**
 * Writes the user activity log to the USER_LOG table of USER_LOG_DB.db. DataUploadApi uploads that
 * file whole, and the upload listeners clear the table afterwards.
 */
public class AnalyticsTracker {

    /**
     * The holder class is initialised on the first getInstance, so the tracker is created lazily
     * and only once; class initialisation guards concurrent first calls.
     */
    private static class SingletonHolder {
        public static AnalyticsTracker instance = new AnalyticsTracker();
    }

    public static AnalyticsTracker getInstance() {
        return SingletonHolder.instance;
    }

    private AnalyticsTracker() {

    }

    /**
     * Adds one row. Ids are stored as given, -1 meaning none; LOG_DATE is the local time as
     * "yyyy-MM-dd HH:mm:ss".
     */
    public void trackEvent(String memberId, String action, int sectionId, int categoryId, int itemId, String remarks) {
        ContentValues values = new ContentValues();
        values.put("MEMBER_ID", memberId);
        values.put("ACTION", action);
        values.put("SECTION_ID", sectionId);
        values.put("CATEGORY_ID", categoryId);
        values.put("ITEM_ID", itemId);
        values.put("REMARKS", remarks);
        values.put("LOG_DATE", AppConfig.dateFormat.format(new Date()));
        // The row id that insert returns is discarded; SQLiteDatabase.insert reports an error by
        // returning -1 rather than by throwing.
        ServerDataBaseHelper.getInstance().getUserLogDatabase().insert("USER_LOG", null, values);
    }

    /**
     * Same as above for the member stored in the preferences.
     */
    public void trackEvent(String action, int sectionId, int categoryId, int itemId, String remarks) {
        // The member id is read at call time, so an event is logged with whatever id the
        // preferences hold at that moment.
        trackEvent(SharedPreferenceHelper.getInstance().getMemberId(), action, sectionId, categoryId, itemId, remarks);
    }

    /**
     * These aliases add nothing; each one forwards its arguments unchanged and in the same order.
     */
    public void logEvent(String memberId, String action, int sectionId, int categoryId, int itemId, String remarks) {
        trackEvent(memberId, action, sectionId, categoryId, itemId, remarks);
    }

    public void logEvent(String action, int sectionId, int categoryId, int itemId, String remarks) {
        trackEvent(action, sectionId, categoryId, itemId, remarks);
    }

    public void logAction(String memberId, String action, int sectionId, int categoryId, int itemId, String remarks) {
        trackEvent(memberId, action, sectionId, categoryId, itemId, remarks);
    }

    public void logAction(String action, int sectionId, int categoryId, int itemId, String remarks) {
        trackEvent(action, sectionId, categoryId, itemId, remarks);
    }

    public void track(String memberId, String action, int sectionId, int categoryId, int itemId, String remarks) {
        trackEvent(memberId, action, sectionId, categoryId, itemId, remarks);
    }

    public void trackMemberEvent(String memberId, String action, int sectionId, int categoryId, int itemId, String remarks) {
        trackEvent(memberId, action, sectionId, categoryId, itemId, remarks);
    }

    public void logEventWithMember(String memberId, String action, int sectionId, int categoryId, int itemId, String remarks) {
        trackEvent(memberId, action, sectionId, categoryId, itemId, remarks);
    }

    /**
     * Keeps an online store log that could not be sent. Its ids come in the order of the
     * singleDataUploadV2.do call: item, section, category.
     */
    public void saveUserLog(String memberId, String action, int itemId, int sectionId, int categoryId, String remarks) {
        // Reorders the ids into trackEvent's section, category, item order. Example: itemId 7,
        // sectionId 2 and categoryId 3 are stored as SECTION_ID 2, CATEGORY_ID 3 and ITEM_ID 7.
        trackEvent(memberId, action, sectionId, categoryId, itemId, remarks);
    }

    /**
     * Deletes every row, once the file has been uploaded.
     */
    public void clearLogs() {
        // A null where clause deletes every row, while the table itself stays.
        ServerDataBaseHelper.getInstance().getUserLogDatabase().delete("USER_LOG", null, null);
    }

    public void clearUserLog() {
        clearLogs();
    }

    public int getLogCount() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(ServerDataBaseHelper.getInstance().getUserLogDatabase(), "USER_LOG");
    }

}
