/*
 * Serves content browsing queries over the main database through one lazily created instance: an
 * item by its main category, the section ids and published categories linked to an item or a
 * section, and the published item lists. The two list queries, getContentItems and
 * getItemsBySectionId, copy each cursor row into a ContentItem and then pass the list to
 * removePromotedItems, which loads the non-public promotions and drops matching items in place.
 * Neither list query requires the main category, so an item linked to several categories appears
 * once per link. Every method closes its cursor before returning.
 */
package app.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemPromotion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The main purpose of this class is to handle all the database transaction of content data
 *
 * Read-only queries over the main database for content items, their sections and categories, with
 * items from non-public promotions filtered out.
 */
public class ContentItemDao {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        public static ContentItemDao instance = new ContentItemDao();
    }

    public static ContentItemDao getInstance() {
        return SingletonHolder.instance;
    }

    private ContentItemDao() {

    }


    /**
     * Returns the item joined to its main-category row, with no publish or window check, or null
     * when there is none. SQLite reads the double-quoted "Y" as the string 'Y' because no column
     * has that name, and if several rows match, the last one wins.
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


    /**
     * Lists SECTION_ID from every category row of the item, main or not, with no publish check, so
     * a section linked twice shows up twice. The list holds Integer values.
     */
    public List getSectionIdsByItemId(final int itemId) {
        final List sectionIds;
        final String sql = "SELECT SECTION_ID FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID AND CONTENT_ITEM.ID = " + itemId;
        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        sectionIds = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                sectionIds.add(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return sectionIds;
    }

    /**
     * Returns published, in-window categories used by any item row in the given section, ordered
     * by SEQUENCE; the IN subquery yields each category once.
     */
    public List getCategoriesBySectionId(final int sectionId) {
        final List categories;
        final String sql = "SELECT * FROM CONTENT_CATEGORY " +
                "WHERE ID IN (SELECT CONTENT_ITEM_CATEGORY.CATEGORY_ID " +
                "FROM CONTENT_ITEM_CATEGORY " +
                "WHERE CONTENT_ITEM_CATEGORY.SECTION_ID = " + sectionId + ") " +
                "AND CONTENT_CATEGORY.PUBLISH_STATUS = 'publish' " +
                "AND (CONTENT_CATEGORY.PUBLISH_START_DATETIME IS null or CONTENT_CATEGORY.PUBLISH_START_DATETIME <= datetime('now','localtime')) " +
                "AND (CONTENT_CATEGORY.PUBLISH_END_DATETIME IS null or CONTENT_CATEGORY.PUBLISH_END_DATETIME >= datetime('now','localtime')) " +
                "ORDER BY SEQUENCE";

        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        categories = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                categories.add(new ContentCategory(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categories;
    }

    /**
     * All published, in-window items in published sections, ordered by
     * CONTENT_ITEM_CATEGORY.SEQUENCE. Its publish-time aliases are
     * CONTENT_ITEM_PUBLISH_START_DATETIME and CONTENT_ITEM_PUBLISH_END_DATETIME, unlike
     * ContentDao's PUBLISH_START_DATETIME, and it selects no URL aliases.
     */
    public List getContentItems(){
        final List contentItems;

        final String sql = "SELECT *," +
                " CONTENT_SECTION.TITLE_ZH AS CONTENT_SECTION_TITLE_ZH," +
                " CONTENT_SECTION.TITLE_SC AS CONTENT_SECTION_TITLE_SC," +
                " CONTENT_SECTION.TITLE_EN AS CONTENT_SECTION_TITLE_EN," +
                " CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN," +
                " CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH," +
                " CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC," +
                " CONTENT_ITEM.PUBLISH_START_DATETIME AS CONTENT_ITEM_PUBLISH_START_DATETIME," +
                " CONTENT_ITEM.PUBLISH_END_DATETIME AS CONTENT_ITEM_PUBLISH_END_DATETIME" +

                " FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY, CONTENT_SECTION" +

                " WHERE" +
                " CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID" +
                " AND CONTENT_ITEM_CATEGORY.SECTION_ID =  CONTENT_SECTION.ID " +
                " AND CONTENT_SECTION.PUBLISH_STATUS = 'publish'" +
                " AND (CONTENT_SECTION.PUBLISH_START_DATETIME IS null" +
                " or CONTENT_SECTION.PUBLISH_START_DATETIME <= datetime('now','localtime'))" +
                " AND (CONTENT_SECTION.PUBLISH_END_DATETIME IS null" +
                " or CONTENT_SECTION.PUBLISH_END_DATETIME >= datetime('now','localtime'))" +
                " AND CONTENT_ITEM.PUBLISH_STATUS = 'publish'" +
                " AND (CONTENT_ITEM.PUBLISH_START_DATETIME IS null" +
                " or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now','localtime'))" +
                " AND (CONTENT_ITEM.PUBLISH_END_DATETIME IS null" +
                " or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now','localtime'))" +
                " ORDER BY CONTENT_ITEM_CATEGORY.SEQUENCE";

                final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
                contentItems = new ArrayList<ContentItem>();
                if (cursor.moveToFirst()) {
                    do {
                        contentItems.add(new ContentItem(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Promotion filtering runs after the cursor is closed and changes this list in
                // place.
                return removePromotedItems(contentItems);
            }

            /**
             * Same as getContentItems but limited to one section id, and it also selects the
             * URL_LINK aliases.
             */
            public List getItemsBySectionId(final int sectionId){
                final List items;
        final String sql = "SELECT *," +
                " CONTENT_SECTION.TITLE_ZH AS CONTENT_SECTION_TITLE_ZH," +
                " CONTENT_SECTION.TITLE_SC AS CONTENT_SECTION_TITLE_SC," +
                " CONTENT_SECTION.TITLE_EN AS CONTENT_SECTION_TITLE_EN," +

                " CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN," +
                " CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH," +
                " CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC," +

                " CONTENT_ITEM.URL_LINK_ZH AS CONTENT_ITEM_URL_ZH," +
                " CONTENT_ITEM.URL_LINK_SC AS CONTENT_ITEM_URL_SC," +
                " CONTENT_ITEM.URL_LINK_EN AS CONTENT_ITEM_URL_EN," +
                " CONTENT_ITEM.PUBLISH_START_DATETIME AS CONTENT_ITEM_PUBLISH_START_DATETIME," +
                " CONTENT_ITEM.PUBLISH_END_DATETIME AS CONTENT_ITEM_PUBLISH_END_DATETIME" +

                " FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY, CONTENT_SECTION" +

                " WHERE" +
                " CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID" +
                " AND CONTENT_SECTION.ID = " + sectionId +
                " AND CONTENT_ITEM_CATEGORY.SECTION_ID =  CONTENT_SECTION.ID " +
                " AND CONTENT_SECTION.PUBLISH_STATUS = 'publish'" +
                " AND (CONTENT_SECTION.PUBLISH_START_DATETIME IS null" +
                " or CONTENT_SECTION.PUBLISH_START_DATETIME <= datetime('now','localtime'))" +
                " AND (CONTENT_SECTION.PUBLISH_END_DATETIME IS null" +
                " or CONTENT_SECTION.PUBLISH_END_DATETIME >= datetime('now','localtime'))" +
                " AND CONTENT_ITEM.PUBLISH_STATUS = 'publish'" +
                " AND (CONTENT_ITEM.PUBLISH_START_DATETIME IS null" +
                " or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now','localtime'))" +
                " AND (CONTENT_ITEM.PUBLISH_END_DATETIME IS null" +
                " or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now','localtime'))" +
                " ORDER BY CONTENT_ITEM_CATEGORY.SEQUENCE";

        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        items = new ArrayList<ContentItem>();
        if (cursor.moveToFirst()) {
            do {
                items.add(new ContentItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
                return removePromotedItems(items);
            }

            // drops items that belong to non-public promotions
            private List removePromotedItems(List contentItems) {
                // Non-public promotions whose item exists in CONTENT_ITEM, the same query as
                // ContentDao's filterPromotedItems.
                final String sql = "SELECT CONTENT_ITEM_PROMOTION.*, CONTENT_ITEM.DEEPLINK_TO_GO FROM CONTENT_ITEM_PROMOTION, CONTENT_ITEM WHERE CONTENT_ITEM_PROMOTION.IS_PUBLIC = 'N' AND CONTENT_ITEM_PROMOTION.ITEM_ID = CONTENT_ITEM.ID;";
                final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
                final List promotions = new ArrayList();
                if (cursor.moveToFirst()) {
                    do {
                        promotions.add(new ContentItemPromotion(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Each element must be a ContentItem because of the cast below, and removal goes
                // through the ListIterator so the list can shrink during the walk. Example: items
                // 1, 2, 2 with a non-public promotion on 2 leave only 1.
                ListIterator itemIterator = contentItems.listIterator();

                while(itemIterator.hasNext()) {
                    ContentItem contentItem = (ContentItem)itemIterator.next();
                    Boolean is = Boolean.valueOf(false);
                    Iterator promotionIterator = promotions.iterator();

                    // Scans all promotions for every item, so the cost is items times promotions.
                    while(promotionIterator.hasNext()) {
                        ContentItemPromotion promotion = (ContentItemPromotion)promotionIterator.next();
                        if(promotion.getItemId() == contentItem.getId()) {
                            is = Boolean.valueOf(true);
                        }
                    }

                    if(is.booleanValue()) {
                        itemIterator.remove();
                    }
                }

                return contentItems;
            }
}
