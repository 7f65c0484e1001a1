/*
 * Adds no behaviour of its own: the constructor passes the context, row layout, labels and options
 * straight to SpinnerAdapter, which does all the work.
 */
package account;

import android.content.Context;

import java.util.List;

import app.account.SpinnerAdapter;

/**
 * Adapter of one delivery-address level spinner (AddressView): labels[0] is the hint row and
 * option i sits at spinner position i + 1. The hint handling and getItems are SpinnerAdapter's.
 */
public class DeliverySelectAdapter extends SpinnerAdapter {

	public DeliverySelectAdapter(Context context, int layout, String[] labels, List options) {
		super(context, layout, labels, options);
	}
}
