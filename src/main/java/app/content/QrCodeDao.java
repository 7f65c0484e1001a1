/*
 * Resolves QR code strings against the QRCODE table of the main database, mapping a code to its
 * item id, its content type, its published content item, or the CMS-typed code of the same item.
 * Every lookup binds its argument as a ? parameter and walks all result rows, keeping the last
 * one, so when several rows match, the last row read wins. A method returns null when nothing
 * matches, or an empty string for the CMS lookup.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.util.LogController;

public class QrCodeDao {

    public static QrCodeDao getInstance() {
        return InstanceHolder.instance;
    }

    private static abstract class InstanceHolder {

        public static QrCodeDao instance = new QrCodeDao();
    }

    private QrCodeDao(){};

    public String getCmsQrCodeByItemId(String qrCode) {

        String cmsQrCode = "";
        final Cursor cursor;
        // The subquery maps the given code to its ITEM_ID, and the outer query picks that item's
        // code whose CONTENT_TYPE is CMS. A code of any type therefore maps to its item's CMS
        // code.
        final String sql = "SELECT QRCODE from QRCODE WHERE CONTENT_TYPE = \"CMS\" AND ITEM_ID = (SELECT ITEM_ID FROM QRCODE WHERE QRCODE = ?)";

        LogController.log("getCMSQRCodeByItemId " + sql);
        cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(qrCode)});
        if (cursor.moveToFirst()) {
            do {
                cmsQrCode = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cmsQrCode;
    }

    public ContentItem getContentItemById(String itemId) {
        ContentItem item = null;
        String sql = "";
        final Cursor cursor;

        // The inner joins require the item to have both a QRCODE row and a category link; without
        // either, no row returns and item stays null. Only PUBLISH_STATUS is checked here, not the
        // publish dates.
        sql = "SELECT * FROM CONTENT_ITEM, QRCODE, CONTENT_ITEM_CATEGORY WHERE CONTENT_ITEM.ID = QRCODE.ITEM_ID " +
                "AND CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID " +
                "AND CONTENT_ITEM.ID = ? " +
                "AND CONTENT_ITEM.PUBLISH_STATUS = 'publish' ";

        LogController.log("getContentItemByQRCode " + sql);
        cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(itemId)});
        if (cursor.moveToFirst()) {
            do {

                item = new ContentItem(cursor);

            } while (cursor.moveToNext());
        }
        cursor.close();



        return item;
    }

    public ContentItem getContentItemByQrCode(String qrCode) {
        ContentItem item = null;
        String sql = "";
        final Cursor cursor;

        // Uses the same joins as getContentItemById but is keyed by the code text, so an item with
        // several codes is found by any of them.
        sql = "SELECT * FROM CONTENT_ITEM, QRCODE, CONTENT_ITEM_CATEGORY WHERE CONTENT_ITEM.ID = QRCODE.ITEM_ID " +
                "AND CONTENT_ITEM.ID = CONTENT_ITEM_CATEGORY.ITEM_ID " +
                "AND QRCODE.QRCODE = ? " +
                "AND CONTENT_ITEM.PUBLISH_STATUS = 'publish' ";

        LogController.log("getContentItemByQRCode " + sql);
        cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(qrCode)});
        if (cursor.moveToFirst()) {
            do {

                item = new ContentItem(cursor);

            } while (cursor.moveToNext());
        }
        cursor.close();



        return item;
    }

    public Integer getItemIdByQrCode(String qrCode) {
        // The Integer is boxed so that an unknown code yields null rather than a number.
        Integer itemId = null;
        String sql = "";
        final Cursor cursor;
        sql = "SELECT ITEM_ID FROM QRCODE WHERE QRCODE = ?";

        LogController.log("getItemIdByQRCode " + sql);
        cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(qrCode)});
        if (cursor.moveToFirst()) {
            do {
                itemId = cursor.getInt(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemId;
    }

    public String getQrCodeType(String qrCode) {
        String codeType = null;
        String sql = "";
        final Cursor cursor;
        sql = "SELECT Content_Type FROM QRCODE WHERE QRCODE = ?";

        LogController.log("getQRCodeType " + sql);
        cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(qrCode)});
        if (cursor.moveToFirst()) {
            do {
                codeType = cursor.getString(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return codeType;
    }
}
