/*
 * Shows one list of purchase history entries and product items, using two row layouts chosen per
 * item by its runtime type. getView inflates the matching layout once, caches its child views in a
 * ViewHolder stored as the view's tag, then binds the item through bindPurchaseHistory or
 * bindProduct. Purchase rows show a formatted date, an HK$ amount and a receipt button that
 * reports clicks to the ReceiptClickListener. Product rows show a thumbnail, a localized title and
 * a quantity.
 */
package app.account;

import app.resources.ColorIds;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.api.ImageLoaderManager;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentItemProductCode;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MixedListAdapter extends BaseAdapter {

	
	public static interface ReceiptClickListener
	{
		/**
		 * Called with no arguments, so the callback does not learn which row's receipt was tapped.
		 */
		public void onReceiptClick();
	}
	private List items;
	private Context context;
	private ReceiptClickListener listener;
	private SimpleDateFormat dateFormat;
	private DecimalFormat amountFormat;
	
	public MixedListAdapter(Context context, List items, ReceiptClickListener listener)
	{
		this.items = items;
		this.context = context;
		this.listener = listener;
		
		// Both formatters are built once per adapter and reused for every row; e.g. a total of
		// 1234567.5 renders as 1,234,567.5, with at most three fraction digits kept.
		dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		amountFormat = new DecimalFormat("###,###.###");
	}
	
	/**
	 * Holds view references for either row type; only the fields of the inflated layout are set
	 * and the rest stay null.
	 */
	private static class ViewHolder
	{
		TextView shopName;
		TextView date;
		TextView amount;
		View receiptButton;
		
		NetworkImageView thumbnail;
		TextView title;
		
		TextView quantity;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		// purchase history rows are type 0, every other item is shown as a product row
		return (this.getItem(position) instanceof PurchaseHistoryItem) ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so ListView only hands back
		// convertViews of the same row type.
		return 2;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	private void bindPurchaseHistory(ViewHolder holder, int position)
	{
		PurchaseHistoryItem item = (PurchaseHistoryItem)this.getItem(position);
		// The shop name is set only when all three language names are non-empty; otherwise it is
		// cleared.
		if(!TextUtils.isEmpty(item.getShopNameZH()) && !TextUtils.isEmpty(item.getShopNameEn()) && !TextUtils.isEmpty(item.getShopNameSc()) ){
			holder.shopName.setText(LocaleHelper.getInstance().getLocaleText(item.getShopNameEn(),item.getShopNameZH(),item.getShopNameSc()));
			} else {
			holder.shopName.setText("");
			}
		
		holder.date.setText(dateFormat.format(item.getPurchaseDateTime()));
		holder.amount.setText("HK$" + amountFormat.format(item.getTotalAmount()));
		
		// A null indicator counts as showing the button; only a non-null value other than "Y"
		// hides it.
		if(item.getReceiptInd() != null && !item.getReceiptInd().equals("Y"))
		{
			holder.receiptButton.setVisibility(View.GONE);
		}
		else
		{
			holder.receiptButton.setVisibility(View.VISIBLE);
		}
		
		// Reassigned on each bind; the listener ignores the row, so every receipt button triggers
		// the same callback.
		holder.receiptButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				listener.onReceiptClick();
			}
			
		});
	}
	
	private void bindProduct(ViewHolder holder, int position)
	{
		ContentItemProductCode item = (ContentItemProductCode)this.getItem(position);
		
		if (item.getThumbnail() != null ){
		
		ImageLoaderManager.getInstance().loadImage(holder.thumbnail, item.getThumbnail());
		} 
		else 
		{
			// Clearing the URL stops a recycled row from keeping the previous item's image, and
			// the background color fills the empty thumbnail.
			holder.thumbnail.setImageUrl(null, null);
			holder.thumbnail.setBackgroundColor(context.getResources().getColor(ColorIds.colorText));
		}
		holder.title.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(),item.getTitleZH(),item.getTitleSC()));
		// E.g. a quantity of 3 shows as x3.
		holder.quantity.setText("x" + item.getItemQty());
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout for this position's
		// type is inflated and its views are looked up once.
		if(convertView == null)
		{
			holder = new ViewHolder();
			if(this.getItemViewType(position) == 0)
			{
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.purchaseHistoryRow, parent, false);
				holder.shopName = (TextView)convertView.findViewById(PrimaryResourceIds.shopName);
				holder.date = (TextView)convertView.findViewById(PrimaryResourceIds.date);
				holder.amount = (TextView)convertView.findViewById(PrimaryResourceIds.amount);
				holder.receiptButton = convertView.findViewById(PrimaryResourceIds.receiptButton);
			}
			else if(this.getItemViewType(position) == 1)
			{
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.productRow, parent, false);
				holder.thumbnail = (NetworkImageView)convertView.findViewById(PrimaryResourceIds.thumbnail);
				holder.title = (TextView)convertView.findViewById(PrimaryResourceIds.title);
				holder.quantity = (TextView)convertView.findViewById(PrimaryResourceIds.quantity);
			}
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(this.getItemViewType(position) == 0)
		{
			bindPurchaseHistory(holder, position);
		}
		else if(this.getItemViewType(position) == 1)
		{
			bindProduct(holder, position);
		}
		return convertView;
	}

	
	
}
