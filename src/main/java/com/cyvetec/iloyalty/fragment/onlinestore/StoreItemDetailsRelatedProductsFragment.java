/*
 * Lists the products related to the item shown on a store detail screen. onViewCreated reads the
 * item id, joins its related ids from the store database into a comma list and asks
 * OnlineStoreRetainFragment for their status. When the status reply arrives,
 * onGetStoreItemStatusResponse pairs each related product with its first payment rate. It then
 * adds one tappable row, followed by a one-pixel divider, for every product that also appears in
 * the reply. Tapping a row opens StoreDetailActivity for that product; a failed request goes to
 * ErrorHandlingHelper.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.api.ImageLoaderManager;
import app.content.OnlineStoreSqlManager;
import app.resources.AppState;
import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.OnlineStoreRetainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreDetailActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.StoreItemStatusList;
import com.cyvetec.iloyalty.pojo.StorePaymentRate;
import com.cyvetec.iloyalty.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The view root is itself the LinearLayout that rows are appended to, so rows are only ever added,
 * never cleared.
 */
public class StoreItemDetailsRelatedProductsFragment extends BaseFragment {

    private OnlineStoreRetainFragment onlineStoreRetainFragment;
    /**
     * Both ids come from the fragment arguments in onViewCreated; ownItemId keys the related-items
     * query and is excluded from the result.
     */
    private Integer parentId;
    private Integer ownItemId;
    private LinearLayout mainView;
    private View view;
    /**
     * Localised gift-points unit, or the raw key when the language map lacks an entry.
     */
    private String priceUnitLabel;

    /**
     * Inflates one related-product row, fills it and appends it with a divider to mainView;
     * mainView must already exist, so this is only valid after onCreateView.
     */
    public void addRelatedProductToMainView(final ContentItemProduct relatedProduct, String giftPointsUnit, String itemStatusCode, String itemStatus) {

        LinearLayout relatedProductLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(SecondaryResourceIds.itemStoreRelatedProduct, null);
        relatedProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                ContentSection targetContentSection = null;
                // Scans every section of every group; when several are HARDCODE_STORE the last one
                // found wins, and with none the extra is null.
                List<ContentSectionGroup> groupList = AppState.getInstance().getOrders();
                for (ContentSectionGroup group : groupList) {
                    List<ContentSection> sectionList = group.getContentSectionList();
                    for (ContentSection entry : sectionList) {
                        if (entry.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {
                            targetContentSection = entry;
                        }
                    }
                }

                intent.putExtra("CONTENT_SECTION", targetContentSection);
                intent.putExtra("CONTENT_ITEM_PRODUCT", relatedProduct);
                // Status code and text come from the server reply, so the detail screen opens with
                // the same stock state shown in this row.
                intent.putExtra("STORE_ITEM_STATE_CODE", itemStatusCode);
                intent.putExtra("STORE_ITEM_STATE", itemStatus);
                // The hosting activity must be a BaseQRCodeActivity; its title is forwarded as the
                // store title.
                intent.putExtra("ONLINE_STORE_TITLE", ((BaseQRCodeActivity)getActivity()).getTitleText());
                getActivity().startActivity(intent);
            }
        });

        NetworkImageView productThumbnailImage = (NetworkImageView) relatedProductLayout.findViewById(PrimaryResourceIds.productThumbnailImage);
        TextView productTitle = (TextView) relatedProductLayout.findViewById(PrimaryResourceIds.productTitle);
        TextView productPrice = (TextView) relatedProductLayout.findViewById(PrimaryResourceIds.productPrice);
        TextView outOfStockLabel = (TextView) relatedProductLayout.findViewById(PrimaryResourceIds.outOfStockLabel);
        TextView productRateLabel = (TextView) relatedProductLayout.findViewById(PrimaryResourceIds.productRateLabel);
        LinearLayout productRateLayout = (LinearLayout) relatedProductLayout.findViewById(PrimaryResourceIds.productRateLayout);

        /* The product rate is never shown for related products */
        productRateLayout.setVisibility(View.GONE);
        productRateLabel.setVisibility(View.INVISIBLE);

        /* Show the out-of-stock label */
        if (itemStatusCode.equals("OFS")) {
            outOfStockLabel.setVisibility(View.VISIBLE);
            outOfStockLabel.setText(DataUtil.getStringFromLanguageMap("online_store_item_out_of_stock"));
        }

        String productTitleText = LocaleHelper.getInstance().getLocaleText(relatedProduct.getTitleEN(), relatedProduct.getTitleZH(), relatedProduct.getTitleSC());
        productTitle.setText(productTitleText);

        // The price text comes from the store database by item id, not from the product object
        // passed in.
        productPrice.setText(OnlineStoreSqlManager.getInstance().getStoreProductByItemId(relatedProduct.getItemId()).getPriceText());

        ImageLoaderManager.getInstance().loadImage(productThumbnailImage, relatedProduct.getThumbnail());

        int heightInDp = 130;
        // Converts the fixed row height to pixels for this screen, e.g. 130 dp at a density of 2.0
        // gives 260 px.
        int heightInPixel = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                heightInDp,
                getResources().getDisplayMetrics()
        );

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightInPixel
        );

        relatedProductLayout.setLayoutParams(params);
        mainView.addView(relatedProductLayout);

        // A full-width, one-pixel pink line added after each row separates consecutive products.
        View v = new View(getActivity());
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        v.setBackgroundColor(getResources().getColor(ColorIds.colorPink));
        mainView.addView(v);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(SecondaryResourceIds.fragmentStoreItemDetailsRelatedProducts, container, false);
        mainView = (LinearLayout) view;
        return view;
    }

    /**
     * Called with the status reply for the ids requested in onViewCreated. A status of 0 with a
     * non-empty list builds rows; anything else shows the generic error dialog.
     */
    public void onGetStoreItemStatusResponse(StoreItemStatusList response) {
        if (response.getStatus() == 0 && response.items != null && !response.items.isEmpty()) {
            List<Object> ownerRelatedItems = new ArrayList<Object>();
            List<ContentItemProduct> products = new ArrayList<ContentItemProduct>();
            List<StorePaymentRate> rates = new ArrayList<StorePaymentRate>();

            OnlineStoreSqlManager dbManager = OnlineStoreSqlManager.getInstance();
            // The related ids are queried again rather than reused from onViewCreated; products
            // and rates are filled in parallel, so index i in each refers to the same item.
            List<Integer> relatedIds = dbManager.getRelatedItemIds(ownItemId);
            for (int i = 0; i < relatedIds.size(); i ++) {
                ContentItemProduct product = dbManager.getCurrentProductByItemId(relatedIds.get(i));
                StorePaymentRate rate = dbManager.getFirstPaymentRateByItemId(relatedIds.get(i));
                // An id lacking either a current product or a payment rate is skipped entirely,
                // keeping the two lists aligned.
                if (product == null || rate == null)
                    continue;

                // Guards against the item listing itself among its related products.
                if (product.getItemId() != ownItemId) {
                    products.add(product);
                    rates.add(rate);
                }
            }

            if (products.size() > 0 && rates.size() > 0) {
                // Rows follow the database order of related ids; a product is shown only if the
                // reply has a matching itemId, and once per matching entry.
                for (int i = 0; i < products.size(); i++) {
                    for (int j = 0; j < response.items.size(); j ++) {
                        if (products.get(i).getItemId() == response.items.get(j).itemId) {
                            addRelatedProductToMainView(products.get(i), rates.get(i).getUnitGP() + " " + priceUnitLabel, response.items.get(j).itemStatusCode, response.items.get(j).itemStatus);
                        }
                    }
                }
            }
        } else {
            showAlertDialog(getString(StringRes.errorTitle), getString(StringRes.errorMessage), getString(StringRes.confirmButton), null, null, true);
        }
    }

    public void onGetStoreItemStatusErrorResponse(VolleyError volleyError) {
        // Network failures are passed to ErrorHandlingHelper with the host activity.
        new ErrorHandlingHelper().errorHandle(volleyError, getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here instead of onCreateView, but still before any request, so the response handler
        // can rely on ownItemId.
        parentId = getArguments().getInt("PARENT_ID");
        ownItemId = getArguments().getInt("CONTENT_ITEM_ID");

        LanguageObject priceUnitObject = AppState.getInstance().getLanguageMap().get("store_gift_points_unit");
        if (priceUnitObject != null)
            priceUnitLabel = LocaleHelper.getInstance().getLocaleText(priceUnitObject.getMessageEN(), priceUnitObject.getMessageZH(), priceUnitObject.getMessageSC());
        else
            priceUnitLabel = "store_gift_points_unit";

        // Links this fragment to the retained loader; its status callbacks land in the two
        // response methods above.
        onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);

        if (parentId != null) {
            // Builds a comma-separated id list, e.g. ids 4 and 9 give "4,9," and then "4,9" once
            // the trailing comma is cut.
            String targetIds = "";
            OnlineStoreSqlManager dbManager = OnlineStoreSqlManager.getInstance();
            List<Integer> itemIds = dbManager.getRelatedItemIds(ownItemId);
            for (Integer entry : itemIds) {
                targetIds += entry + ",";
            }
            // With no related ids the string stays empty and no request is sent, so the section
            // stays blank.
            if (!TextUtils.isEmpty(targetIds)) {
                targetIds = targetIds.substring(0, targetIds.length() - 1);

                String memberId = SharedPreferenceHelper.getInstance().getMemberId();
                // The member id from preferences goes with the ids, so the reply carries
                // per-member item status.
                onlineStoreRetainFragment.loadItemStatus(memberId, targetIds);
            }
        }
    }
}
