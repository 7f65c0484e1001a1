/*
 * Lists the member's online store orders in a RecyclerView and can jump straight to one order's
 * detail screen. onCreateView binds the RecyclerView, onActivityCreated gives it a linear layout
 * manager, and each onResume asks OnlineStoreRetainFragment, with this fragment as target, to load
 * the history. The result arrives in the public success or error callback. On success, an empty
 * header item is added at the front of the list before it goes to OrderHistoryAdapter. A delivery
 * number pending in AppState then opens the matching order's detail activity.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.account.OrderHistoryAdapter;
import app.resources.AppState;
import app.resources.StringRes;
import app.retain.OnlineStoreRetainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryDetailActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.StoreOrderHistoryList;
import com.cyvetec.iloyalty.pojo.StoreOrderHistoryListItem;
import com.cyvetec.iloyalty.util.LogController;

import java.util.List;

public class StoreOrderHistoryListFragment  extends BaseFragment {

	private RecyclerView historyRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private OrderHistoryAdapter recyclerViewAdapter;
	private OnlineStoreRetainFragment onlineStoreRetainFragment;
	/**
	 * Only read and written through the getter and setter; the automatic jump uses AppState's
	 * delivery number instead.
	 */
	private String deliveryNo;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		historyRecyclerView.setHasFixedSize(true);
		
        // use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());
		historyRecyclerView.setLayoutManager(mLayoutManager);
	}
	
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(SecondaryResourceIds.o_activity_order_history, container, false);
		
		historyRecyclerView = (RecyclerView) v.findViewById(PrimaryResourceIds.shopping_cart_recycler_view);

		return v;
	}
	
	public void onGetOrderHistoryErrorResponse(VolleyError error) {
		ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
		errorHandlingHelper.errorHandle(error, getActivity());
	}
	
	public void onGetOrderHistoryResponse(StoreOrderHistoryList response) {
		LogController.log(response.toString());
		if(response.getStatus() == 0) {
			List<StoreOrderHistoryListItem> orders = response.getStoreOrderHistoryListItems();
			StoreOrderHistoryListItem ordersHeader = new StoreOrderHistoryListItem();
			// The empty item sits at index 0 as the header row, so the real orders start at index
			// 1.
			orders.add(0, ordersHeader);
			recyclerViewAdapter = new OrderHistoryAdapter(getActivity(), orders);
			historyRecyclerView.setAdapter(recyclerViewAdapter);
			recyclerViewAdapter.notifyDataSetChanged();
			// A delivery number left in AppState's deliveryNo opens that order's detail screen once the
			// list has loaded.
			if(AppState.getInstance().getDeliveryNo() != null) {
				// Items without a delivery number are skipped, and if several match, the last one
				// is opened.
				int targetIndex = -1;
				for(int i=0;i<orders.size();i++){
					if(orders.get(i).deliveryNo != null) {
						if(orders.get(i).deliveryNo.equals(AppState.getInstance().getDeliveryNo())) {
							targetIndex = i;
						}
					}
				}
				if(targetIndex != -1) {
					Intent intent = new Intent(getActivity(), StoreOrderHistoryDetailActivity.class);
					intent.putExtra("ORDER_NO", orders.get(targetIndex).deliveryNo);
					intent.putExtra("ORDER_STATUS_CODE", orders.get(targetIndex).deliveryStatusCode);
					intent.putExtra("ORDER_DELIVERY", orders.get(targetIndex).orderDelivery);
					intent.putExtra("CANCEL_IND", orders.get(targetIndex).cancelInd);
					startActivity(intent);
				}
				// Cleared whether or not a match was found, so the jump happens at most once and a
				// later reload on resume does not reopen the detail screen.
				AppState.getInstance().setDeliveryNo(null);
			}
		}else{
			// A non-zero status shows the server's error message in the current locale.
			showAlertDialog(getString(StringRes.errorTitle), LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(), response.getErrMsgZh(),response.getErrMsgSc()), getString(StringRes.okButton), null, null, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the detail screen reloads the list.
		onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
		onlineStoreRetainFragment.loadOrderHistory();
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

}
