/*
 * Reads content items, home entries and sections from the main database through one lazily created
 * instance. Item queries join CONTENT_ITEM to its section through CONTENT_ITEM_CATEGORY and keep
 * only rows whose item and section are both published and inside their optional start and end
 * window at local time now. getContentSections applies the same window to sections alone, and
 * isHomeItem applies none. Id lists are joined into an IN clause, and the home listing is passed
 * through filterPromotedItems, which drops items tied to a non-public promotion. Each method opens
 * a fresh cursor, copies every row into a model object and closes the cursor before returning.
 */
package app.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemHome;
import com.cyvetec.iloyalty.pojo.ContentItemPromotion;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The main purpose of this class is to handle all the content data related transaction
 */

public class ContentDao {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, on the
     * first call to getInstance, and class initialization guarantees that creation happens once
     * even across threads.
     */
    private static class SingletonHolder {
        public static ContentDao instance = new ContentDao();
    }

    public static ContentDao getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so the holder's instance is the only one that exists.
     */
    private ContentDao() {

    }

    /**
     * Removes the items that belong to a non-public promotion from the result for displaying on HOME
     */
    private List filterPromotedItems(List items) {

        List promotionItems = new ArrayList();
        // Loads every promotion row marked IS_PUBLIC = 'N' that has a matching item; the join with
        // CONTENT_ITEM leaves out promotions whose item is not in that table.
        String sql = "SELECT " +
                "CONTENT_ITEM_PROMOTION.*, CONTENT_ITEM.DEEPLINK_TO_GO " +
                "FROM CONTENT_ITEM_PROMOTION, CONTENT_ITEM " +
                "WHERE CONTENT_ITEM_PROMOTION.IS_PUBLIC = 'N' AND CONTENT_ITEM_PROMOTION.ITEM_ID = CONTENT_ITEM.ID;";

        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        // moveToFirst returns false on an empty result, so the do-while body never runs on a
        // cursor with no rows; the same pattern is used by every query here.
        if (cursor.moveToFirst()) {
            do {
                promotionItems.add(new ContentItemPromotion(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Precondition: every element of items must be a ContentItemHome, because the loop casts
        // each one. The list is changed in place and the same list object is returned.
        Iterator iterator = items.listIterator();
        while (iterator.hasNext()) {
            ContentItemHome contentItemHome = (ContentItemHome) iterator.next();
            Boolean haveRemoved = false;
            // Checks every promotion for each item, so the cost is items times promotions; an item
            // matched by several promotions is still removed only once.
            for (ContentItemPromotion item : (ArrayList<ContentItemPromotion>) promotionItems) {

                if (item.getItemId() == contentItemHome.getId()) {
                    haveRemoved = true;
                }
            }

            if (haveRemoved) {
                // Removing through the iterator rather than the list avoids
                // ConcurrentModificationException. Example: items with ids 5, 8, 9 and a
                // non-public promotion on 8 leave 5 and 9, in their original order.
                iterator.remove();
            }
        }
        return items;
    }

    /**
     * Returns the item with this id, joined through its main category (MAIN_CATEGORY_IND = 'Y'),
     * when both the item and its section are published and in window; otherwise null. The aliases
     * give the section's and the item's same-named columns distinct names in the cursor, since
     * SELECT * alone returns several columns called TITLE_EN, URL_LINK_EN and so on.
     */
    public ContentItem getContentItemById(int id) {
        // datetime('now','localtime') yields the device's local time as text of the form
        // YYYY-MM-DD HH:MM:SS, and a null start or end leaves that side of the window open.
        String sql = "SELECT *, " +
                "CONTENT_SECTION.TITLE_ZH AS CONTENT_SECTION_TITLE_ZH," +
                "CONTENT_SECTION.TITLE_SC AS CONTENT_SECTION_TITLE_SC, " +
                "CONTENT_SECTION.TITLE_EN AS CONTENT_SECTION_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH, " +
                "CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC, " +
                "CONTENT_ITEM.URL_LINK_ZH AS CONTENT_ITEM_URL_ZH, " +
                "CONTENT_ITEM.URL_LINK_SC AS CONTENT_ITEM_URL_SC, " +
                "CONTENT_ITEM.URL_LINK_EN AS CONTENT_ITEM_URL_EN, " +
                "CONTENT_ITEM.PUBLISH_START_DATETIME AS PUBLISH_START_DATETIME, " +
                "CONTENT_ITEM.PUBLISH_END_DATETIME AS PUBLISH_END_DATETIME " +
                "FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY, CONTENT_SECTION " +
                "WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID AND " +
                "CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = 'Y' AND " +
                "CONTENT_SECTION.ID = CONTENT_ITEM_CATEGORY.SECTION_ID AND " +
                "CONTENT_ITEM.ID IN (" + id + ") AND " +
                "CONTENT_SECTION.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_SECTION.PUBLISH_START_DATETIME IS null or CONTENT_SECTION.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_SECTION.PUBLISH_END_DATETIME IS null or CONTENT_SECTION.PUBLISH_END_DATETIME >= datetime('now','localtime')) AND " +
                "CONTENT_ITEM.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now','localtime')) ";

        SQLiteDatabase mainDatabase = ServerDataBaseHelper.getInstance().getMainDatabase();
        ContentItem contentItem = null;
        Cursor cursor = mainDatabase.rawQuery(sql, null);
        // If several rows match, for example two main-category links for the same item, each pass
        // overwrites contentItem and the last row wins.
        if (cursor.moveToFirst()) {
            do {
                contentItem = new ContentItem(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentItem;
    }

    /**
     * Same filters as getContentItemById for a list of Integer ids. Result order is whatever
     * SQLite returns, not the order of ids, and an id listed twice still yields its rows once.
     */
    public List getContentItemsByIds(List ids) {
        String idString = "";
        // Builds the IN list: [3, 7] becomes "3,7," and the substring up to the last comma leaves
        // "3,7". An empty list skips this block, so the clause becomes IN (), which SQLite accepts
        // as matching no rows.
        if (!ids.isEmpty()) {
            for (Iterator iterator = ids.iterator(); iterator.hasNext(); ) {
                // Each element must be an Integer; any other type throws ClassCastException here.
                Integer integer = (Integer) iterator.next();
                idString += integer + ",";
            }
            idString = idString.substring(0, idString.lastIndexOf(","));
        }

        String sql = "SELECT *, " +
                "CONTENT_SECTION.TITLE_ZH AS CONTENT_SECTION_TITLE_ZH," +
                "CONTENT_SECTION.TITLE_SC AS CONTENT_SECTION_TITLE_SC, " +
                "CONTENT_SECTION.TITLE_EN AS CONTENT_SECTION_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH, " +
                "CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC, " +
                "CONTENT_ITEM.URL_LINK_ZH AS CONTENT_ITEM_URL_ZH, " +
                "CONTENT_ITEM.URL_LINK_SC AS CONTENT_ITEM_URL_SC, " +
                "CONTENT_ITEM.URL_LINK_EN AS CONTENT_ITEM_URL_EN, " +
                "CONTENT_ITEM.PUBLISH_START_DATETIME AS PUBLISH_START_DATETIME, " +
                "CONTENT_ITEM.PUBLISH_END_DATETIME AS PUBLISH_END_DATETIME " +
                "FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY, CONTENT_SECTION " +
                "WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID AND " +
                "CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = 'Y' AND " +
                "CONTENT_SECTION.ID = CONTENT_ITEM_CATEGORY.SECTION_ID AND " +
                "CONTENT_ITEM.ID IN (" + idString + ") AND " +
                "CONTENT_SECTION.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_SECTION.PUBLISH_START_DATETIME IS null or CONTENT_SECTION.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_SECTION.PUBLISH_END_DATETIME IS null or CONTENT_SECTION.PUBLISH_END_DATETIME >= datetime('now','localtime')) AND " +
                "CONTENT_ITEM.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now','localtime')) ";

        List contentItems = new ArrayList();
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                contentItems.add(new ContentItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentItems;
    }

    /**
     * Unlike the other id lookups, this query has no MAIN_CATEGORY_IND condition, so an item
     * linked to several categories in published sections comes back once per link, with rows
     * ordered by that link's CONTENT_ITEM_CATEGORY.SEQUENCE.
     */
    public List<ContentItem> getSortedContentItems(List ids) {
        String idString = "";
        // Builds the same comma-separated list as getContentItemsByIds but with a StringBuilder;
        // for example [4, 2] gives "4,2".
        StringBuilder sb = new StringBuilder();
        if (!ids.isEmpty()) {
            for (Iterator iterator = ids.iterator(); iterator.hasNext(); ) {
                Integer integer = (Integer) iterator.next();
                sb.append(integer);
                sb.append(",");
            }
            LogController.log("getContentItem idString " + idString);
            idString = sb.toString().substring(0, sb.toString().lastIndexOf(","));
        }

        String sql = "SELECT *, " +
                "CONTENT_SECTION.TITLE_ZH AS CONTENT_SECTION_TITLE_ZH," +
                "CONTENT_SECTION.TITLE_SC AS CONTENT_SECTION_TITLE_SC, " +
                "CONTENT_SECTION.TITLE_EN AS CONTENT_SECTION_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH, " +
                "CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC, " +
                "CONTENT_ITEM.URL_LINK_ZH AS CONTENT_ITEM_URL_ZH, " +
                "CONTENT_ITEM.URL_LINK_SC AS CONTENT_ITEM_URL_SC, " +
                "CONTENT_ITEM.URL_LINK_EN AS CONTENT_ITEM_URL_EN, " +
                "CONTENT_ITEM.PUBLISH_START_DATETIME AS PUBLISH_START_DATETIME, " +
                "CONTENT_ITEM.PUBLISH_END_DATETIME AS PUBLISH_END_DATETIME " +
                "FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY, CONTENT_SECTION " +
                "WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID AND " +
                "CONTENT_SECTION.ID = CONTENT_ITEM_CATEGORY.SECTION_ID AND " +
                "CONTENT_ITEM.ID IN (" + idString + ") AND " +
                "CONTENT_SECTION.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_SECTION.PUBLISH_START_DATETIME IS null or CONTENT_SECTION.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_SECTION.PUBLISH_END_DATETIME IS null or CONTENT_SECTION.PUBLISH_END_DATETIME >= datetime('now','localtime')) AND " +
                "CONTENT_ITEM.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now','localtime')) " +
                "ORDER BY CONTENT_ITEM_CATEGORY.SEQUENCE";

        List<ContentItem> contentItems = new ArrayList<>();
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                contentItems.add(new ContentItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentItems;
    }

    /**
     * Returns published, in-window sections that hold at least one home item through that item's
     * main category, ordered by the section's SEQUENCE. Because of the IN subquery, each section
     * appears once however many home items it has.
     */
    public List getContentSections() {
        String sql = "SELECT * FROM CONTENT_SECTION " +
                "WHERE ID IN (SELECT CONTENT_ITEM_CATEGORY.SECTION_ID FROM CONTENT_ITEM_HOME, CONTENT_ITEM_CATEGORY WHERE CONTENT_ITEM_HOME.ITEM_ID = CONTENT_ITEM_CATEGORY.ITEM_ID AND CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = 'Y') AND " +
                "CONTENT_SECTION.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_SECTION.PUBLISH_START_DATETIME IS null or CONTENT_SECTION.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_SECTION.PUBLISH_END_DATETIME IS null or CONTENT_SECTION.PUBLISH_END_DATETIME >= datetime('now','localtime')) ORDER BY SEQUENCE";

        List contentSections = new ArrayList();
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                contentSections.add(new ContentSection(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentSections;
    }

    /**
     * Home listing: joins each home entry to its item and main-category section and aliases the
     * home row's ITEM_DISPLAY_TYPE. GROUP BY CONTENT_ITEM.ID keeps one row per item even when it
     * has several home or category rows, and rows are ordered by CONTENT_ITEM_HOME.SEQUENCE.
     */
    public List getHomeContentItems() {
        String sql = "SELECT *, " +
                "CONTENT_SECTION.TITLE_ZH AS CONTENT_SECTION_TITLE_ZH," +
                "CONTENT_SECTION.TITLE_SC AS CONTENT_SECTION_TITLE_SC, " +
                "CONTENT_SECTION.TITLE_EN AS CONTENT_SECTION_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH, " +
                "CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC, " +
                "CONTENT_ITEM.URL_LINK_ZH AS CONTENT_ITEM_URL_ZH, " +
                "CONTENT_ITEM.URL_LINK_SC AS CONTENT_ITEM_URL_SC, " +
                "CONTENT_ITEM.URL_LINK_EN AS CONTENT_ITEM_URL_EN, " +
                "CONTENT_ITEM_HOME.ITEM_DISPLAY_TYPE AS CONTENT_ITEM_HOME_ITEM_DISPLAY_TYPE, " +
                "CONTENT_ITEM.PUBLISH_START_DATETIME AS PUBLISH_START_DATETIME, " +
                "CONTENT_ITEM.PUBLISH_END_DATETIME AS PUBLISH_END_DATETIME " +
                "FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY, CONTENT_SECTION, CONTENT_ITEM_HOME " +
                "WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID AND " +
                "CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = 'Y' AND " +
                "CONTENT_ITEM.ID = CONTENT_ITEM_HOME.ITEM_ID AND " +
                "CONTENT_SECTION.ID = CONTENT_ITEM_CATEGORY.SECTION_ID AND " +
                "CONTENT_SECTION.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_SECTION.PUBLISH_START_DATETIME IS null or CONTENT_SECTION.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_SECTION.PUBLISH_END_DATETIME IS null or CONTENT_SECTION.PUBLISH_END_DATETIME >= datetime('now','localtime')) AND " +
                "CONTENT_ITEM.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now','localtime')) " +
                "GROUP BY CONTENT_ITEM.ID ORDER BY CONTENT_ITEM_HOME.SEQUENCE";

        List contentItems = new ArrayList();
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // ContentItemHome objects are built here because filterPromotedItems casts every
                // element to that type.
                contentItems.add(new ContentItemHome(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The list is filtered in place, so items of non-public promotions never reach the caller.
        return filterPromotedItems(contentItems);
    }

    /**
     * Same query and id-list building as getContentItemsByIds, but it builds ContentItemHome
     * objects. It selects no CONTENT_ITEM_HOME columns and applies no promotion filter.
     */
    public List getContentItemHomes(List ids) {
        String idString = "";
        if (!ids.isEmpty()) {
            for (Iterator iterator = ids.iterator(); iterator.hasNext(); ) {
                Integer integer = (Integer) iterator.next();
                idString += integer + ",";
            }
            idString = idString.substring(0, idString.lastIndexOf(","));
        }

        String sql = "SELECT *, " +
                "CONTENT_SECTION.TITLE_ZH AS CONTENT_SECTION_TITLE_ZH," +
                "CONTENT_SECTION.TITLE_SC AS CONTENT_SECTION_TITLE_SC, " +
                "CONTENT_SECTION.TITLE_EN AS CONTENT_SECTION_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH, " +
                "CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC, " +
                "CONTENT_ITEM.URL_LINK_ZH AS CONTENT_ITEM_URL_ZH, " +
                "CONTENT_ITEM.URL_LINK_SC AS CONTENT_ITEM_URL_SC, " +
                "CONTENT_ITEM.URL_LINK_EN AS CONTENT_ITEM_URL_EN, " +
                "CONTENT_ITEM.PUBLISH_START_DATETIME AS PUBLISH_START_DATETIME, " +
                "CONTENT_ITEM.PUBLISH_END_DATETIME AS PUBLISH_END_DATETIME " +
                "FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY, CONTENT_SECTION " +
                "WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID AND " +
                "CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = 'Y' AND " +
                "CONTENT_SECTION.ID = CONTENT_ITEM_CATEGORY.SECTION_ID AND " +
                "CONTENT_ITEM.ID IN (" + idString + ") AND " +
                "CONTENT_SECTION.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_SECTION.PUBLISH_START_DATETIME IS null or CONTENT_SECTION.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_SECTION.PUBLISH_END_DATETIME IS null or CONTENT_SECTION.PUBLISH_END_DATETIME >= datetime('now','localtime')) AND " +
                "CONTENT_ITEM.PUBLISH_STATUS = 'publish' AND " +
                "(CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now','localtime')) AND " +
                "(CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now','localtime')) ";

        List contentItems = new ArrayList();
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                contentItems.add(new ContentItemHome(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentItems;
    }

    /**
     * True when at least one CONTENT_ITEM_HOME row points at an item with this id. Publish status
     * and window are not checked, so an unpublished item in the home table still counts.
     */
    public boolean isHomeItem(int itemId) {
        String sql = "SELECT ITEM_ID FROM CONTENT_ITEM, CONTENT_ITEM_HOME WHERE CONTENT_ITEM.ID = CONTENT_ITEM_HOME.ITEM_ID AND CONTENT_ITEM.ID = " + itemId;

        List itemIds = new ArrayList();
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Only whether the list is empty matters to the result; the collected ids are not
                // returned.
                itemIds.add(cursor.getInt(cursor.getColumnIndex("ITEM_ID")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return !itemIds.isEmpty();
    }

}
