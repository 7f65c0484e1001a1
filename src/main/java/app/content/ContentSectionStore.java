/*
 * Provides the content sections shown in the app, read from the main server database and filtered
 * for visibility. getSections loads every section in SEQUENCE order and first applies the
 * per-app-version publish overrides from getPublishStatusMap. Sections without an override are
 * judged by their own publish status and period. The result is cached in the instance for later
 * calls, and hasHardcodeStore also reads it. The remaining methods look up single sections or
 * section groups directly, without filtering or caching.
 */
package app.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.resources.AppConfig;
import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.ContentSectionVersion;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentSectionStore {
    /**
     * Cached result of getSections. It is null until the first call and then reused by every later
     * call on the shared instance, so database changes after that point do not reach getSections.
     */
    private List sections = null;

    public static ContentSectionStore getInstance() {
        return SectionStoreHolder.instance;
    }

    public List/*<ContentSection>*/ getSections() {
        // Once filled, the cached list is returned as is, even when it is empty.
        if (sections != null) return sections;

        String sql = "SELECT * FROM CONTENT_SECTION ORDER BY SEQUENCE";
        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);

        // publish status override
        Map publishStatusOverride = getPublishStatusMap();

        List list = new ArrayList();

        if (c.moveToFirst()) {
            do {
                ContentSection section = new ContentSection(c);

                // override the default publish status
                // 1. override 2. default
                if (publishStatusOverride.containsKey(section.getId())) {
                    boolean status = (Boolean) publishStatusOverride.get(section.getId());
                    if (status) {
                        list.add(section);
                    }
                } else {
                    // Without an override, every section is kept outside the live environment; in
                    // the live environment a section needs status "publish" and isInPublishPeriod
                    // true for the current time.
                    Date now = new Date();
                    boolean isHardcodeStore = section.getContentType().equals(ContentSection.ContentType.HARDCODE_STORE);

                    if ((!AppConfig.isLiveEnvironment() || ("publish".equals(section.getPublishStatus()) && section.isInPublishPeriod(now)))
                            && (!isHardcodeStore || isHardcodeStore)) {
                        list.add(section);
                    }
                }
            } while (c.moveToNext());
        }

        c.close();
        sections = list;
        return sections;
    }

    public ContentSection getSectionByContentType(String contentType) {
        String sql = "SELECT * "
                + "FROM CONTENT_SECTION"
                + " WHERE CONTENT_TYPE = ?";
        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        // The content type is passed as a bound argument rather than spliced into the SQL; the
        // last matching section wins, and null means none matched.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(contentType)});
        ContentSection section = null;
        if (c.moveToFirst()) {
            do {
                section = new ContentSection(c);

            } while (c.moveToNext());
        }


        c.close();

        return section;
    }

    public ContentSection getSectionById(int sectionId) {
        String sql = "SELECT * "
                + "FROM CONTENT_SECTION"
                + " WHERE ID = " + sectionId;
        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        ContentSection section = null;
        if (c.moveToFirst()) {
            do {
                section = new ContentSection(c);

            } while (c.moveToNext());
        }

        c.close();

        return section;
    }

    /**
     * Builds each ContentSectionGroup from explicit columns; with no ORDER BY, the list follows
     * the order SQLite returns rows in, not SEQUENCE.
     */
    public List/*<ContentSectionGroup>*/ getOrders() {
        String sql = "SELECT * FROM "
                + "CONTENT_SECTION_GROUP";

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        List list = new ArrayList();

        if (c.moveToFirst()) {
            do {
                ContentSectionGroup sectionGroup = new ContentSectionGroup(
                        c.getInt(c.getColumnIndex("ID")),
                        c.getString(c.getColumnIndex("TITLE_ZH")),
                        c.getString(c.getColumnIndex("TITLE_SC")),
                        c.getString(c.getColumnIndex("TITLE_EN")),
                        c.getInt(c.getColumnIndex("SEQUENCE")),
                        false
                );

                list.add(sectionGroup);
            } while (c.moveToNext());
        }

        c.close();

        return list;
    }


    protected Map getPublishStatusMap() {
        // The app's version name selects which override rows apply to this build.
        String versionName = AndroidApplication.instance.getVersionName();

        Map map = new HashMap();

        // Checks sqlite_master first, so a database without CONTENT_SECTION_VERSION yields an
        // empty map instead of running a query on a missing table.
        String checkTableQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name='CONTENT_SECTION_VERSION'";
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(checkTableQuery, null);
        boolean hasTable = cursor.getCount() > 0;
        cursor.close();

        if (hasTable) {
            String select = "SELECT * FROM CONTENT_SECTION_VERSION WHERE DEVICE_TYPE = 'ANDROID' AND VERSION = '%s'";
            String sql = String.format(select, versionName);
            Cursor cursor2 = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);

            // Only "publish" and "unpublish" create entries, and any other status is skipped; a
            // later row for the same section overwrites an earlier one.
            while (cursor2.moveToNext()) {
                ContentSectionVersion csv = new ContentSectionVersion(cursor2);
                String status = csv.getPublishStatus();

                if ("publish".equals(status)) {
                    map.put(csv.getSectionId(), true);
                } else if ("unpublish".equals(status)) {
                    map.put(csv.getSectionId(), false);
                }
            }
            cursor2.close();
        }

        return map;
    }

    /**
     * Looks only at the filtered, cached list from getSections, so a HARDCODE_STORE section hidden
     * by the publishing rules counts as absent.
     */
    public boolean hasHardcodeStore() {
        List<ContentSection> sectionList = getSections();
        for (ContentSection section: sectionList) {
            if (section.getContentType().equals(ContentSection.ContentType.HARDCODE_STORE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call.
     */
    private static abstract class SectionStoreHolder {
        public static ContentSectionStore instance = new ContentSectionStore();
    }

    private ContentSectionStore() {
    }
}
