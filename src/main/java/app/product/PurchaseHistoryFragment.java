/*
 * Shows one purchase as a header row for the purchase item, followed by product rows for what was
 * bought. setupData reads the member id from preferences and the purchase's date, sales memo and
 * shop code, then asks the attached PurchaseRecordFragment to fetch both the receipt and the
 * purchase records. The receipt callbacks set the header's receipt indicator to Y or N. The record
 * callback maps records to product codes through ContentItemSqlManager and appends them. Tapping a
 * product row opens DetailActivity, or shows an alert when the code has no matching content item,
 * and the receipt listener opens the receipt screen.
 */
package app.product;

import app.account.MixedListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.account.PurchaseHistoryReceiptActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemProductCode;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryItem;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryReceipt;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryRecord;
import com.cyvetec.iloyalty.util.LogController;

import app.retain.PurchaseRecordFragment;

import app.content.ContentExtrasStore;
import app.content.ContentItemSqlManager;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import dialog.AlertDialogFragment;

import com.cyvetec.iloyalty.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * PurchaseHistoryFragment.java
 *
 * This fragment shows the purchase history of user.
 *
 */

public class PurchaseHistoryFragment extends BaseFragment {
    /**
     * The purchase from the arguments; it is the first row of items, and the receipt callbacks
     * update its receipt indicator in place.
     */
    private PurchaseHistoryItem item;

    private MixedListAdapter adapter;

    private ListView listView;

    private View rootView;

    /**
     * Rows for MixedListAdapter: the PurchaseHistoryItem first, then ContentItemProductCode
     * entries.
     */
    private List items = new ArrayList();

    /**
     * Obtained through attachTo in onActivityCreated; setupData and the receipt listener both use
     * it, so it must be attached first.
     */
    private PurchaseRecordFragment presenter;

    /**
     * Accumulates the record items from every onRecordLoaded call.
     */
    private List records = new ArrayList();

    private TextView emptyView;

    /**
     * The arguments must carry the item, because setupData dereferences it without a null check.
     */
    private void getBundle() {
        Bundle purchaseBundle = getArguments();
        item = (PurchaseHistoryItem)purchaseBundle.getParcelable("PURCHASE_HISTORY_ITEM");
    }

    private void setupData() {
        String loginId = SharedPreferenceHelper.getInstance().getMemberId();

        Date purchaseDate = item.getPurchaseDateTime();

        String salesMemo = item.getSalesMemo();

        String shopCode = item.getShopCode();

        // Both requests use the same four values, and items receives the header row at once,
        // before either answer.
        this.presenter.fetchPurchaseReceipt(loginId, purchaseDate, salesMemo, shopCode);
        this.presenter.fetchPurchaseRecord(loginId, purchaseDate, salesMemo, shopCode);
        items.add(item);
    }


    MixedListAdapter.ReceiptClickListener receiptListener = new MixedListAdapter.ReceiptClickListener() {
        public void onReceiptClick() {
            //Open the receipt screen.
            Intent intent = new Intent(getActivity(), PurchaseHistoryReceiptActivity.class);
            // Reads the receipt held by the presenter at the moment of the tap.
            intent.putExtras(BundleManager.purchaseHistoryReceipt(presenter.getPurchaseReceipt().getItem()));
            getActivity().startActivityForResult(intent, 10001);
        }
    };

    private void setupView() {
        // The adapter is created over items before the fetches start, since the callbacks notify
        // it.
        adapter = new MixedListAdapter(getActivity(), items, receiptListener);
        listView.setAdapter(adapter);
        //Listener action
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int index, long id) {
                if ((items.get(index) instanceof ContentItemProductCode))
                {
                    ContentItemProductCode productCode = (ContentItemProductCode)items.get(index);
                    Intent intent;
                    // Rows other than ContentItemProductCode, including the header, are ignored.
                    if(productCode != null) {
                        ContentItem contentItem = new ContentItem(productCode);
                        // A content item id of 0 is handled as no matching record and leads to the
                        // alert.
                        if(contentItem.getId() != 0) {
                            emptyView.setVisibility(View.GONE);
                            //Combine info for item product code and item image.
                            List itemIds = new ArrayList();
                            itemIds.add(Integer.valueOf(contentItem.getId()));
                            List imageList = ContentExtrasStore.getInstance().getImagesByItemIds(itemIds);
                            contentItem.setImageList(imageList);

                            intent = new Intent(getActivity(), DetailActivity.class);
                            // The detail bundle gets a ContentSection with id -1, a null second
                            // field and empty strings.
                            intent.putExtras(BundleManager.contentSingleItemBundle(contentItem, new ContentSection(-1, null, "", "", ""), false));
                            getActivity().startActivityForResult(intent, 10001);
                        }

                        else {
                            //Pop up of alert dialog because of no record.
                            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(true);
                            AlertDialogFragment.setTitle(alertDialogFragment, StringRes.alertTitle);
                            // The message comes from the app's language map under
                            // "alert_no_record", in the current locale.
                            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_no_record");
                            AlertDialogFragment.setMessage(alertDialogFragment, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
                            AlertDialogFragment.setPositiveButton(alertDialogFragment, StringRes.alertButton);
                            alertDialogFragment.show(PurchaseHistoryFragment.this.getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                        }
                    }
                }
            }
        });
    }

    public void onReceiptError(VolleyError error) {
        // On a failed receipt request the indicator becomes N; the adapter is not notified here.
        item.setReceiptInd("N");
    }

    public void onReceiptLoaded(PurchaseHistoryReceipt receipt) {
        // TextUtils.isEmpty is true for null or empty, so either counts as no receipt.
        if(TextUtils.isEmpty(receipt.getItem())) {
            item.setReceiptInd("N"); //N means no
        }else {
            item.setReceiptInd("Y"); //Y means yes
        }
        adapter.notifyDataSetChanged();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached before setupData, which calls the presenter.
        this.presenter = PurchaseRecordFragment.attachTo(getFragmentManager(), this);
        getBundle();
        setupView();
        setupData();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.fragmentPurchaseHistory, container, false);
        // emptyView comes from the same layout and is hidden when a product detail opens.
        this.emptyView = ((TextView)rootView.findViewById(PrimaryResourceIds.purchaseHistoryEmptyText));
        return this.rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found from rootView, which onCreateView set.
        this.listView = ((ListView)this.rootView.findViewById(PrimaryResourceIds.purchaseHistoryList));
    }

    public void onRecordError(VolleyError error) {
        // Record errors go to the shared error handler with the activity, while receipt errors
        // only set the indicator.
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    public void onRecordLoaded(PurchaseHistoryRecord record) {
        this.records.addAll(record.getPurchaseHistoryRecordItemList());
        // Looks up product codes for the whole accumulated records list, and the result is
        // appended to items.
        List<ContentItemProductCode> contentItemProductCodesList = ContentItemSqlManager.getInstance().getProductCodesForItems(this.records);
        for (ContentItemProductCode itemProductCode: contentItemProductCodesList) {
            LogController.log( "Purchase History Record Response " + itemProductCode.getItemId());
        }
        this.items.addAll(contentItemProductCodesList);
        this.adapter.notifyDataSetChanged();
    }
}
