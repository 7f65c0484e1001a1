/*
 * Queries the main database for content categories and for the products attached to their items,
 * building each result row into an object in a new list. Every query keeps only rows marked
 * 'publish' whose start and end times, when set, enclose the device's local current time; a null
 * bound leaves that side open. getContentItemProductsByCategories takes ContentCategory objects,
 * such as those the root and sub-category queries return, which links the category lookups to the
 * product lookup. All access goes through one lazily created instance.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentCategoryDao {

    public static ContentCategoryDao getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this holder on first access, so the instance is created lazily and only
     * once.
     */
    private static abstract class InstanceHolder {

        private static ContentCategoryDao instance = new ContentCategoryDao();
    }

    private ContentCategoryDao(){}

    public List getContentItemProductsByCategories(List categories) {
        final List contentItems;
        // Stays empty when no categories are given, so the query becomes IN (), which SQLite
        // accepts and treats as matching no rows, giving an empty list.
        String catIds= "";

        //if there are categories, use them for query
        if (!categories.isEmpty()) {
            for (Iterator catIterator = categories.iterator(); catIterator.hasNext(); ) {
                catIds += ((ContentCategory) catIterator.next()).getId() + ",";
            }

            // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
            catIds = catIds.substring(0, catIds.lastIndexOf(","));
        }

        LogController.log("getContentItemProductList  " + catIds);

        // SELECT * across three joined tables repeats column names such as ID, so the aliases give
        // the product id, the item id and the item's IS_NEW flag fixed names. Rows come ordered by
        // category, then by SEQUENCE.
        final String sql = "SELECT *, CONTENT_ITEM_PRODUCT.ID AS PRODUCT_ID,  CONTENT_ITEM.IS_NEW AS IS_NEW,  CONTENT_ITEM.ID AS ITEM_ID " +
                "FROM CONTENT_ITEM_CATEGORY, CONTENT_ITEM, CONTENT_ITEM_PRODUCT " +
                "WHERE CONTENT_ITEM_CATEGORY.ITEM_ID = CONTENT_ITEM.ID " +
                "AND CONTENT_ITEM_CATEGORY.CATEGORY_ID IN (" + catIds + ") " +
                "AND CONTENT_ITEM_PRODUCT.ITEM_ID = CONTENT_ITEM.ID " +
                "AND CONTENT_ITEM.PUBLISH_STATUS = 'publish' " +
                "AND (CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
                "AND (CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now', 'localtime')) " +
                "order by CATEGORY_ID,SEQUENCE";

        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        contentItems = new ArrayList<ContentItemProduct>();
        // An empty cursor skips the loop, and the list is returned empty, never null.
        if (cursor.moveToFirst()) {
            do {
                contentItems.add(new ContentItemProduct(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentItems;
    }

    public List getRootCategoriesBySection(int id) {
        final List rootCategories;
        // A PARENT_ID of -1 selects top-level categories; the section id is appended directly into
        // the SQL text, and results are ordered by SEQUENCE.
        final String sql = "SELECT * FROM CONTENT_CATEGORY " +
                "WHERE CONTENT_CATEGORY.PARENT_ID = -1 " +
                "AND CONTENT_CATEGORY.SECTION_ID = " + id +" " +
                "AND CONTENT_CATEGORY.PUBLISH_STATUS = 'publish' " +
                "AND (CONTENT_CATEGORY.PUBLISH_START_DATETIME IS null or CONTENT_CATEGORY.PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
                "AND (CONTENT_CATEGORY.PUBLISH_END_DATETIME IS null or CONTENT_CATEGORY.PUBLISH_END_DATETIME >= datetime('now', 'localtime')) " +

                "ORDER BY SEQUENCE";

        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        rootCategories = new ArrayList<ContentCategory>();
        if (cursor.moveToFirst()) {
            do {
                rootCategories.add(new ContentCategory(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return rootCategories;
    }

    public List getContentItemProductsBySection(int id){
        final List contentItems;
        // Joins each item to its categories and products and requires both the item and the linked
        // category to be published and inside their time windows. GROUP BY CONTENT_ITEM.ID
        // collapses an item linked to several categories or products into one row, so each item
        // appears once. The aliases keep the item's titles and the product id apart from
        // same-named columns of the other tables.
        final String sql = "SELECT *, CONTENT_ITEM_PRODUCT.ID AS PRODUCT_ID, CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN, " +
                "CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH, CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC " +
                "FROM CONTENT_ITEM_CATEGORY, CONTENT_ITEM, CONTENT_CATEGORY, CONTENT_ITEM_PRODUCT " +
                "WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID " +

                "AND CONTENT_CATEGORY.ID = CONTENT_ITEM_CATEGORY.CATEGORY_ID " +

                "AND CONTENT_ITEM_PRODUCT.ITEM_ID = CONTENT_ITEM.ID " +
                "AND CONTENT_ITEM_CATEGORY.SECTION_ID = " + id + " " +
                "AND CONTENT_ITEM.PUBLISH_STATUS = 'publish' " +
                "AND (CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
                "AND (CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now', 'localtime')) " +
                "AND CONTENT_CATEGORY.PUBLISH_STATUS = 'publish' " +
                "AND (CONTENT_CATEGORY.PUBLISH_START_DATETIME IS null or CONTENT_CATEGORY.PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
                "AND (CONTENT_CATEGORY.PUBLISH_END_DATETIME IS null or CONTENT_CATEGORY.PUBLISH_END_DATETIME >= datetime('now', 'localtime')) " +
                "GROUP BY CONTENT_ITEM.ID";
        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        contentItems = new ArrayList<ContentItemProduct>();
        if (cursor.moveToFirst()) {
            do {
                contentItems.add(new ContentItemProduct(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contentItems;
    }

    public List getSubCategories(int id, int sectionId) {
        final List categories;
        // Returns the children of category id within section sectionId, using the same publish
        // filters as the root query. A child is returned only if its own status and window pass;
        // the parent's state is not checked here.
        final String sql = "SELECT * FROM CONTENT_CATEGORY " +
                "WHERE CONTENT_CATEGORY.PARENT_ID = " + id + " " +
                "AND CONTENT_CATEGORY.SECTION_ID = " + sectionId + " " +
                "AND CONTENT_CATEGORY.PUBLISH_STATUS = 'publish' " +
                "AND (CONTENT_CATEGORY.PUBLISH_START_DATETIME IS null or CONTENT_CATEGORY.PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
                "AND (CONTENT_CATEGORY.PUBLISH_END_DATETIME IS null or CONTENT_CATEGORY.PUBLISH_END_DATETIME >= datetime('now', 'localtime')) " +

                "ORDER BY CONTENT_CATEGORY.SEQUENCE";
        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        categories = new ArrayList<ContentCategory>();
        if (cursor.moveToFirst()) {
            do {
                categories.add(new ContentCategory(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return categories;
    }
}
