/*
 * Shows a shopping cart in a RecyclerView from four parallel lists indexed by row position: cart
 * entries, content items, store products and item statuses. A null cart entry becomes a header row
 * that shows the next entry's groupTitle. Every other entry becomes an item row, laid out by mode:
 * mode 0 shows checkboxes, status and a read-only quantity, and mode 1 shows delete, minus, plus
 * and an editable quantity. Quantity edits are written into the ShoppingCartItem objects in the
 * list, and the price is re-rendered from the rate OnlineStoreSqlManager returns for the item and
 * new quantity. The suppressTextChange flag is shared: deleteItem sets it and each item-row bind
 * clears it.
 */
package app.account;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.content.AnalyticsTracker;
import app.content.ContentItemStore;
import app.content.OnlineStoreSqlManager;
import R.ItemEditListener;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemStoreProduct;
import com.cyvetec.iloyalty.pojo.ShoppingCartItem;
import com.cyvetec.iloyalty.pojo.StoreItemStatusList;
import com.cyvetec.iloyalty.pojo.StorePaymentRate;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter {

    // 0: checkout mode, 1: edit mode
    public int mode = 0;
    /**
     * Parallel lists: entry i of each list describes row i, so every removal must hit the same
     * index in all of them. cartItems holds ShoppingCartItem objects, or null for a header row.
     */
    private List cartItems = new ArrayList();
    private List contentItems = new ArrayList();
    private List storeProducts = new ArrayList();
    /**
     * May be shorter than the other lists, so each read and removal checks its size first.
     */
    private List<StoreItemStatusList.StoreItemStatus> itemStatuses;

    /**
     * Unboxed in bind, so it is read as a plain true or false there.
     */
    private Boolean isEditEnabled;

    /**
     * Keeps the caller's list objects, not copies, so clearItems and deleteItem later change the
     * caller's lists as well. The label strings are fetched once here by key and reused by every
     * bind.
     */
    public ShoppingCartAdapter(List cartItems, List contentItems, List storeProducts, List itemStatuses, Boolean isEditEnabled, ItemEditListener listener) {
        this.cartItems = cartItems;
        this.contentItems = contentItems;
        this.storeProducts = storeProducts;
        this.itemStatuses = itemStatuses;
        this.isEditEnabled = isEditEnabled;
        this.listener = listener;
        this.pointsUnit = DataUtil.getStringFromLanguageMap("store_gift_points_unit");
        this.cashUnit = DataUtil.getStringFromLanguageMap("store_cash_unit");
        this.costTitle = DataUtil.getStringFromLanguageMap("store_cost_title");
        this.checkoutQtyLabel = DataUtil.getStringFromLanguageMap("checkout_qty");
        this.detailButtonText = DataUtil.getStringFromLanguageMap("cart_button_detail");
        this.imageLoader = ImageLoader.getInstance();
    }

    private String pointsUnit;
    private String cashUnit;
    private String costTitle;

    private String checkoutQtyLabel;
    private String detailButtonText;
    private ItemEditListener listener;
    private ImageLoader imageLoader;

    /**
     * Empties the four current lists in place, then redraws the now-empty list.
     */
    public void clearItems() {
        cartItems.clear();
        contentItems.clear();
        storeProducts.clear();
        itemStatuses.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Removes row pos from each parallel list. When the first row is deleted and the next row has
     * the same topCategoryId, a non-empty groupTitle moves to the next row so the heading
     * survives. For example, with rows A (top 5, "Gifts") and B (top 5, no title), deleting 0
     * leaves B titled "Gifts". Only position 0 is handled this way.
     */
    public void deleteItem(int pos) {
        LogController.log("[ShoppingCartRecyclerAdapter]deleteSelectedItem position:"+pos);

        // carry the group title over to the next item of the same top category
        if (pos == 0 && pos+1 < this.cartItems.size()) {
            if (((ShoppingCartItem)this.cartItems.get(pos)).topCategoryId == ((ShoppingCartItem) this.cartItems.get(pos+1)).topCategoryId && !TextUtils.isEmpty(((ShoppingCartItem) this.cartItems.get(pos)).groupTitle)) {
                ((ShoppingCartItem) this.cartItems.get(pos+1)).groupTitle = ((ShoppingCartItem) this.cartItems.get(pos)).groupTitle;
            }
        }

        this.cartItems.remove(pos);
        this.contentItems.remove(pos);
        this.storeProducts.remove(pos);
        // itemStatuses can be shorter than the other lists, so it loses an entry only if it has
        // one at pos.
        if (itemStatuses.size() > pos) {
            this.itemStatuses.remove(pos);
        }
        // Set before the refresh so that no quantity watcher writes while rows rebind; bind
        // clears it again.
        suppressTextChange = true;
        this.notifyDataSetChanged();
    }

    /**
     * Returns a new list holding the selected ShoppingCartItem objects themselves. Header rows
     * (null entries) are skipped.
     */
    public List getSelectedItems() {
        List arrayList = new ArrayList();
        for (int i = 0; i < this.cartItems.size(); i++) {
            if (this.cartItems.get(i) != null) {
                if (((ShoppingCartItem) this.cartItems.get(i)).isSelected) {
                    arrayList.add(((ShoppingCartItem) this.cartItems.get(i)));
                }
            }
        }

        return arrayList;
    }

    /**
     * Returns the live list, so changes by the caller show up in the adapter.
     */
    public List<ShoppingCartItem> getItems() {
        return this.cartItems;
    }

    /**
     * position is not used; each holder finds its row through getAdapterPosition.
     */
    public void bindHolder(CartViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View type 1 is given to null entries and builds a header holder; any other type builds
        // an item row.
        if (viewType != 0) {
            return new GroupTitleHolder(inflater.inflate(SecondaryResourceIds.cartGroupHeader, parent, false));
        }
        return new CartItemHolder(inflater.inflate(SecondaryResourceIds.cartItemRow, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // A null cart entry marks a header row.
        return (this.cartItems.get(position) == null) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((CartViewHolder) holder, position);
    }

    /**
     * Selection flags change only in mode 0 and skip header rows. In mode 1 the call only redraws
     * the rows.
     */
    public void setAllSelected(boolean selected) {
        if (this.mode == 0) {
            for (int i = 0; i < this.cartItems.size(); i++) {
                if (this.cartItems.get(i) != null) {
                    ((ShoppingCartItem) this.cartItems.get(i)).isSelected = selected;
                }
            }
        }

        // The rebind calls setChecked on each visible checkbox, so each one shows its entry's new
        // flag.
        this.notifyDataSetChanged();
    }

    /**
     * Rebinds every row so each holder switches between the checkout and edit layouts.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list references instead of copying, so later clearItems and deleteItem act on
     * these new lists.
     */
    public void setItems(List cartItems, List contentItems, List storeProducts, List itemStatuses) {
        this.cartItems = cartItems;
        this.contentItems = contentItems;
        this.storeProducts = storeProducts;
        this.itemStatuses = itemStatuses;
        this.notifyDataSetChanged();
    }

    /**
     * Base for both row types. bind takes no arguments because each holder reads its own row from
     * the adapter lists by getAdapterPosition.
     */
    public abstract static class CartViewHolder extends RecyclerView.ViewHolder {
        public CartViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind();
    }

    /**
     * Returns "" unless qty lies in the rate's inclusive range qtyFrom..qtyTo. Option 1 gives
     * points only, option 2 gives points plus cash, and option 3 gives cash only. Each total is
     * the unit amount times qty, with trailing zeros removed and printed without an exponent. For
     * example, unitGP 150.00 times 2 is 300.00, and stripTrailingZeros gives 3E+2, which
     * toPlainString prints as "300". Unit cash 12.50 times 3 prints as "37.5".
     */
    private String formatPayment(int qty, StorePaymentRate rate) {
        if (qty >= rate.getQtyFrom() && qty <= rate.getQtyTo()) {
            BigDecimal bQty = new BigDecimal(qty);
            if (rate.getPaymentOption() == 1) {
                return rate.getUnitGP().multiply(bQty).stripTrailingZeros().toPlainString() + " " + pointsUnit;
            } else if (rate.getPaymentOption() == 2) {
                String gp = rate.getUnitGP().multiply(bQty).stripTrailingZeros().toPlainString();
                String cash = rate.getUnitCash().multiply(bQty).stripTrailingZeros().toPlainString();
                return gp + " " + pointsUnit + " + " + cashUnit + " " + cash;
            } else if (rate.getPaymentOption() == 3) {
                String cash = rate.getUnitCash().multiply(bQty).stripTrailingZeros().toPlainString();
                return cashUnit + " " + cash;
            }
        }
        return "";
    }

    /**
     * Row for one cart entry. Its state, listeners and TextWatcher carry over when RecyclerView
     * recycles the holder, so bind resets each of them for the new row.
     */
    public class CartItemHolder extends CartViewHolder {
        private LinearLayout rowLayout;
        private TextView groupTitleView;
        private ImageView deleteButton;
        private CheckBox checkBox;
        private ImageView thumbnailView;
        private TextView titleView;
        private LinearLayout bottomLayout;
        private TextView statusView;
        private TextView checkoutQtyLabelView;
        private TextView qtyView;
        private LinearLayout editLayout;
        private EditText qtyEditText;
        private TextView minusButton;
        private TextView plusButton;
        private TextView priceView;
        private TextView adLineView;
        private View dividerView;
        private Button detailButton;
        private WebView webView;
        private TextWatcher qtyWatcher;

        /**
         * Looks up each child view once, so bind does not search the layout again.
         */
        public CartItemHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(PrimaryResourceIds.cartRowLayout);
            groupTitleView = itemView.findViewById(PrimaryResourceIds.cartGroupTitle);
            deleteButton = itemView.findViewById(PrimaryResourceIds.cartDeleteButton);
            checkBox = itemView.findViewById(PrimaryResourceIds.cartCheckBox);
            thumbnailView = itemView.findViewById(PrimaryResourceIds.cartThumbnail);
            titleView = itemView.findViewById(PrimaryResourceIds.cartTitle);
            bottomLayout = itemView.findViewById(PrimaryResourceIds.cartBottomLayout);
            statusView = itemView.findViewById(PrimaryResourceIds.cartStatus);
            checkoutQtyLabelView = itemView.findViewById(PrimaryResourceIds.cartQtyLabel);
            qtyView = itemView.findViewById(PrimaryResourceIds.cartQty);
            editLayout = itemView.findViewById(PrimaryResourceIds.cartEditLayout);
            qtyEditText = itemView.findViewById(PrimaryResourceIds.cartQtyEdit);
            minusButton = itemView.findViewById(PrimaryResourceIds.cartMinusButton);
            plusButton = itemView.findViewById(PrimaryResourceIds.cartPlusButton);
            priceView = itemView.findViewById(PrimaryResourceIds.cartPrice);
            adLineView = itemView.findViewById(PrimaryResourceIds.cartAdLine);
            dividerView = itemView.findViewById(PrimaryResourceIds.cartDivider);
            detailButton = itemView.findViewById(PrimaryResourceIds.cartDetailButton);
            webView = itemView.findViewById(PrimaryResourceIds.cartWebView);
        }

        @Override
        public void bind() {
            // The three lists are read at the same index, and that index is the row's current
            // adapter position.
            final ShoppingCartItem cartItem = (ShoppingCartItem) ShoppingCartAdapter.this.cartItems.get(this.getAdapterPosition());
            final ContentItem contentItem = (ContentItem) ShoppingCartAdapter.this.contentItems.get(this.getAdapterPosition());
            final ContentItemStoreProduct storeProduct = (ContentItemStoreProduct) ShoppingCartAdapter.this.storeProducts.get(this.getAdapterPosition());

            this.checkoutQtyLabelView.setText(ShoppingCartAdapter.this.checkoutQtyLabel);
            this.detailButton.setText(ShoppingCartAdapter.this.detailButtonText);

            // The last row hides its divider.
            if (this.getAdapterPosition() == ShoppingCartAdapter.this.cartItems.size() - 1) {
                this.dividerView.setVisibility(View.GONE);
            }

            if (ShoppingCartAdapter.this.mode == 0) {
                // With editing off, the checkbox is hidden and the thumbnail gets a listener that
                // does nothing. That listener replaces any one left from an earlier bind of this
                // holder.
                if (!ShoppingCartAdapter.this.isEditEnabled) {
                    this.checkBox.setVisibility(View.GONE);
                    this.thumbnailView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {}
                    });
                } else {
                    this.checkBox.setVisibility(View.VISIBLE);
                    this.thumbnailView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The last argument is false here, while both edit-mode callbacks pass
                            // true.
                            ShoppingCartAdapter.this.listener.onEditButtonClickListener(cartItem.itemId, cartItem.qty, false);
                        }
                    });
                }
                this.deleteButton.setVisibility(View.GONE);

                // In mode 0 the row shows its own group title only when editing is off.
                if (!TextUtils.isEmpty(cartItem.groupTitle) && !ShoppingCartAdapter.this.isEditEnabled) {
                    this.groupTitleView.setVisibility(View.VISIBLE);
                    this.groupTitleView.setText(cartItem.groupTitle);
                } else {
                    this.groupTitleView.setVisibility(View.GONE);
                }

                this.qtyView.setVisibility(View.VISIBLE);
                this.editLayout.setVisibility(View.GONE);
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.detailButton.setVisibility(View.GONE);

                // The status shows only if the status list reaches this position, the status text
                // is non-empty and its itemId matches the cart entry. A status list out of step
                // with the cart therefore shows nothing.
                if (ShoppingCartAdapter.this.itemStatuses.size() > this.getAdapterPosition() && !TextUtils.isEmpty(ShoppingCartAdapter.this.itemStatuses.get(this.getAdapterPosition()).itemStatus) && ShoppingCartAdapter.this.itemStatuses.get(this.getAdapterPosition()).itemId.intValue() == cartItem.itemId) {
                    this.statusView.setVisibility(View.VISIBLE);
                    this.statusView.setText(ShoppingCartAdapter.this.itemStatuses.get(this.getAdapterPosition()).itemStatus);
                } else {
                    this.statusView.setVisibility(View.GONE);
                }

                ShoppingCartAdapter.this.imageLoader = ImageLoader.getInstance();
                ShoppingCartAdapter.this.imageLoader.displayImage(contentItem.getThumbnail(), this.thumbnailView);
                this.titleView.setText(LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(), contentItem.getTitleZH(), contentItem.getTitleSC()));
                this.qtyView.setText(Integer.toString(cartItem.qty));
                // The rate is looked up for the item's current quantity, and formatPayment returns
                // "" if that quantity falls outside the rate's range.
                StorePaymentRate paymentRate = OnlineStoreSqlManager.getInstance().getPaymentRateByItemAndQty(cartItem.itemId, cartItem.qty);
                this.priceView.setText(formatPayment(cartItem.qty, paymentRate));

                this.adLineView.setText(storeProduct.getShortAdLine());

                // The listener is attached before setChecked below. When a recycled checkbox held
                // the other state, setChecked fires it, and it writes the entry's own flag back
                // and notifies the listener.
                this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ((ShoppingCartItem) ShoppingCartAdapter.this.cartItems.get(CartItemHolder.this.getAdapterPosition())).isSelected = isChecked;
                        ShoppingCartAdapter.this.listener.onItemCheckedChangeListener(isChecked);
                    }
                });

                this.checkBox.setChecked(((ShoppingCartItem) ShoppingCartAdapter.this.cartItems.get(this.getAdapterPosition())).isSelected);
                // Tapping anywhere on the row toggles the checkbox, which goes through the
                // listener above.
                this.rowLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (CartItemHolder.this.checkBox.isChecked()) {
                            CartItemHolder.this.checkBox.setChecked(false);
                        } else {
                            CartItemHolder.this.checkBox.setChecked(true);
                        }
                    }
                });

                // the web view is shown only after its content has finished loading
                if (!TextUtils.isEmpty(cartItem.webContent)) {
                    // The view stays hidden until onPageFinished below makes it visible.
                    this.webView.setVisibility(View.GONE);
                    // Loads the HTML from cartItem.webContent with no base URL and with caching
                    // turned off.
                    this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    this.webView.loadDataWithBaseURL(null, cartItem.webContent, "text/html", "UTF-8", null);
                    this.webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // webView here is this holder's field, so the page that finishes
                            // loading shows its own row's view.
                            webView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    this.webView.setVisibility(View.GONE);
                }

                LogController.log("[ShoppingCartRecyclerAdapter]contentItem.getTitleEN:"+contentItem.getTitleEN());

            } else if (ShoppingCartAdapter.this.mode == 1) {
                // Edit mode: the checkbox is hidden and the delete button is shown.
                this.checkBox.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(cartItem.groupTitle)) {

                }

                // Swaps the read-only quantity and the bottom block for the edit controls and the
                // detail button.
                this.qtyView.setVisibility(View.GONE);
                this.editLayout.setVisibility(View.VISIBLE);
                this.bottomLayout.setVisibility(View.GONE);
                this.detailButton.setVisibility(View.VISIBLE);

                ShoppingCartAdapter.this.imageLoader = ImageLoader.getInstance();
                ShoppingCartAdapter.this.imageLoader.displayImage(contentItem.getThumbnail(), this.thumbnailView);
                this.titleView.setText(LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(), contentItem.getTitleZH(), contentItem.getTitleSC()));
                StorePaymentRate paymentRate = OnlineStoreSqlManager.getInstance().getPaymentRateByItemAndQty(cartItem.itemId, cartItem.qty);
                this.priceView.setText(formatPayment(cartItem.qty, paymentRate));
                this.adLineView.setText(storeProduct.getShortAdLine());

                // The watcher of this row's earlier bind is dropped first, so that neither this
                // text nor later typing is written into the item the row showed before.
                this.qtyEditText.removeTextChangedListener(this.qtyWatcher);
                // The watcher has been detached, so setting this text does not fire it.
                this.qtyEditText.setText(Integer.toString(cartItem.qty));

                this.deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A second tap before the refreshed list is laid out has no position.
                        if (CartItemHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // deleteItem sets suppressTextChange before the refresh, so quantity
                        // watchers write nothing while rows rebind.
                        ShoppingCartAdapter.this.deleteItem(CartItemHolder.this.getAdapterPosition());

                        // send tracker
                        ContentCategory cat = ContentItemStore.getInstance().getCategoryById(contentItem.getCategoryId());
                        AnalyticsTracker.getInstance().trackEvent("CLICK", contentItem.getSectionId(), contentItem.getCategoryId(), contentItem.getId(), String.format("Edit Mode Product Delete Button [%s]", cat.getTitleEN()));
                    }
                });

                this.minusButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // TextUtils.isDigitsOnly returns true for an empty string, so emptiness is
                        // checked separately.
                        if (TextUtils.isDigitsOnly(CartItemHolder.this.qtyEditText.getText().toString()) && !TextUtils.isEmpty(CartItemHolder.this.qtyEditText.getText().toString())) {
                            int qty;
                            try {
                                qty = Integer.parseInt(CartItemHolder.this.qtyEditText.getText().toString());
                            } catch (NumberFormatException e) {
                                // more digits than a quantity can hold
                                return;
                            }
                            // The quantity stops at zero: 1 becomes 0, and 0 stays 0.
                            if (qty > 0) {
                                qty -= 1;
                                // The attached watcher also sees this text unless
                                // suppressTextChange is set, so the quantity and price are written
                                // here directly as well.
                                CartItemHolder.this.qtyEditText.setText(Integer.toString(qty));
                                cartItem.qty = qty;
                                CartItemHolder.this.priceView.setText(formatPayment(cartItem.qty, OnlineStoreSqlManager.getInstance().getPaymentRateByItemAndQty(cartItem.itemId, cartItem.qty)));
                            }
                        }
                    }
                });

                this.plusButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (TextUtils.isDigitsOnly(CartItemHolder.this.qtyEditText.getText().toString()) && !TextUtils.isEmpty(CartItemHolder.this.qtyEditText.getText().toString())) {
                            int qty;
                            try {
                                qty = Integer.parseInt(CartItemHolder.this.qtyEditText.getText().toString());
                            } catch (NumberFormatException e) {
                                // more digits than a quantity can hold
                                return;
                            }
                            // For example, "5" becomes 6 and the price is recomputed for 6.
                            qty += 1;
                            CartItemHolder.this.qtyEditText.setText(Integer.toString(qty));
                            // Written directly because the watcher skips writes while
                            // suppressTextChange is set.
                            cartItem.qty = qty;
                            CartItemHolder.this.priceView.setText(formatPayment(cartItem.qty, OnlineStoreSqlManager.getInstance().getPaymentRateByItemAndQty(cartItem.itemId, cartItem.qty)));
                        }
                    }
                });

                // One watcher a row, replaced on every bind; it writes into the cart item of its
                // bind.
                this.qtyEditText.addTextChangedListener(this.qtyWatcher = new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The guard set by deleteItem stops writes while rows rebind after a
                        // deletion.
                        if (!ShoppingCartAdapter.this.suppressTextChange) {
                            if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                                // Empty, non-digit or out-of-range text leaves the quantity
                                // unchanged.
                                try {
                                    cartItem.qty = Integer.parseInt(s.toString());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // The price follows each valid edit. The rate is looked up for the
                                // new quantity, so typing a quantity in another rate range can
                                // change the unit price.
                                CartItemHolder.this.priceView.setText(formatPayment(cartItem.qty, OnlineStoreSqlManager.getInstance().getPaymentRateByItemAndQty(cartItem.itemId, cartItem.qty)));
                            }
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

                this.detailButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Passes the entry's id and its current quantity, so edits made in this
                        // row reach the listener.
                        ShoppingCartAdapter.this.listener.onEditButtonClickListener(cartItem.itemId, cartItem.qty, true);
                    }
                });

                // Detached so that checkbox state changes in edit mode do not write the selection
                // flag.
                this.checkBox.setOnCheckedChangeListener(null);
                this.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ShoppingCartAdapter.this.listener.onEditButtonClickListener(cartItem.itemId, cartItem.qty, true);
                    }
                });

                // The web content is hidden in edit mode.
                this.webView.setVisibility(View.GONE);
            }

            // Releases the guard set by deleteItem once a row has rebound. A row drops its earlier
            // watcher before its text is set, so the rows still to rebind write nothing stale, and
            // the guard does not wait for a last row that may never be bound.
            suppressTextChange = false;
        }
    }

    /**
     * Set by deleteItem and cleared at the end of every item-row bind. The quantity watchers read
     * it and skip their write while it is set.
     */
    private boolean suppressTextChange;

    /**
     * Header row for a null entry. It shows the groupTitle of the entry below it.
     */
    public class GroupTitleHolder extends CartViewHolder {
        private TextView groupTitleView;

        public GroupTitleHolder(View itemView) {
            super(itemView);
            this.groupTitleView = (TextView) itemView.findViewById(PrimaryResourceIds.cartGroupTitle);
        }

        @Override
        public void bind() {
            // The title is hidden when the header is the last row or the next entry is another
            // header.
            if ((this.getAdapterPosition() + 1 < ShoppingCartAdapter.this.cartItems.size()) && (ShoppingCartAdapter.this.cartItems.get(this.getAdapterPosition() + 1) != null)) {
                this.groupTitleView.setVisibility(View.VISIBLE);
                this.groupTitleView.setText(((ShoppingCartItem) ShoppingCartAdapter.this.cartItems.get(this.getAdapterPosition() + 1)).groupTitle);
            } else {
                this.groupTitleView.setVisibility(View.GONE);
            }
        }
    }
}
