/*
 * Shows store product rows from lists indexed by position: products holds ContentItemProduct
 * entries and listItems holds StoreItemListItem entries with status codes and status text. Binding
 * combines the product's localized title and thumbnail with price and flag data looked up by item
 * id from OnlineStoreSqlManager. setStoreItems rebuilds products so it matches listItems one to
 * one by item id. The row count follows products, so listItems must be at least as long. Row and
 * info-button clicks go to StoreClickListener.
 */
package app.account;

import com.cyvetec.iloyalty.R;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import R.StoreClickListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentItemStoreProduct;
import com.cyvetec.iloyalty.pojo.StoreItemListItem;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import app.api.ImageLoaderManager;
import app.content.OnlineStoreSqlManager;

import java.util.ArrayList;
import java.util.List;

public class StoreItemAdapter extends RecyclerView.Adapter {
    /**
     * Lists kept parallel by position; clearData empties them in place.
     */
    private List products, listItems, secondaryItems;
    /**
     * Localized labels are read once at construction, so a language change needs a new adapter.
     */
    private String pointsUnit, outOfStockText, shopOnlineText, productInfoText;
    private StoreClickListener listener;
    private Context context;

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView productImage;
        public ImageView flagImage;
        public TextView flagText;
        public Button shopOnlineButton, productInfoButton;
        public TextView titleView, priceView, stockStatusView;

        private LinearLayout root;
        private TextView itemStatusView;

        public ProductViewHolder(View view) {
            super(view);

            root = (LinearLayout) view;
            productImage = (NetworkImageView) view.findViewById(R.id.gift_products_image_product_item);
            flagImage = (ImageView) view.findViewById(R.id.gift_products_flag_image_product_item);
            flagText = (TextView) view.findViewById(R.id.gift_products_flag_text_product_item);
            shopOnlineButton = (Button) view.findViewById(R.id.gift_products_shop_online_button_product_item);
            productInfoButton = (Button) view.findViewById(R.id.gift_products_info_button_product_item);
            titleView = (TextView) view.findViewById(R.id.gift_products_title_product_item);
            priceView = (TextView) view.findViewById(R.id.gift_products_price_product_item);
            stockStatusView = (TextView) view.findViewById(R.id.gift_products_stock_status_product_item);

            itemStatusView = (TextView) view.findViewById(R.id.gift_products_status_product_item);
        }
    }

    public StoreItemAdapter(List products, List secondaryItems, List items, StoreClickListener listener) {
        this.products = products;
        this.secondaryItems = secondaryItems;
        this.listItems = items;

        this.listener = listener;
        pointsUnit = DataUtil.getStringFromLanguageMap("store_gift_points_unit");
        outOfStockText = DataUtil.getStringFromLanguageMap("online_store_item_out_of_stock");
        shopOnlineText = DataUtil.getStringFromLanguageMap("button_title_shoponline");
        productInfoText = DataUtil.getStringFromLanguageMap("button_title_productinfo");
    }

    /**
     * Linear search by item id; when no product matches it returns an empty ContentItemProduct, so
     * setStoreItems still adds exactly one product per list item.
     */
    private ContentItemProduct findProductById(int id) {

        for (ContentItemProduct product : (List<ContentItemProduct>) products) {
            if ((product).getItemId() == id) {
                return product;
            }
        }
        return new ContentItemProduct();
    }

    public void updateData(List products, List secondaryItems, List items) {
        // The call is ignored, with no refresh, unless both products and secondaryItems are
        // non-null; items is not checked.
        if (products != null && secondaryItems != null) {
            this.products = products;
            this.secondaryItems = secondaryItems;
            this.listItems = items;

            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // Clears the lists in place, so a caller holding the same lists sees them emptied as well.
        if (products != null && secondaryItems != null && listItems != null) {
            products.clear();
            secondaryItems.clear();
            listItems.clear();
        }
        notifyDataSetChanged();
    }

    public void bindProduct(ProductViewHolder holder, final int position) {
        holder.shopOnlineButton.setText(shopOnlineText);
        holder.productInfoButton.setText(productInfoText);

        // "OFS" shows the out-of-stock label, "EXP" shows the item's own status text, and any
        // other code hides the label.
        switch (((StoreItemListItem) listItems.get(position)).itemStatusCode) {
            case "OFS":
                holder.stockStatusView.setVisibility(View.VISIBLE);
                holder.stockStatusView.setText(outOfStockText);
                break;
            case "EXP":
                holder.stockStatusView.setText(((StoreItemListItem) listItems.get(position)).itemStatus);
                break;
            default:
                holder.stockStatusView.setVisibility(View.INVISIBLE);
        }

        // Click handlers read the lists at the position captured when the row was bound.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStoreItemClickListener((ContentItemProduct) products.get(position),
                        ((StoreItemListItem) listItems.get(position)).itemStatusCode,
                        ((StoreItemListItem) listItems.get(position)).itemStatus);
            }
        });

        holder.productInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStoreInfoClickListener((ContentItemProduct) products.get(position));
            }
        });

        holder.titleView.setText(LocaleHelper.getInstance().getLocaleText(((ContentItemProduct) products.get(position)).getTitleEN(),
                ((ContentItemProduct) products.get(position)).getTitleZH(), ((ContentItemProduct) products.get(position)).getTitleSC()));

        // Price and flag data come from a database lookup keyed by the product's item id on every
        // bind.
        ContentItemStoreProduct storeProduct = OnlineStoreSqlManager.getInstance().getStoreProductByItemId(((ContentItemProduct) products.get(position)).getItemId());

        String priceText = storeProduct.getPriceText();
        holder.priceView.setText(priceText);
        holder.itemStatusView.setText(((StoreItemListItem) listItems.get(position)).itemStatus);

        String flag = storeProduct.getItemFlag();
        String flagText = storeProduct.getItemFlagWord();
        // The flag is shown only when both its color and its word are non-empty.
        if (!TextUtils.isEmpty(flag) && !TextUtils.isEmpty(flagText)) {
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagText.setVisibility(View.VISIBLE);

            Bitmap flagImage = DataUtil.getMutableBitmap(context.getResources(), DrawableIds.flagBackground);
            LogController.log(getClass().getSimpleName(), "[onBindViewHolder] Flag Color:" + flag + ", Flag Text:" + flagText);
            // Passes the flag color with "#" added when it is missing, so "FF0000" becomes
            // "#FF0000".
            flagImage = DataUtil.replaceBlackColor(flagImage, flag.startsWith("#") ? flag : "#" + flag);

            holder.flagImage.setImageBitmap(flagImage);
            holder.flagText.setText(flagText);

            // Multi-line flag words use the elevation dimension as text size and single-line words
            // use the spacing dimension, both in pixels.
            if (holder.flagText.getText().toString().contains("\n")) {
                holder.flagText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(DimenIds.dimenElevation));

            } else {
                holder.flagText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(DimenIds.dimenSpacing));
            }
        } else {
            holder.flagImage.setVisibility(View.GONE);
            holder.flagText.setVisibility(View.GONE);
        }

        ImageLoaderManager.getInstance().loadImage(holder.productImage, ((ContentItemProduct) products.get(position)).getThumbnail());
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.gift_products_item_layout, parent, false);
        // Captures the context that bindProduct uses for resources.
        context = parent.getContext();

        return new ProductViewHolder(view);
    }

    /**
     * Replaces the list items and builds a new products list in the same order by looking up each
     * item's id.
     */
    public void setStoreItems(List items) {
        this.listItems = items;

        List products = new ArrayList();
        for (StoreItemListItem item : (List<StoreItemListItem>) items) {
            products.add(findProductById(item.itemId));
        }
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count follows products rather than listItems.
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((ProductViewHolder) holder, position);
    }
}
