/*
 * Callbacks from a delivery address list for edit clicks, check changes, and the empty-list case.
 */
package R;

import com.cyvetec.iloyalty.pojo.DeliveryAddress;

public interface DeliveryAddressListener {
    void onEditButtonClickListener(DeliveryAddress item, int position);

    void showNoItemDialog();

    void onItemCheckedChangeListener(boolean isChecked);

    void onEditDeliveryDateTimeClickListener(DeliveryAddress item, final int position);
}
