/*
 * Lists a customer's store orders, with position 0 kept as a header row that opens the
 * purchased-products list. Every other row shows one StoreOrderHistoryListItem: delivery number,
 * status, delivery text and the order date reformatted for display. Tapping an order row opens the
 * order detail screen with the order's number, status code, delivery and cancel flag. The field
 * labels are read from the language map once, in the constructor, and reused for every row; both
 * click handlers start activities from the FragmentActivity passed in.
 */
package app.account;

import app.resources.AppState;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentSectionStore;

import com.cyvetec.iloyalty.activity.onlinestore.StoreItemListActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryDetailActivity;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.StoreOrderHistoryListItem;
import com.cyvetec.iloyalty.util.DataUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderHistoryAdapter extends RecyclerView.Adapter {

    private FragmentActivity activity;
    /**
     * The list is indexed directly by adapter position, and bindItem never reads the element at
     * index 0, whose slot stands for the header row.
     */
    private List orders;
    private String statusLabel;
    private String deliveryMethodLabel;
    private String deliveryNumberLabel;
    public OrderHistoryAdapter(FragmentActivity activity, List orders) {
        this.activity = activity;
        this.orders = orders;
        // The label strings are stored here, so every row reuses these values instead of looking
        // them up again.
        deliveryNumberLabel = DataUtil.getStringFromLanguageMap("order_delivery_number");
        deliveryMethodLabel = DataUtil.getStringFromLanguageMap("order_delivery_method");
        statusLabel = DataUtil.getStringFromLanguageMap("order_status");
    }

    public void bindItem(final OrderHistoryViewHolder holder, final int position) {
        // the first row links to the purchased products list
        if(position == 0){
            // On the header row the title is shown and the status block hidden, so one layout
            // serves both kinds of row.
            holder.purchasedTitleView.setVisibility(View.VISIBLE);
            holder.purchasedTitleView.setText(DataUtil.getStringFromLanguageMap("purchased_products_title"));
            holder.statusContainer.setVisibility(View.GONE);
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target screen is opened as a store item list for the "HARDCODE-STORE"
                    // section, flagged as purchased items, with a category built here to carry the
                    // title.
                    ContentSection contentSection = ContentSectionStore.getInstance().getSectionByContentType("HARDCODE-STORE");
                    Intent intent = new Intent(activity, StoreItemListActivity.class);

                    LanguageObject categoryObject = AppState.getInstance().getLanguageMap().get("purchased_products_title");
                    ContentCategory category = new ContentCategory();
                    // When the language map has no entry, the key itself becomes the title in all
                    // three languages, giving the text "purchased_products_title".
                    if(categoryObject != null){
                        category.setTitleEN(categoryObject.getMessageEN());
                        category.setTitleZH(categoryObject.getMessageZH());
                        category.setTitleSC(categoryObject.getMessageSC());
                    }else{
                        category.setTitleEN("purchased_products_title");
                        category.setTitleZH("purchased_products_title");
                        category.setTitleSC("purchased_products_title");
                    }

                    intent.putExtra("CONTENT_SECTION", contentSection);
                    intent.putExtra("PURCHASE_ITEM_IND", true);
                    intent.putExtra("PARENT_ID", -1);
                    intent.putExtra("DETAIL_CONTENT_CATEGORY", category);

                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(intent);
                }
            });
        }else {
            // Order rows undo the header's changes, because a recycled holder may previously have
            // shown row 0.
            holder.purchasedTitleView.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.VISIBLE);
            holder.deliveryMethodView.setText(deliveryMethodLabel);
            holder.statusLabelView.setText(statusLabel);
            // The label is joined directly to the number with no separator between them.
            holder.deliveryNumberView.setText(deliveryNumberLabel + ((StoreOrderHistoryListItem)orders.get(position)).deliveryNo);
            holder.statusView.setText(((StoreOrderHistoryListItem)orders.get(position)).deliveryStatus);
            // This format uses "HH", which is 0 to 23 hours, and no AM/PM marker. An input of
            // "2020-01-05 15:30" is read as 15:30. The display format
            // turns a parsed date into text such as "05/01/2020  3:30PM".
            DateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = s.parse(((StoreOrderHistoryListItem) orders.get(position)).orderDate);

                DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  h:mmaa", Locale.ENGLISH);
                holder.orderDateView.setText(sdf.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.deliveryView.setText(((StoreOrderHistoryListItem)orders.get(position)).orderDelivery);

            // The listener captures the bind-time position and reads the order from the list again
            // when clicked.
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, StoreOrderHistoryDetailActivity.class);
                    intent.putExtra("ORDER_NO", ((StoreOrderHistoryListItem)orders.get(position)).deliveryNo);
                    intent.putExtra("ORDER_STATUS_CODE", ((StoreOrderHistoryListItem)orders.get(position)).deliveryStatusCode);
                    intent.putExtra("ORDER_DELIVERY", ((StoreOrderHistoryListItem)orders.get(position)).orderDelivery);
                    intent.putExtra("CANCEL_IND", ((StoreOrderHistoryListItem)orders.get(position)).cancelInd);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public OrderHistoryAdapter.OrderHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(SecondaryResourceIds.orderHistoryItem, parent, false);
        return new OrderHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OrderHistoryViewHolder) holder, position);
    }

    /**
     * Holds each row's views, looked up once when the row layout is inflated; the header row and
     * the order rows share these fields.
     */
    public static class OrderHistoryViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemContainer;
        private LinearLayout statusContainer;
        private TextView deliveryNumberView;
        private TextView orderDateView;
        private TextView deliveryMethodView;
        private TextView statusView;
        private TextView statusLabelView;
        private TextView deliveryView;
        private TextView purchasedTitleView;

        public OrderHistoryViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(PrimaryResourceIds.orderItemContainer);
            purchasedTitleView = itemView.findViewById(PrimaryResourceIds.orderPurchasedTitle);
            statusContainer = itemView.findViewById(PrimaryResourceIds.orderStatusContainer);
            deliveryNumberView = itemView.findViewById(PrimaryResourceIds.orderDeliveryNumber);
            orderDateView = itemView.findViewById(PrimaryResourceIds.orderDate);
            deliveryMethodView = itemView.findViewById(PrimaryResourceIds.orderDeliveryMethod);
            deliveryView = itemView.findViewById(PrimaryResourceIds.orderDelivery);
            statusLabelView = itemView.findViewById(PrimaryResourceIds.orderStatusLabel);
            statusView = itemView.findViewById(PrimaryResourceIds.orderStatus);
        }

    }

}
