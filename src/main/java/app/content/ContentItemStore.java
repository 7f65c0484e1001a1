/*
 * Loads the pieces of a content item's detail from the main server database: its category, ordered
 * description blocks, gift, product and promotion rows, related items and the section it belongs
 * to. Each method takes an item or category id, splices it into the SQL, and turns cursor rows
 * into the matching object. Single-object lookups differ when nothing matches: most return null,
 * while the promotion lookup returns an empty object. Each method closes its cursor before
 * returning.
 */
package app.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemDescription;
import com.cyvetec.iloyalty.pojo.ContentItemGift;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentItemPromotion;
import com.cyvetec.iloyalty.pojo.ContentRelatedItem;
import com.cyvetec.iloyalty.pojo.ContentSection;

import java.util.ArrayList;
import java.util.List;

public class ContentItemStore {

    public static ContentItemStore getInstance() {
        return ContentItemStoreHolder.instance;
    }

    public ContentCategory getCategoryById(int itemId) {
        String sql = "SELECT * "
                + "FROM CONTENT_CATEGORY"
                + " WHERE ID = " + itemId + " ";

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        ContentCategory category = null;

        // If the id matched more than one row, the loop keeps the last one; when no row matches,
        // null is returned.
        if (c.moveToFirst()) {
            do {
                category = new ContentCategory(c);

            } while (c.moveToNext());
        }

        c.close();
        return category;
    }

    public List/*<ContentItemDescription>*/ getItemDescriptions(int itemId) {
        String sql = "SELECT * "
                + "FROM CONTENT_ITEM_DESCRIPTION"
                + " WHERE CONTENT_ITEM_DESCRIPTION.ITEM_ID = " + itemId
                + " ORDER BY SEQUENCE";

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        List list = new ArrayList();

        // Rows arrive already sorted by SEQUENCE, so list order is display order; an item with no
        // descriptions yields an empty list.
        if (c.moveToFirst()) {
            do {
                list.add(new ContentItemDescription(c));
            } while (c.moveToNext());
        }

        c.close();
        return list;

    }

    public ContentItemGift getItemGift(int itemId) {
        String sql = "SELECT * FROM CONTENT_ITEM_GIFT"
                + " WHERE ITEM_ID = " + itemId;

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        ContentItemGift itemGift = null;

        // As with the category lookup, the last matching row wins and no match returns null.
        if (c.moveToFirst()) {
            do {
                itemGift = new ContentItemGift(c, true);

            } while (c.moveToNext());
        }

        c.close();
        return itemGift;

    }

    public ContentItemProduct getItemProduct(int itemId) {
        // The extra aliases give PRODUCT_ID and IS_NEW fixed names even though the joined tables
        // share column names. CONTENT_ITEM is joined to the product row by item id, and only the
        // first row of the combined result is used.
        String sql = "SELECT *, CONTENT_ITEM_PRODUCT.ID AS PRODUCT_ID"
                + ",  CONTENT_ITEM.IS_NEW AS IS_NEW"
                + " FROM CONTENT_ITEM_PRODUCT, CONTENT_ITEM"
                + "  WHERE CONTENT_ITEM_PRODUCT.ITEM_ID = " + itemId
                + " AND CONTENT_ITEM_PRODUCT.ITEM_ID = CONTENT_ITEM.ID";

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);

        // Only the first joined row is read, and the cursor is closed on both branches, so a
        // missing product still releases it before null is returned.
        if (c.moveToFirst()) {
            ContentItemProduct itemProduct = new ContentItemProduct(c, true);
            c.close();
            return itemProduct;
        }

        c.close();
        return null;
    }

    public ContentItemPromotion getItemPromotion(int itemId) {
        // The join with CONTENT_ITEM adds only DEEPLINK_TO_GO to the promotion columns, and a
        // promotion whose item row is missing produces no row.
        String sql = "SELECT CONTENT_ITEM_PROMOTION.*, CONTENT_ITEM.DEEPLINK_TO_GO"
                + " FROM CONTENT_ITEM_PROMOTION, CONTENT_ITEM"
                + " WHERE CONTENT_ITEM_PROMOTION.ITEM_ID = " + itemId
                + " AND CONTENT_ITEM_PROMOTION.ITEM_ID = CONTENT_ITEM.ID";

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        // Starts from an empty promotion, so callers get a non-null object even when the item has
        // no promotion row; a match replaces it, with the last row winning.
        ContentItemPromotion itemPromotion = new ContentItemPromotion();

        if (c.moveToFirst()) {
            do {
                itemPromotion = new ContentItemPromotion(c);

            } while (c.moveToNext());
        }

        c.close();
        return itemPromotion;
    }


    public List/*<ContentRelatedItem>*/ getRelatedItems(int itemId) {
        // Returns the items linked to this one that are currently visible. The related item and
        // its section must both have PUBLISH_STATUS 'publish' and start and end times that are
        // null or bracket the current local time. Only item-category links flagged as the main
        // category are joined. The aliases pin section, item, category and title columns to fixed
        // names despite the four-table join.
        String sql = "SELECT " +
                " *, cir.RELATED_SECTION_ID AS RELATED_SECTION_ID" +
                ",  cir.RELATED_ITEM_ID AS RELATED_ITEM_ID" +
                ",  cic.CATEGORY_ID AS CATEGORY_ID" +
                ",  cs.ID AS SECTION_ID" +
                ",  cs.CONTENT_TYPE AS CONTENT_TYPE " +
                ",  cic.ITEM_DISPLAY_TYPE AS ITEM_DISPLAY_TYPE" +
                ", ci.TITLE_ZH AS TITLE_ZH" +
                ", ci.TITLE_SC AS TITLE_SC" +
                ", ci.TITLE_EN AS TITLE_EN" +
                " from CONTENT_ITEM as ci, CONTENT_RELATED_ITEM as cir, CONTENT_ITEM_CATEGORY as cic, CONTENT_SECTION as cs " +
                " where " +
                " ci.ID = cir.RELATED_ITEM_ID" +
                "  and cs.ID = cir.RELATED_SECTION_ID" +
                "  and cic.ITEM_ID = ci.ID" +
                "  and cic.SECTION_ID = cs.ID" +
                "  and cic.MAIN_CATEGORY_IND = 'Y' " +
                " and ci.PUBLISH_STATUS = 'publish' " +
                " and (ci.PUBLISH_START_DATETIME is null or ci.PUBLISH_START_DATETIME <= datetime('now','localtime'))" +
                "  and (ci.PUBLISH_END_DATETIME is null or ci.PUBLISH_END_DATETIME >= datetime('now','localtime'))" +
                "  and cs.PUBLISH_STATUS = 'publish' " +
                " and (cs.PUBLISH_START_DATETIME is null or cs.PUBLISH_START_DATETIME <= datetime('now','localtime'))" +
                "  and (cs.PUBLISH_END_DATETIME is null or cs.PUBLISH_END_DATETIME >= datetime('now','localtime'))" +
                "  and cir.ITEM_ID = " + itemId;

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor c = db.rawQuery(sql, null);
        List list = new ArrayList();

        // Walks the cursor by its row count instead of by moveToNext's result; with zero rows the
        // list stays empty.
        int len = c.getCount();
        if (len != 0) {
            c.moveToFirst();

            for (int i = 0; i < len; i++) {
                list.add(new ContentRelatedItem(c));
                c.moveToNext();
            }
        }

        c.close();
        return list;
    }

    public ContentSection getMainSectionOfItem(int itemId) {
        // Only the item-category link flagged MAIN_CATEGORY_IND = 'Y' is used; if several such
        // links exist, the last row's section is returned, and null when none exist.
        String sql = "SELECT * "
                + "FROM CONTENT_ITEM_CATEGORY, CONTENT_SECTION"
                + " WHERE CONTENT_ITEM_CATEGORY.ITEM_ID = " + itemId
                + " AND CONTENT_ITEM_CATEGORY.SECTION_ID = "
                + "CONTENT_SECTION.ID"
                + " AND CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND"
                + " = 'Y'";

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

    public ContentSection getSectionOfItem(int itemId) {
        // Uses the same join as getMainSectionOfItem without the main-category filter, so an item
        // in several sections returns whichever matching row comes last.
        String sql = "SELECT * "
                + "FROM CONTENT_ITEM_CATEGORY, CONTENT_SECTION"
                + " WHERE CONTENT_ITEM_CATEGORY.ITEM_ID = " + itemId
                + " AND CONTENT_ITEM_CATEGORY.SECTION_ID = "
                + "CONTENT_SECTION.ID ";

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
     * Holder idiom: the instance is built once, on the first getInstance call.
     */
    private static abstract class ContentItemStoreHolder {
        public static ContentItemStore instance = new ContentItemStore();
    }

    private ContentItemStore() {
        // private constructor to prevent other instances
    }

}
