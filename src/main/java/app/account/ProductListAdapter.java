/*
 * Lists products using one of four row layouts; subclasses supply each row's title, price text,
 * text colour, image URL, new flag and store flag. getView picks the layout from getItemViewType:
 * 0 is a divider, 1 a product with an image sized to the screen, 2 the product-with-price layout
 * and 3 a header. The inherited getItemViewType returns 0, so non-divider rows appear only when a
 * subclass overrides it with values from 0 to 3. Both product layouts are bound by bindProduct,
 * and headers by bindText.
 */
package app.account;

import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.cyvetec.iloyalty.util.LogController;

import app.api.ImageLoaderManager;

import java.util.List;

public abstract class ProductListAdapter extends ArrayAdapter  {
    private float imageWidth;
    private float imageHeight;

    public ProductListAdapter(Context context, List arrayList) {
        super(context, 0, arrayList);

        // The image width is the screen width minus the large padding on both sides, and the
        // height keeps a 300:72 ratio. For example, a 1080 px screen with 30 px padding gives a
        // width of 1020, and 1020 / 300 * 72 = 244.8. Both values are floats and are truncated to
        // ints when applied.
        imageWidth = DeviceUtil.getDeviceWidth(context) - context.getResources().getDimensionPixelOffset(DimenIds.dimenPadLarge) * 2;
        imageHeight = imageWidth / 300 * 72;
    }

    private void bindText(final ProductHolder holder, int position) {
        holder.titleView.setText(getTitle(position));
    }

    private void bindProduct(final ProductHolder holder, int position) {
        // Product Title
        holder.titleView.setText(getPrice(position));
        // The colour is a resource id that the subclass chooses per row.
        holder.titleView.setTextColor(getContext().getResources().getColor(getTextColorRes(position)));

        // Product Image
        ImageLoaderManager.getInstance().loadImage(holder.imageView, getImageUrl(position));

        // Store Flag
        if (isNewItem(position)) {
            LogController.log(getClass().getSimpleName(), "[setupProductView] flag : is new" + position);
            holder.flagView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.GONE);
            holder.flagView.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.newBadgeIcon));
        } else if (getStoreFlag(position) != null && getStoreFlag(position) > 0) {
            LogController.log(getClass().getSimpleName(), "[setupProductView] flag : is store item");
            holder.flagView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.GONE);
            holder.flagView.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.storeFlagIcon));
        } else {
            LogController.log(getClass().getSimpleName(), "[setupProductView] flag : no");
            holder.flagView.setVisibility(View.GONE);

            // Only the type 2 layout has a price view, so it can be null here.
            if (holder.priceView != null) {
                holder.priceView.setVisibility(View.GONE);
            }
        }
    }

    protected abstract String getTitle(int pos);

    protected abstract int getTextColorRes(int pos);

    protected abstract Boolean isNewItem(int pos);

    protected abstract Integer getStoreFlag(int pos);

    protected abstract String getPrice(int pos);

    protected abstract String getImageUrl(int pos);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductHolder holder = null;
        if (convertView == null) {
            holder = new ProductHolder();

            // Type 0 rows are dividers and keep an empty holder.
            if (getItemViewType(position) == 0) {
                holder = new ProductHolder();
                convertView = LayoutInflater.from(getContext()).inflate(SecondaryResourceIds.dividerLayout, parent, false);
            } else if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(getContext()).inflate(SecondaryResourceIds.productLayout, parent, false);
                holder.titleView = (TextView) convertView.findViewById(PrimaryResourceIds.productTitle);
                holder.imageView = (NetworkImageView) convertView.findViewById(PrimaryResourceIds.productImage);
                // Only type 1 images are resized to the computed size; type 2 keeps the size from
                // its layout.
                holder.imageView.getLayoutParams().width = (int) imageWidth;
                holder.imageView.getLayoutParams().height = (int) imageHeight;
                holder.flagView = (ImageView) convertView.findViewById(PrimaryResourceIds.newBadge);
            } else if (getItemViewType(position) == 2) {
                convertView = LayoutInflater.from(getContext()).inflate(SecondaryResourceIds.productPriceLayout, parent, false);
                holder.titleView = (TextView) convertView.findViewById(PrimaryResourceIds.priceProductTitle);
                holder.imageView = (NetworkImageView) convertView.findViewById(PrimaryResourceIds.priceProductImage);
                holder.flagView = (ImageView) convertView.findViewById(PrimaryResourceIds.flagIcon);
                holder.priceView = (TextView) convertView.findViewById(PrimaryResourceIds.priceText);
            } else if (getItemViewType(position) == 3) {
                convertView = LayoutInflater.from(getContext()).inflate(SecondaryResourceIds.headerLayout, parent, false);
                holder.titleView = (TextView) convertView.findViewById(PrimaryResourceIds.headerText);
            }
            convertView.setTag(holder);
        } else {
            holder = (ProductHolder) convertView.getTag();
        }
        // Types 1 and 2 share the product binding, and dividers are never bound.
        if (getItemViewType(position) == 1 || getItemViewType(position) == 2) {
            bindProduct(holder, position);
        } else if (getItemViewType(position) == 3) {
            bindText(holder, position);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0 to 3 from the subclass's getItemViewType.
        return 4;
    }

    private class ProductHolder {
        TextView titleView;
        NetworkImageView imageView;
        ImageView flagView;
        TextView priceView;
    }

}
