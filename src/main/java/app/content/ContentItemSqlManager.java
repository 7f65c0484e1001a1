/*
 * Resolves content items from the main database for two callers. One looks up a gift by its code.
 * The other turns purchase record items into product-code entries, preferring the stored row for
 * each code and falling back to one built from the record itself. Both run a joined query through
 * ServerDataBaseHelper's main database, build objects from cursor rows and close the cursor before
 * returning. A single shared instance is reached through getInstance.
 */
package app.content;

import android.database.Cursor;
import android.text.TextUtils;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentItemGift;
import com.cyvetec.iloyalty.pojo.ContentItemProductCode;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryRecordItem;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentItemSqlManager {

	public static ContentItemSqlManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private ContentItemSqlManager() {
	}

	/**
	 * The JVM's class initialisation creates the instance the first time getInstance reads this
	 * holder.
	 */
	private static abstract class InstanceHolder {
		public static ContentItemSqlManager INSTANCE = new ContentItemSqlManager();
	}

	public ContentItemGift getGiftByCode(final String giftcode) {
		// The item titles are aliased so they stay distinct from same-named columns of the other
		// joined tables. A gift only matches if its item also has a category row.
		String sql = "SELECT *, " +
					"CONTENT_ITEM.TITLE_EN AS CONTENT_ITEM_TITLE_EN, " +
					"CONTENT_ITEM.TITLE_ZH AS CONTENT_ITEM_TITLE_ZH, " +
					"CONTENT_ITEM.TITLE_SC AS CONTENT_ITEM_TITLE_SC " +
				"FROM CONTENT_ITEM, " +
					"CONTENT_ITEM_GIFT, " +
					"CONTENT_ITEM_CATEGORY " +
				"WHERE CONTENT_ITEM.ID = CONTENT_ITEM_GIFT.ITEM_ID " +
				"AND CONTENT_ITEM_CATEGORY.ITEM_ID = CONTENT_ITEM.ID " +
				"AND CONTENT_ITEM_GIFT.GIFT_CODE = ? ";
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(giftcode)});
		
		ContentItemGift r = null;
		
		// Each row overwrites r, so the last matching row is returned, or null when the code
		// matches nothing.
		if(cursor.moveToFirst()){
			do{
				ContentItemGift contentItemPackage = new ContentItemGift(cursor);
                r = contentItemPackage;
			}while(cursor.moveToNext());
		}
		cursor.close();

		return r ;	
	}

	// Maps purchase record items to product codes, using the database entry when one exists.
	public List getProductCodesForItems(final List aItems) {
        // Builds one ? placeholder per record and binds each item code, then drops the trailing
        // comma, so codes [A, B] give IN (?,?). With an empty input nothing is appended and the IN
        // list stays empty.
        String itemCodes = "";
        List<String> itemCodeArgs = new ArrayList<String>();

        if (!aItems.isEmpty()) {
            for (Iterator i = aItems.iterator(); i.hasNext(); ) {
                itemCodes += "?,";
                itemCodeArgs.add(String.valueOf(((PurchaseHistoryRecordItem) i.next()).getItemCode()));
            }
            itemCodes = itemCodes.substring(0, itemCodes.lastIndexOf(","));
        }

        String sql = "SELECT *, CONTENT_ITEM_PRODUCT_CODE.ID AS PRODUCT_CODE_ID " +
                "FROM CONTENT_ITEM_PRODUCT_CODE, CONTENT_ITEM, CONTENT_ITEM_CATEGORY " +
                "WHERE CONTENT_ITEM_PRODUCT_CODE.ITEM_ID = CONTENT_ITEM.ID " +
                "AND CONTENT_ITEM_CATEGORY.ITEM_ID = CONTENT_ITEM.ID " +
                "AND CONTENT_ITEM_PRODUCT_CODE.PRODUCT_CODE IN (" + itemCodes + ")";

        Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, itemCodeArgs.toArray(new String[itemCodeArgs.size()]));

        List<ContentItemProductCode> productCodeList = new ArrayList<ContentItemProductCode>();
        List<ContentItemProductCode> productCodeListResult = new ArrayList<ContentItemProductCode>();
        List<ContentItemProductCode> productCodeDbList = new ArrayList<ContentItemProductCode>();

        if (cursor.moveToFirst()) {
            do {
                ContentItemProductCode contentItemPackage = new ContentItemProductCode(cursor, true);
                productCodeDbList.add(contentItemPackage);
            } while (cursor.moveToNext());
        }

        // First pass: one entry per record in input order, taken from the stored row with the same
        // code or else built from the record.
        for (PurchaseHistoryRecordItem recordItem : (List<PurchaseHistoryRecordItem>) aItems) {
            boolean itemExist = false;
            ContentItemProductCode tempProductCode = new ContentItemProductCode(recordItem);
            for (final ContentItemProductCode iPcCode : productCodeDbList) {
                if (iPcCode.getProductCode().equals(tempProductCode.getProductCode())) {
                    itemExist = true;
                    // Rereading the row at the matched entry's index gives each record a new
                    // object, so two records with the same code do not share one entry.
                    cursor.moveToPosition(productCodeDbList.indexOf(iPcCode));
                    productCodeList.add(new ContentItemProductCode(cursor, true));
                    break;
                }
            }
            if (!itemExist) productCodeList.add(tempProductCode);
        }

        // The result list starts empty, so this pass runs whenever the input is non-empty. An
        // empty input returns an empty list.
        if (productCodeListResult.size() != aItems.size()) {
            for (PurchaseHistoryRecordItem recordItem : (List<PurchaseHistoryRecordItem>) aItems) {
                int resultItemIndex = -1;
                // The first matching entry at or after this record's position is used, so duplicate
                // item codes in the input each resolve to their own entry.
                for (int i = 0; i < productCodeList.size(); i++) {
                    // Example: records [A, B, A] with only A stored give [A(db), B(record),
                    // A(db)]. Record 0 matches index 0, record 1 index 1 and record 2 index 2.
                    if (resultItemIndex == -1 && i >= productCodeListResult.size() && recordItem.getItemCode().equals(productCodeList.get(i).getProductCode())) {
                        resultItemIndex = i;
                    }
                    LogController.log("content Item Product Code: " + productCodeList.get(i).getItemId());
                }
                if (resultItemIndex != -1) {
                    ContentItemProductCode tmpProductCode1 = productCodeList.get(resultItemIndex);

                    // If any of the three titles is blank, all three are replaced from the record,
                    // and the SC title takes the Chinese name, like ZH.
                    if (TextUtils.isEmpty(tmpProductCode1.getTitleEN()) || TextUtils.isEmpty(tmpProductCode1.getTitleZH()) || TextUtils.isEmpty(tmpProductCode1.getTitleSC())) {
                        tmpProductCode1.setTitleEN(recordItem.getItemNameEng());
                        tmpProductCode1.setTitleZH(recordItem.getItemNameChi());
                        tmpProductCode1.setTitleSC(recordItem.getItemNameChi());
                    }

                    // The quantity is set on this record's own entry, so each occurrence keeps
                    // its own quantity.
                    tmpProductCode1.setItemQty(recordItem.getItemQty());
                    productCodeListResult.add(tmpProductCode1);
                } else {
                    productCodeListResult.add(new ContentItemProductCode(recordItem));
                }
            }
        }

        cursor.close();
        return productCodeListResult;
    }
}
