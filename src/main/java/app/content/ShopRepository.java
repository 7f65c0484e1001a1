/*
 * Reads shops from the main SQLite database through one join of content item, category link and
 * shop rows. Each public lookup appends its own filters to the shared query and binds its values
 * to "?" placeholders. It then hands the SQL to queryShops, which turns every result row into a
 * ContentItemShop. Section listings also add the publish window filter, while lookups by shop code
 * skip it and keep only the main category row. Category lookups are passed on to
 * ContentCategoryDao.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.GPReward;
import com.cyvetec.iloyalty.pojo.GPRewardItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Shops are content items with a CONTENT_ITEM_SHOP row. The shop table is selected last, so ID is
 * the shop row id and ITEM_ID the content item id; SECTION_ID and CATEGORY_ID come from the item's
 * CONTENT_ITEM_CATEGORY row.
 */
public class ShopRepository {

    /**
     * The category columns are picked by name rather than with a star, so that table's own ITEM_ID
     * and other columns do not join the result row. Every caller appends clauses that start with
     * AND, which is why the text ends after a complete WHERE condition and a trailing space.
     */
    private static final String SHOP_QUERY = "SELECT CONTENT_ITEM.*, " +
            "CONTENT_ITEM_CATEGORY.SECTION_ID AS SECTION_ID, " +
            "CONTENT_ITEM_CATEGORY.CATEGORY_ID AS CATEGORY_ID, " +
            "CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND AS MAIN_CATEGORY_IND, " +
            "CONTENT_ITEM_CATEGORY.ITEM_DISPLAY_TYPE AS ITEM_DISPLAY_TYPE, " +
            "CONTENT_ITEM_CATEGORY.RANKING AS RANKING, " +
            "CONTENT_ITEM_CATEGORY.SEQUENCE AS SEQUENCE, " +
            "CONTENT_ITEM_SHOP.* " +
            "FROM CONTENT_ITEM, CONTENT_ITEM_CATEGORY, CONTENT_ITEM_SHOP " +
            "WHERE CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID " +
            "AND CONTENT_ITEM_SHOP.ITEM_ID = CONTENT_ITEM.ID ";

    /**
     * A null start or end date leaves that side of the window open. The bounds are compared as
     * text with SQLite's local "YYYY-MM-DD HH:MM:SS" time, so they only order correctly when
     * stored in that format.
     */
    private static final String PUBLISHED = "AND CONTENT_ITEM.PUBLISH_STATUS = 'publish' " +
            "AND (CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
            "AND (CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now', 'localtime')) ";

    /**
     * The holder class delays creating the instance until the first getInstance call, and the
     * JVM's class initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        public static ShopRepository instance = new ShopRepository();
    }

    public static ShopRepository getInstance() {
        return SingletonHolder.instance;
    }

    private ShopRepository() {

    }

    /**
     * Rows come back in cursor order, and the result is an empty list, never null, when nothing
     * matches. Each ContentItemShop reads the cursor's current row, so it is built before
     * moveToNext advances.
     */
    private List<ContentItemShop> queryShops(String sql, String[] args) {
        List<ContentItemShop> shops = new ArrayList<>();
        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            do {
                shops.add(new ContentItemShop(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shops;
    }

    /**
     * One "?" per value, e.g. 3 values give "?,?,?".
     */
    private String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        // A count of 0 gives an empty string.
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    /**
     * Published shops of the section, in category SEQUENCE order.
     */
    public List<ContentItemShop> getShops(int sectionId) {
        String sql = SHOP_QUERY + PUBLISHED +
                "AND CONTENT_ITEM_CATEGORY.SECTION_ID = ? " +
                "ORDER BY CONTENT_ITEM_CATEGORY.SEQUENCE";
        return queryShops(sql, new String[]{String.valueOf(sectionId)});
    }

    /**
     * Like getShops, limited to the shops of a pickup group. shopIds is the comma list of
     * OnlineStoreSqlManager.getPickupShopIds, e.g. "4,7,9", holding the shops' item ids.
     */
    public List<ContentItemShop> getPickupShops(int sectionId, String shopIds) {
        // Trace with section 12 and "4, 7": split gives "4" and " 7", which are trimmed into args
        // {"12","4","7"}, and placeholders(2) gives "?,?". The section id goes first because its
        // "?" comes before the IN list in the SQL.
        String[] ids = shopIds.split(",");
        String[] args = new String[ids.length + 1];
        args[0] = String.valueOf(sectionId);
        for (int i = 0; i < ids.length; i++) {
            args[i + 1] = ids[i].trim();
        }
        String sql = SHOP_QUERY + PUBLISHED +
                "AND CONTENT_ITEM_CATEGORY.SECTION_ID = ? " +
                "AND CONTENT_ITEM_SHOP.ITEM_ID IN (" + placeholders(ids.length) + ") " +
                "ORDER BY CONTENT_ITEM_CATEGORY.SEQUENCE";
        return queryShops(sql, args);
    }

    /**
     * The shop with this SHOP_CODE under its main category, published or not, since it only names
     * a shop of a past purchase or a till. Null when none matches.
     */
    public ContentItemShop getShopByCode(String shopCode) {
        // Without a category filter the join yields one row per category row of the item, and
        // MAIN_CATEGORY_IND = 'Y' keeps only the main one. If several shops still match, the first
        // row returned is kept.
        String sql = SHOP_QUERY +
                "AND CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = 'Y' " +
                "AND CONTENT_ITEM_SHOP.SHOP_CODE = ?";
        List<ContentItemShop> shops = queryShops(sql, new String[]{shopCode});
        return shops.isEmpty() ? null : shops.get(0);
    }

    /**
     * A till's store code is the shop's SHOP_CODE.
     */
    public ContentItemShop findShopByStoreCode(String storeCode) {
        return getShopByCode(storeCode);
    }

    /**
     * The shops named by the reward items' shop codes, each once.
     */
    public List<ContentItemShop> getShopsForReward(GPReward gpReward) {
        // The linked set drops repeated codes while keeping first-seen order, so the placeholder
        // count below equals the number of bound values.
        Set<String> shopCodes = new LinkedHashSet<>();
        for (Iterator iterator = gpReward.getGpRewardItemList().iterator(); iterator.hasNext(); ) {
            shopCodes.add(((GPRewardItem) iterator.next()).getShopCode());
        }
        String sql = SHOP_QUERY +
                "AND CONTENT_ITEM_CATEGORY.MAIN_CATEGORY_IND = 'Y' " +
                "AND CONTENT_ITEM_SHOP.SHOP_CODE IN (" + placeholders(shopCodes.size()) + ")";
        return queryShops(sql, shopCodes.toArray(new String[0]));
    }

    /**
     * The root categories of the shop section.
     */
    public List<ContentCategory> getParentCategories(int sectionId) {
        return ContentCategoryDao.getInstance().getRootCategoriesBySection(sectionId);
    }

    /**
     * The direct children of each parent, parent by parent. A parent not in the table, such as
     * the "all" entry ShopFragment adds, has none.
     */
    public List<ContentCategory> getSubCategories(List parentCategories) {
        List<ContentCategory> subCategories = new ArrayList<>();
        // Each element of the raw list is cast as it is read, and the children are appended in the
        // order of their parents.
        for (Iterator iterator = parentCategories.iterator(); iterator.hasNext(); ) {
            ContentCategory parent = (ContentCategory) iterator.next();
            subCategories.addAll(ContentCategoryDao.getInstance().getSubCategories(parent.getId(), parent.getSectionId()));
        }
        return subCategories;
    }

}
