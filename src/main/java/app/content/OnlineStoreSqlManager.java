/*
 * Answers the online store's lookups against ServerDataBaseHelper's main database: categories,
 * products, payment rates, delivery options, e-invoice options and pickup groups. Each method
 * builds its SQL and runs one query; the delivery date and time lookups run up to four. It turns
 * each cursor row into an object and closes the cursor before returning. Numeric ids are written
 * into the SQL text, while string inputs are bound as arguments. Single-object lookups keep the
 * last row read: some return null when nothing matches, others a default-constructed object. A
 * single shared instance is reached through getInstance.
 */
package app.content;

import android.database.Cursor;

import app.resources.AppConfig;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemCategory;
import com.cyvetec.iloyalty.pojo.ContentItemDescription;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentItemStoreProduct;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.pojo.StoreDeliveryDate;
import com.cyvetec.iloyalty.pojo.StoreDeliveryOptionSelectType;
import com.cyvetec.iloyalty.pojo.StoreDeliverySelect;
import com.cyvetec.iloyalty.pojo.StoreDeliveryTime;
import com.cyvetec.iloyalty.pojo.StoreEInvoiceOption;
import com.cyvetec.iloyalty.pojo.StorePaymentRate;
import com.cyvetec.iloyalty.pojo.StorePickupGroup;
import com.cyvetec.iloyalty.pojo.StorePickupMapping;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.List;

public class OnlineStoreSqlManager {

	/**
	 * The JVM's class initialisation creates the instance the first time getInstance reads this
	 * holder.
	 */
	private static abstract class InstanceHolder {
		private static OnlineStoreSqlManager INSTANCE = new OnlineStoreSqlManager();
	}

	public static OnlineStoreSqlManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private OnlineStoreSqlManager() {
	}
	
	
	/**
	 * Searches the address from its most specific level to its broadest. Returns an empty list for
	 * a null address or when no level has a matching date row.
	 */
	public List getDeliveryDates(int optionId, DeliveryAddress address){
		List list = new ArrayList();
		
		if(address == null)
			return list;
		
		// types and values are parallel arrays: index i pairs a SELECT_TYPE with the address field
		// it is compared against.
		String types[] = {"STREET", "AREA", "CITY", "PROVINCE"};
		String values[] = {address.street, address.area, address.city, address.province};
		
		// From the most specific address level to the broadest; the first level with rows wins.
		for(int i=0; i<4; i++){
			// The option id and level name are written into the SQL text; only the address value
			// is bound as an argument.
			String sql = "SELECT* FROM STORE_DELIVERY_OPTION_DATE WHERE OPTION_ID = "+ optionId +" AND SELECT_TYPE = '"+ types[i] +"' AND SELECT_VALUE = ? ORDER BY SEQUENCE"; 
			
			LogController.log("SQL:" + sql);
			
			Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(values[i])});
			
			// An empty level closes its cursor and falls through to the next, broader level. A
			// level with rows fills the list in SEQUENCE order, and the break stops the search.
			// Example: no STREET rows but two AREA rows returns those two, and CITY and PROVINCE
			// are never queried.
			if(cursor.getCount() == 0){
				cursor.close();
				continue;
			}
			
			if(cursor.moveToFirst()){
				do{
					StoreDeliveryDate item = new StoreDeliveryDate(cursor);
					list.add(item);
				}while(cursor.moveToNext());
			}
			cursor.close();
			break;
		}
		return list;
	}
	
	
	/**
	 * Runs the same level-by-level search as getDeliveryDates over STORE_DELIVERY_OPTION_TIME
	 * rows, producing StoreDeliveryTime objects. It is empty for a null address or when no level
	 * matches.
	 */
	public List getDeliveryTimes(int optionId, DeliveryAddress address){
		List list = new ArrayList();
		
		if(address == null)
			return list;
		
		String types[] = {"STREET", "AREA", "CITY", "PROVINCE"};
		String values[] = {address.street, address.area, address.city, address.province};
		
		// From the most specific address level to the broadest; the first level with rows wins.
		for(int i=0; i<4; i++){
			String sql = "SELECT* FROM STORE_DELIVERY_OPTION_TIME WHERE OPTION_ID = "+ optionId +" AND SELECT_TYPE = '"+ types[i] +"' AND SELECT_VALUE = ? ORDER BY SEQUENCE"; 
			
			LogController.log("SQL:" + sql);
			
			Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(values[i])});
			
			if(cursor.getCount() == 0){
				cursor.close();
				continue;
			}
			
			if(cursor.moveToFirst()){
				do{
					StoreDeliveryTime item = new StoreDeliveryTime(cursor);
					list.add(item);
				}while(cursor.moveToNext());
			}
			cursor.close();
			break;
		}
		return list;
	}
	
	
	/**
	 * When several categories share the section, the last row wins; null when there are none.
	 */
	public ContentCategory getCategoryBySectionId(int sectionId){
		String sql = "SELECT * FROM CONTENT_CATEGORY WHERE SECTION_ID = " + sectionId;
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		ContentCategory r = null;
		if(cursor.moveToFirst()){
			do{
				ContentCategory contentCategory = new ContentCategory(cursor);
				r = contentCategory;
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		return r ;
	}
	
	
	/**
	 * Starts from an empty ContentItemCategory, so callers get a non-null object even when the
	 * item has no category row; otherwise the last row read.
	 */
	public ContentItemCategory getItemCategory(int itemId){
		
		String sql = "SELECT * FROM CONTENT_ITEM_CATEGORY\n" +
					"WHERE ITEM_ID = " + itemId;
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
	
		ContentItemCategory contentItemCategory = new ContentItemCategory();
		
		if(cursor.moveToFirst()){
			do{
				ContentItemCategory cic = new ContentItemCategory(cursor);
			 
				contentItemCategory = cic;
				
			}while(cursor.moveToNext());
		}
		cursor.close();
		

		return contentItemCategory;
	}
	
	
	/**
	 * All description rows for the item, in whatever order SQLite returns them, since no ORDER BY
	 * is given.
	 */
	public List getItemDescriptions(int itemId){
		String sql = "SELECT * FROM CONTENT_ITEM_DESCRIPTION WHERE ITEM_ID =" + itemId;
		
		LogController.log("SQL:" + sql);
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		List list = new ArrayList();
		
		if(cursor.moveToFirst()){
			do{
				list.add(new ContentItemDescription(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		return list;
	}
	
	
	/**
	 * Rates for the item ordered by SEQUENCE; an empty list when there are none.
	 */
	public List getPaymentRates(int itemId){
		String sql = "SELECT payment_rate.* FROM STORE_PAYMENT_RATE as payment_rate WHERE " + 
						"payment_rate.ITEM_ID = " + itemId + " " +
						"ORDER BY payment_rate.SEQUENCE";
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		List list = new ArrayList();
		
		if(cursor.moveToFirst()){
			do{
				list.add(new StorePaymentRate(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Unlike getProductByItemId, this also requires the current local time to fall inside the
	 * item's publish window, where a null start or end leaves that side open. In a live
	 * environment only items with PUBLISH_STATUS 'publish' qualify. The item needs both a category
	 * row and a product row. The last row in CATEGORY_ID, SEQUENCE order is returned, or null.
	 */
	public ContentItemProduct getCurrentProductByItemId(int itemId){
		
		LogController.log("getContentItemProductByItemId:" + itemId);
		
		String sql = "SELECT *, CONTENT_ITEM_PRODUCT.ID AS PRODUCT_ID, CONTENT_ITEM.IS_NEW AS IS_NEW, CONTENT_ITEM.ID AS ITEM_ID " +
							"FROM CONTENT_ITEM_CATEGORY, CONTENT_ITEM, CONTENT_ITEM_PRODUCT " +
							"WHERE CONTENT_ITEM.ID="+itemId+" AND "+
							"CONTENT_ITEM_CATEGORY.ITEM_ID = CONTENT_ITEM.ID AND "+
							"CONTENT_ITEM_PRODUCT.ITEM_ID = CONTENT_ITEM.ID " +
							(AppConfig.isLiveEnvironment() ? "AND CONTENT_ITEM.PUBLISH_STATUS = 'publish' " : "") +
							"AND (CONTENT_ITEM.PUBLISH_START_DATETIME IS null or CONTENT_ITEM.PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
							"AND (CONTENT_ITEM.PUBLISH_END_DATETIME IS null or CONTENT_ITEM.PUBLISH_END_DATETIME >= datetime('now', 'localtime')) " +
							"order by CATEGORY_ID,SEQUENCE";
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
	
		ContentItemProduct contentItemProduct = null;
		
		if(cursor.moveToFirst()){
			do{
				contentItemProduct =  new ContentItemProduct(cursor);
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		
		return contentItemProduct;
	}
	
	/**
	 * Same joined lookup as getCurrentProductByItemId without the publish-window check, so items
	 * outside their window are still found; the live-environment status filter still applies.
	 */
	public ContentItemProduct getProductByItemId(int itemId){
		
		LogController.log("getContentItemProductByItemId:" + itemId);
		
		String sql = "SELECT *, CONTENT_ITEM_PRODUCT.ID AS PRODUCT_ID, CONTENT_ITEM.IS_NEW AS IS_NEW, CONTENT_ITEM.ID AS ITEM_ID " +
							"FROM CONTENT_ITEM_CATEGORY, CONTENT_ITEM, CONTENT_ITEM_PRODUCT " +
							"WHERE CONTENT_ITEM.ID="+itemId+" AND "+
							"CONTENT_ITEM_CATEGORY.ITEM_ID = CONTENT_ITEM.ID AND "+
							"CONTENT_ITEM_PRODUCT.ITEM_ID = CONTENT_ITEM.ID " +
							(AppConfig.isLiveEnvironment() ? "AND CONTENT_ITEM.PUBLISH_STATUS = 'publish' " : "") +
							"order by CATEGORY_ID,SEQUENCE";
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
	
		ContentItemProduct contentItemProduct = null;
		
		if(cursor.moveToFirst()){
			do{
				contentItemProduct =  new ContentItemProduct(cursor);
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		
		return contentItemProduct;
	}
	
	/**
	 * Last matching store-product row, or null when the item has none.
	 */
	public ContentItemStoreProduct getStoreProductByItemId(int itemId){
		
		String sql = "SELECT * FROM CONTENT_ITEM_STORE_PRODUCT WHERE ITEM_ID = " + itemId;
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		ContentItemStoreProduct contentItemStoreProduct = null;
		
		if(cursor.moveToFirst()){
			do{
				ContentItemStoreProduct contentItemStoreProduct2 = new ContentItemStoreProduct(cursor);
				contentItemStoreProduct = contentItemStoreProduct2;
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		return contentItemStoreProduct;
	}
	
	/**
	 * Counts the child categories that getCategories returns for the same parent id, without
	 * building objects.
	 */
	public int countCategories(int categoryId){
		String sql = "SELECT * FROM  CONTENT_CATEGORY " +
						"WHERE SECTION_ID = (SELECT ID FROM CONTENT_SECTION WHERE CONTENT_TYPE = 'HARDCODE-STORE') " +
						"AND PARENT_ID =" + categoryId +
						" AND "+ (AppConfig.isLiveEnvironment() ? "PUBLISH_STATUS = 'publish' AND " : "") +
						"(PUBLISH_START_DATETIME IS null " +
						"or PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
						" AND  " +
						"(PUBLISH_END_DATETIME IS null " +
						" or PUBLISH_END_DATETIME >= datetime('now', 'localtime')) " +
						"ORDER BY SEQUENCE";
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		int r = cursor.getCount();
		cursor.close();
		return r;
		
	}
	
	/**
	 * Joins rates to the product codes that belong to the item. With no ORDER BY, the returned
	 * rate is the last row in SQLite's order. When nothing matches, an empty StorePaymentRate is
	 * returned rather than null.
	 */
	public StorePaymentRate getFirstPaymentRateByItemId(int aItemId){
		
		String sql = "SELECT payment_rate.* FROM STORE_PAYMENT_RATE as payment_rate, CONTENT_ITEM_PRODUCT_CODE as product_code " +
						"WHERE payment_rate.PRODUCT_CODE = product_code.PRODUCT_CODE " +
						"AND product_code.ITEM_ID = " + aItemId;
		
		LogController.log("[OnlineStoreSqlManager]getFirstPaymentRateByItemId sql:" + sql);
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		StorePaymentRate r = new StorePaymentRate();
		
		if(cursor.moveToFirst()){
			do{
				r = new StorePaymentRate(cursor);
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		return r;
	}
	

	/**
	 * Categories under parentId in the section whose CONTENT_TYPE is 'HARDCODE-STORE', ordered by
	 * SEQUENCE. The publish window is checked against local time, and the 'publish' status only in
	 * a live environment.
	 */
	public List getCategories(int parentId){
		String sql = "SELECT * FROM  CONTENT_CATEGORY " +
				"WHERE SECTION_ID = (SELECT ID FROM CONTENT_SECTION WHERE CONTENT_TYPE = 'HARDCODE-STORE') " +
				"AND PARENT_ID =" + parentId +
				" AND " + (AppConfig.isLiveEnvironment() ? "PUBLISH_STATUS = 'publish' AND " : "") +
				"(PUBLISH_START_DATETIME IS null " +
				"or PUBLISH_START_DATETIME <= datetime('now', 'localtime')) " +
				" AND  " +
				"(PUBLISH_END_DATETIME IS null " +
				" or PUBLISH_END_DATETIME >= datetime('now', 'localtime')) " +
				"ORDER BY SEQUENCE";
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		List list = new ArrayList();
		
		if(cursor.moveToFirst()){
			do{
				list.add(new ContentCategory(cursor));
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		return list;
	}

	/**
	 * Both bounds are inclusive: qty 5 matches a rate with QTY_FROM 1 and QTY_TO 5, and also one
	 * with QTY_FROM 5. The join keeps only rates whose product code appears in
	 * CONTENT_ITEM_PRODUCT_CODE. The last matching row is returned, or an empty StorePaymentRate.
	 */
	public StorePaymentRate getPaymentRateByItemAndQty(int itemId, int qty){
		String sql = "SELECT payment_rate.* FROM STORE_PAYMENT_RATE as payment_rate, CONTENT_ITEM_PRODUCT_CODE as product_code " +
						"WHERE payment_rate.PRODUCT_CODE = product_code.PRODUCT_CODE " +
						"AND payment_rate.ITEM_ID = " + itemId + " " +
						"AND payment_rate.QTY_FROM <= " + qty +" " +
						"AND payment_rate.QTY_TO >= " + qty + " ";
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		StorePaymentRate r = new StorePaymentRate();
		
		if(cursor.moveToFirst()){
			do{
				r = new StorePaymentRate(cursor);
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		return r;
	}


	/**
	 * Related item ids are read from the first column and boxed into Integers; the list is empty
	 * when there are none.
	 */
	public List getRelatedItemIds(final int aItemId){
		
		LogController.log("getRelatedProductItemId:" + aItemId);
		
		String sql = "SELECT CONTENT_RELATED_ITEM.RELATED_ITEM_ID from CONTENT_RELATED_ITEM " +
						"where CONTENT_RELATED_ITEM.ITEM_ID = " + aItemId;
		
		LogController.log("[OnlineStoreSqlManager]getRelatedProductItemId sql:" + sql);
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		List list = new ArrayList();
		
		if(cursor.moveToFirst()){
			do{
				list.add(cursor.getInt(0));
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		
		return list;
		
	}
	
	/**
	 * Joins the shop ids of every mapping row in the group with commas and no trailing separator.
	 * Shops 3 and 7 give "3,7", one shop gives "3", and none gives an empty string.
	 */
	public String getPickupShopIds(int pickupGroupId){
		String sql = "select * from STORE_PICKUP_MAPPING where PICKUP_GROUP_ID = " + pickupGroupId;
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		List list = new ArrayList();
		
		if(cursor.moveToFirst()){
			do{
				list.add(new StorePickupMapping(cursor));
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		
		String strIds = "";
		for(int i=0; i<list.size(); i++){
			StorePickupMapping m = (StorePickupMapping)list.get(i);
			strIds += m.getShopId();
			if(i != list.size() - 1)
				strIds += ",";	
		}
		
		return strIds;
	}
 
	
	/**
	 * All select-type rows for the option, with no ordering applied.
	 */
	public List getDeliveryOptionSelectTypes(int optionId){
		String sql = "SELECT * FROM STORE_DELIVERY_OPTION_SELECT_TYPE WHERE OPTION_ID = " + optionId; 
		
		LogController.log("SQL:" + sql);
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		List list = new ArrayList();
		
		if(cursor.moveToFirst()){
			do{
				list.add(new StoreDeliveryOptionSelectType(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		return list;
	}
	
	
	/**
	 * Both value and type are bound. With rows in ascending SEQUENCE order, the one with the
	 * highest SEQUENCE is returned, or null when none match.
	 */
	public StoreDeliverySelect getDeliverySelect(String value, String type){
		
		String sql = "SELECT* FROM STORE_DELIVERY_OPTION_SELECT WHERE " +
				"VALUE = ? " +
				"AND SELECT_TYPE = ? " +
				"ORDER BY SEQUENCE"; 
		

		LogController.log("SQL:" + sql);
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(value), String.valueOf(type)});
		
		StoreDeliverySelect r = null;
		if(cursor.moveToFirst()){
			do{
				r = new StoreDeliverySelect(cursor);
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		return r;
	}
	
	
	/**
	 * The type is bound and the option id is concatenated; the list comes back in SEQUENCE order.
	 */
	public List getDeliverySelects(String type, int optionId){
		String sql = "SELECT* FROM STORE_DELIVERY_OPTION_SELECT WHERE " +
						"SELECT_TYPE = ? AND " +
						"OPTION_ID = "+ optionId + " " +
						"ORDER BY SEQUENCE"; 
		
		
		LogController.log("SQL:" + sql);
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(type)});
		
		List list = new ArrayList();
		if(cursor.moveToFirst()){
			do{
				list.add(new StoreDeliverySelect(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		return list;
	}
	
	
	/**
	 * Same as getDeliverySelects, narrowed to the rows whose PARENT_ID equals parentId.
	 */
	public List getDeliverySelectsByParent(String type, int parentId, int optionId){
		String sql = "SELECT* FROM STORE_DELIVERY_OPTION_SELECT WHERE " +
				"SELECT_TYPE = ? AND " +
				"OPTION_ID = "+ optionId + " AND " +
				"PARENT_ID = "+ parentId + " " +
				"ORDER BY SEQUENCE"; 
		
		
		LogController.log("SQL:" + sql);
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(type)});
		
		List list = new ArrayList();
		if(cursor.moveToFirst()){
			do{
				list.add(new StoreDeliverySelect(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		return list;
	}
	
	
	/**
	 * GROUP BY yields one row per SELECT_TYPE, ordered by SELECT_TYPE_SEQUENCE. SQLite fills the
	 * other columns from one row of each group, so fields such as VALUE come from whichever row it
	 * picks.
	 */
	public List getDeliverySelectTypes(int optionId){
		String sql = "SELECT* FROM STORE_DELIVERY_OPTION_SELECT WHERE " +
					"OPTION_ID = "+ optionId + " " +
					"GROUP BY SELECT_TYPE " +
					"ORDER BY SELECT_TYPE_SEQUENCE"; 
		
		
		LogController.log("SQL:" + sql);
		
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		
		List list = new ArrayList();
		if(cursor.moveToFirst()){
			do{
				list.add(new StoreDeliverySelect(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * Options whose OPTION_TYPE equals the bound argument; an empty list when there are none.
	 */
	public List getEInvoiceOptions(String optionType){
		String sql = "SELECT* FROM STORE_EINVOICE_OPTION WHERE " +
				"OPTION_TYPE = ?";
		
		LogController.log("SQL:" + sql);

		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, new String[]{String.valueOf(optionType)});
		
		List list = new ArrayList();
		if(cursor.moveToFirst()){
			do{
				list.add(new StoreEInvoiceOption(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Never null: an empty StorePickupGroup when the id has no row, otherwise the last row read.
	 */
	public StorePickupGroup getPickupGroup(int id){
		String sql = "SELECT * FROM STORE_PICKUP_GROUP WHERE ID =" + id;
		Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
		StorePickupGroup r = new StorePickupGroup();
		
		if(cursor.moveToFirst()){
			do{
				r = new StorePickupGroup(cursor);
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		return r;		
	}
}
