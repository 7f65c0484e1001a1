/*
 * Shows delivery addresses in a RecyclerView in one of two modes. Mode 0 lets the user choose one
 * address through the selected flag on each DeliveryAddress, and mode 1 shows a checkbox and an
 * edit button on each row for bulk deletion or editing. checkedStates is a Boolean list kept
 * parallel to addresses, so each method that removes or replaces addresses also trims or rebuilds
 * it. deleteCheckedItems records each removed row's addressID in removedIds, and callers read
 * those IDs back through getRemoveList. Row events go to the DeliveryAddressListener, and the
 * context captured in onCreateViewHolder is what binding uses to resolve colors.
 */
package app.account;

import com.cyvetec.iloyalty.R;
import app.resources.ColorIds;
import R.DeliveryAddressListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so removals made here also change the list the caller passed in.
     */
    private List addresses;
    /**
     * One Boolean per address at the same index, holding the mode 1 checkbox state.
     */
    private List checkedStates;
    /**
     * addressID values of rows removed by deleteCheckedItems; setAddressList does not reset it, so
     * IDs accumulate for the adapter's lifetime.
     */
    private List removedIds;
    private DeliveryAddressListener listener;
    private Context context;

    /**
     * 0 binds the selection layout and 1 binds the check/edit layout; any other value binds only
     * the name and address.
     */
    private int mode = 0;
    private boolean showDates;
    private boolean selectable;
    /**
     * Index of the preselected address, or -1 for none; it is reset to -1 once the user taps a
     * different row.
     */
    private int selectedIndex;

    public DeliveryAddressAdapter(List addresses,
                                  DeliveryAddressListener listener, boolean showDates, boolean selectable, int selectedIndex) {
        this.addresses = addresses;
        this.listener = listener;
        this.showDates = showDates;
        this.selectable = selectable;
        this.selectedIndex = selectedIndex;

        // Every row starts unchecked, so both lists begin with the same length.
        checkedStates = new ArrayList();
        for(int i = 0; i < addresses.size(); i++) {
            checkedStates.add(Boolean.valueOf(false));
        }

        removedIds = new ArrayList();
    }

    public String formatAddress(int index) {
        DeliveryAddress address = (DeliveryAddress) addresses.get(index);

        String text = "";
        text += TextUtils.isEmpty(address.addressLine1) ? "" : address.addressLine1;
        text += TextUtils.isEmpty(address.addressLine2) ? "" : "," + address.addressLine2;

        return text;
    }

    public void deleteCheckedItems() {
        boolean isDeleted = false;
        // Walks backwards so each removal does not shift indices still to be visited; with rows 0
        // and 2 checked, row 2 is removed first and then row 0.
        for(int index = checkedStates.size() - 1; index >= 0; index--) {
            if((Boolean)checkedStates.get(index)) {
                DeliveryAddress address = (DeliveryAddress)addresses.get(index);
                removedIds.add(address.addressID);
                checkedStates.remove(index);
                addresses.remove(index);
                isDeleted = true;
            }
        }
        if(isDeleted) {
            notifyDataSetChanged();
        } else {
            // When nothing was checked, the listener is asked to show its dialog instead of
            // refreshing the list.
            listener.showNoItemDialog();
        }
    }

    /**
     * These getters return the live lists rather than copies, so a caller's edits change the
     * adapter's state directly.
     */
    public List<DeliveryAddress> getAddressList() {
        return(addresses);
    }

    public List<Boolean> getCheckedList() {
        return(checkedStates);
    }

    public List<Integer> getRemoveList() {
        return(removedIds);
    }

    /**
     * Sets the name and formatted address, then configures the visible controls and click handlers
     * for the current mode; listeners capture the bind-time position.
     */
    public void bindAddress(final AddressViewHolder holder, final int position) {
        final DeliveryAddress address = (DeliveryAddress) addresses.get(position);

        holder.nameView.setText(address.name);
        holder.addressView.setText(formatAddress(position));

        switch(mode) {
            case 0:
                holder.defaultCheckBox.setVisibility(View.VISIBLE);

                // Only a selected row in selectable mode gets the ticked default checkbox; every
                // other row gets the dimmed colors and a hidden arrow.
                if(address.selected && selectable) {
                    holder.defaultCheckBox.setChecked(true);
                } else {
                    holder.container.setBackgroundColor(context.getResources().getColor(ColorIds.colorText));
                    holder.nameView.setTextColor(context.getResources().getColor(ColorIds.colorRed));
                    holder.addressView.setTextColor(context.getResources().getColor(ColorIds.colorDivider));
                    holder.arrowView.setVisibility(View.INVISIBLE);
                    holder.defaultCheckBox.setChecked(false);
                }

                holder.checkBox.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);

                if(selectable) {
                    // Writes the preselection into the model, so a later tap on a different row
                    // can clear it.
                    if(selectedIndex != -1) {
                        if(selectedIndex == position) {
                            ((DeliveryAddress)addresses.get(selectedIndex)).selected = true;
                            holder.defaultCheckBox.setChecked(true);
                        }
                    }

                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a row other than the preselected one clears that
                            // preselection first; selectAddress then marks only the tapped row and
                            // refreshes.
                            if(selectedIndex != -1) {
                                if(position != selectedIndex) {
                                    ((DeliveryAddress) addresses.get(selectedIndex)).selected = false;
                                    selectedIndex = -1;
                                }
                            }
                            selectAddress(position);

                        }
                    });

                    holder.defaultCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(selectedIndex != -1) {
                                if(position != selectedIndex) {
                                    ((DeliveryAddress)addresses.get(selectedIndex)).selected = false;
                                    selectedIndex = -1;
                                }
                            }
                            selectAddress(position);

                        }
                    });
                } else {
                    // When the list is not selectable, a tap on the row is passed on to the
                    // default checkbox's own click handling.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.defaultCheckBox.performClick();
                        }
                    });
                }

                // When dates are shown, the row click listener set above is replaced, so a tap
                // opens date/time editing for this row instead of selecting it.
                if(showDates) {
                    // The date label and value appear only when both date and time are non-empty,
                    // and they are shown on two lines.
                    if (address.selectedDeliveryDate != null && !address.selectedDeliveryDate.isEmpty() &&
                            address.selectedDeliveryTime != null && !address.selectedDeliveryTime.isEmpty()) {
                        holder.deliveryDateLabel.setVisibility(View.VISIBLE);
                        holder.deliveryDateView.setVisibility(View.VISIBLE);
                        holder.deliveryDateLabel.setText(DataUtil.getStringFromLanguageMap("delivery_address_set_datetime_title"));
                        holder.deliveryDateView.setText(address.selectedDeliveryDate + "\n" + address.selectedDeliveryTime);
                    } else {
                        holder.deliveryDateLabel.setVisibility(View.GONE);
                        holder.deliveryDateView.setVisibility(View.GONE);
                    }

                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onEditDeliveryDateTimeClickListener(address, position);
                        }
                    });
                }
                break;
            case 1:
                holder.defaultCheckBox.setVisibility(View.GONE);
                // Detach the recycled listener so restoring the state does not update another position
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked((Boolean)checkedStates.get(position));
                holder.checkBox.setVisibility(View.VISIBLE);

                holder.editButton.setVisibility(View.VISIBLE);
                holder.editButton.setText(DataUtil.getStringFromLanguageMap("hd_button_edit"));

                holder.arrowView.setVisibility(View.GONE);

                holder.container.setBackgroundColor(context.getResources().getColor(ColorIds.colorText));
                holder.nameView.setTextColor(context.getResources().getColor(ColorIds.colorRed));
                holder.addressView.setTextColor(context.getResources().getColor(ColorIds.colorDivider));

                // Writes the new state into checkedStates at the bound position and reports it to
                // the listener.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean mode) {
                        checkedStates.set(position, Boolean.valueOf(mode));
                        listener.onItemCheckedChangeListener(mode);
                    }
                });

                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onEditButtonClickListener(address, position);
                    }
                });

                // A tap anywhere on the row toggles the checkbox, which then fires the listener
                // above.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.checkBox.performClick();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public DeliveryAddressAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_address_item_layout, parent, false);
        // Captures the context that bindAddress uses for color lookups.
        context = parent.getContext();
        return(new AddressViewHolder(view));
    }

    /**
     * Sets every row's check state at once and rebinds all rows so the checkboxes show it.
     */
    public void setAllChecked(boolean isChecked) {
        for(int index = 0; index < checkedStates.size(); index++) {
            checkedStates.set(index, Boolean.valueOf(isChecked));
        }
        notifyDataSetChanged();
    }

    /**
     * Switching modes rebinds every row, because each mode shows a different set of controls.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Resets every check state to false so checkedStates matches the new list length; removedIds
     * is kept.
     */
    public void setAddressList(List addresses) {
        this.addresses = addresses;

        checkedStates = new ArrayList();
        for(int index = 0; index < addresses.size(); index++) {
            checkedStates.add(Boolean.valueOf(false));
        }
        notifyDataSetChanged();
    }

    /**
     * Overwrites addresses at the positions given by indexList with the matching entries of
     * addressList; for example, indexList [3] with one address replaces row 3. indexList must be
     * at least as long as addressList.
     */
    public void applyEditedAddresses(List indexList, List addressList) {
        for(int index = 0; index < addressList.size(); index++) {
            addresses.set(((Integer)indexList.get(index)).intValue(), (DeliveryAddress)addressList.get(index));
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing in mode 1. Otherwise it sets selected on the row at index and clears it on all
     * others; an index outside the list clears every row.
     */
    public void selectAddress(int index) {
        if(mode != 1) {
            for(int i = 0; i < addresses.size(); i++) {
                if(index == i) {
                    ((DeliveryAddress)addresses.get(i)).selected = true;
                } else {
                    ((DeliveryAddress)addresses.get(i)).selected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return(addresses.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder)holder, position);
    }

    /**
     * Caches the view lookups of one row so that rebinding does not search the layout again.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private CheckBox checkBox, defaultCheckBox;
        private TextView nameView, addressView, deliveryDateLabel, deliveryDateView;
        private ImageView arrowView;
        private Button editButton;

        public AddressViewHolder(View view) {
            super(view);
            container  = (LinearLayout) view.findViewById(R.id.container_delivery_address_item);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_delivery_address_item);
            defaultCheckBox = (CheckBox) view.findViewById(R.id.checkbox_delivery_address_item_default);
            nameView = (TextView) view.findViewById(R.id.name_delivery_address_item);
            addressView = (TextView) view.findViewById(R.id.address_delivery_address_item);
            deliveryDateLabel = (TextView) view.findViewById(R.id.label_delivery_date_address_item);
            deliveryDateView = (TextView) view.findViewById(R.id.date_delivery_address_item);
            arrowView = (ImageView) view.findViewById(R.id.icon_arrow_delivery_address_item);
            editButton = (Button) view.findViewById(R.id.edit_button_delivery_address_item);
        }
    }
}
