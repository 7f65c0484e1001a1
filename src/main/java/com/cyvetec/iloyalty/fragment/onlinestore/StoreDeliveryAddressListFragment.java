/*
 * Shows a member's delivery addresses in a RecyclerView and lets them pick one for the shopping
 * cart, or add, edit, set delivery date and time, and delete addresses in a bulk edit mode. The
 * list is requested through OnlineStoreRetainFragment, and onGetAddressListResponse copies the
 * result into fullAddressList and the DeliveryAddressAdapter. Edits returned from the edit screen
 * are queued with their row positions and laid over each reloaded list until editDone sends them;
 * deletions come from the adapter's remove list. The isEditing and isDeleting flags make edit mode
 * end, via doneReturnAddressList, only after both kinds of request have succeeded.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.resources.AttrIds;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.resources.StringRes;

import app.account.DeliveryAddressAdapter;

import R.DeliveryAddressListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.account.EditDeliveryDateTimeActivity;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreAddDeliveryAddressActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreDeliveryAddressActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.pojo.DeliveryAddressList;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;

import app.retain.OnlineStoreRetainFragment;

import dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreDeliveryAddressListFragment extends BaseFragment implements DeliveryAddressListener {

    /**
     * Request codes for the screens started from here; NO_ADDRESS is instead the request code of
     * the no-address alert. They must stay distinct because onActivityResult uses them as switch
     * case labels.
     */
    private final int EDIT_ADDRESS_REQUEST_CODE = 5001;
    private final int ADD_ADDRESS_REQUEST_CODE = 5002;
    private final int NO_ADDRESS = 5003;
    private final int SET_ADDRESS_REQUEST_CODE = 5004;

    /**
     * Set while edit or delete requests sent by editDone are outstanding; doneReturnAddressList
     * leaves edit mode only when both are false.
     */
    private boolean isEditing;
    private boolean isDeleting;

    //view
    private RelativeLayout editLinearLayout;
    private CheckBox selectAllCheckBox;
    private Button deleteButton;
    private Button continueButton;

    //list view
    private RecyclerView addressRecyclerView;
    private DeliveryAddressAdapter addressAdapter;

    //retain fragment
    private OnlineStoreRetainFragment retainFragment;

    //intent data
    private boolean fromMyAccount = false;
    private boolean fromShoppingCart = false;
    /**
     * Keeps the no-address alert to at most one showing per fragment instance, even if later
     * reloads fail again with status 100.
     */
    private boolean haveShowNoAddressAlert = false;
    private int shoppingCartPosition;
    /**
     * Row of the chosen address; it stays -1 only when no arguments are given, since getBundle
     * otherwise reads it with a default of 0.
     */
    private int mSelectedAddressPos = -1;
    private int selectedDeliveryOptionId;
    private List<Integer> removeList;

    /**
     * Copy of the last successfully loaded server list; its size is what the five-address limit in
     * onAddAddressBtnClick checks.
     */
    private List<DeliveryAddress> fullAddressList = new ArrayList<>();

    // edited addresses waiting to be sent, with their positions in the list
    private List<DeliveryAddress> mDeliveryAddressesToBeUpdateList;
    /**
     * Parallel to the list above: entry i is the row where address i was edited, taken from
     * mEditedAddressPos.
     */
    private List<Integer> mDeliveryAddressToBeUpdatePositionList;
    /**
     * Row of the address last sent to the edit screen, paired with that screen's result in
     * onActivityResult.
     */
    private int mEditedAddressPos = -1;

    /**
     * Reads the launch arguments; with no bundle every field keeps its initializer. With a bundle,
     * a missing cart position becomes -1, while a missing option id or selected row becomes 0.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromMyAccount = getArguments().getBoolean("IS_MY_ACCOUNT");
            fromShoppingCart = getArguments().getBoolean("IS_ONLINE_STORE");
            shoppingCartPosition = getArguments().getInt("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", -1);
            selectedDeliveryOptionId = getArguments().getInt("SELECTED_DELIVERY_OPTION_ID");
            mSelectedAddressPos = getArguments().getInt("DELIVERY_ADDRESS_LIST_SELECTED_ITEM_POS");
            LogController.log("StoreDeliveryAddressListFragment", "selectedDeliveryOptionId = " + selectedDeliveryOptionId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(SecondaryResourceIds.fragment_delivery_address_list, container, false);

        editLinearLayout = rootView.findViewById(PrimaryResourceIds.fragment_delivery_address_list_edit_bottom_layout);
        selectAllCheckBox = rootView.findViewById(PrimaryResourceIds.fragment_delivery_address_list_checkbox_select_all);
        deleteButton = rootView.findViewById(PrimaryResourceIds.fragment_delivery_address_list_button_delete);
        addressRecyclerView = rootView.findViewById(PrimaryResourceIds.fragment_delivery_address_list_recyclerview);
        continueButton = rootView.findViewById(PrimaryResourceIds.fragment_delivery_address_list_btn_continue);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the adapter and the first load below, which both use the values it
        // reads.
        getBundle();

        // This fragment is passed as the target of the retain fragment that performs the address
        // requests.
        retainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        addressRecyclerView.setLayoutManager(layoutManager);

        addressRecyclerView.setHasFixedSize(true);
        ArrayList<DeliveryAddress> addresses = new ArrayList<>();

        // The adapter starts with an empty list; rows appear once onGetAddressListResponse hands
        // it the loaded list.
        addressAdapter = new DeliveryAddressAdapter(addresses, this, fromMyAccount, fromShoppingCart, mSelectedAddressPos);

        addressRecyclerView.setAdapter(addressAdapter);

        // The dialog shown here is dismissed by onGetAddressListResponse on success or by the
        // error handler on failure.
        showLoadingDialog(false);
        retainFragment.loadAddressList(SharedPreferenceHelper.getInstance().getMemberId(), selectedDeliveryOptionId);
        selectAllCheckBox.setText(DataUtil.getStringFromLanguageMap("cart_button_selectall"));
        deleteButton.setText(DataUtil.getStringFromLanguageMap("cart_delete_item"));
        selectAllCheckBox.setOnCheckedChangeListener(new OnCheckChangeListener());
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server deletion itself is sent later by editDone from the adapter's remove
                // list.
                addressAdapter.deleteCheckedItems();
            }
        });

        if (fromShoppingCart) {
            continueButton.setText(DataUtil.getStringFromLanguageMap("hd_button_continue"));
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DeliveryAddress selectedAddr = null;

                    // Takes the first row whose selected flag is set and its index; e.g. with rows
                    // A, B, C and only B selected, mSelectedAddressPos becomes 1.
                    for (DeliveryAddress addr : addressAdapter.getAddressList()) {
                        if (addr.selected) {
                            mSelectedAddressPos = addressAdapter.getAddressList().indexOf(addr);
                            selectedAddr = addr;
                            break;
                        }
                    }

                    if (selectedAddr == null) {
                        String message = DataUtil.getStringFromLanguageMap("alert_missing_select_deliveryaddress");
                        String okLabel = DataUtil.getStringFromLanguageMap("alert_cart_modify_cancel_confirm");
                        showAlertDialog(null, message, okLabel, null, null, true);
                    } else {
                        // Returns the choice to the launching activity together with the cart
                        // group position it was given, then closes this screen.
                        Intent intent = new Intent();
                        intent.putExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", shoppingCartPosition);
                        intent.putExtra("DELIVERY_ADDRESS", selectedAddr);
                        intent.putExtra("DELIVERY_ADDRESS_LIST_SELECTED_ITEM_POS", mSelectedAddressPos);

                        intent.putExtra("DELIVERY_PICKUP_NAME", selectedAddr.name);
                        intent.putExtra("DELIVERY_PICKUP_MOBILE_NUM", selectedAddr.phone);

                        intent.putExtra("SELECTED_DELIVERY_OPTION_ID", selectedDeliveryOptionId);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            });
        } else {
            continueButton.setVisibility(View.GONE);
        }

        // Created only when null, so edits already queued on this instance are not dropped if
        // onActivityCreated runs again.
        if (mDeliveryAddressesToBeUpdateList == null) {
            mDeliveryAddressesToBeUpdateList = new ArrayList<>();
        }

        if (mDeliveryAddressToBeUpdatePositionList == null) {
            mDeliveryAddressToBeUpdatePositionList = new ArrayList<>();
        }

    }

    @Override
    public void onEditButtonClickListener(DeliveryAddress deliveryAddress, int position) {
        // Remembered so onActivityResult can store the returned address together with this row.
        mEditedAddressPos = position;
        Intent intent = new Intent(getActivity(), StoreAddDeliveryAddressActivity.class);
        intent.putExtra("DELIVERY_ADDRESS", deliveryAddress);
        intent.putExtra("SELECTED_DELIVERY_OPTION_ID", selectedDeliveryOptionId);
        startActivityForResult(intent, EDIT_ADDRESS_REQUEST_CODE);
        getActivity().overridePendingTransition(AttrIds.activity_in_to_right, AttrIds.activity_no_change);
    }

    @Override
    public void onEditDeliveryDateTimeClickListener(DeliveryAddress deliveryAddress, int position) {
        Intent intent = new Intent(getActivity(), EditDeliveryDateTimeActivity.class);
        intent.putExtra("DELIVERY_ADDRESS", deliveryAddress);
        intent.putExtra("SELECTED_DELIVERY_OPTION_ID", selectedDeliveryOptionId);
        startActivityForResult(intent, SET_ADDRESS_REQUEST_CODE);
        getActivity().overridePendingTransition(AttrIds.activity_in_to_right, AttrIds.activity_no_change);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code is not checked: any returned data is queued, e.g. editing row 2 adds
            // the address and 2 to the two queues. The reload then redraws the list, and
            // onGetAddressListResponse overlays the queued edit on row 2 until editDone sends it.
            case EDIT_ADDRESS_REQUEST_CODE:
                showLoadingDialog(false);
                if (data != null) {
                    DeliveryAddress address = (DeliveryAddress) data.getSerializableExtra("DELIVERY_ADDRESS_TO_BE_UPDATE");
                    mDeliveryAddressesToBeUpdateList.add(address);
                    mDeliveryAddressToBeUpdatePositionList.add(mEditedAddressPos);
                    LogController.log("StoreDeliveryAddressListFragment", "Address = " + data.getSerializableExtra("DELIVERY_ADDRESS_TO_BE_UPDATE"));
                }
                retainFragment.loadAddressList(SharedPreferenceHelper.getInstance().getMemberId(), selectedDeliveryOptionId);
                break;

            case ADD_ADDRESS_REQUEST_CODE:
                // Backing out of the add screen when it was opened because no address exists
                // closes the host activity too.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        if (data.getBooleanExtra("DELIVERY_IS_NO_ADDRESS", false)) {
                            getActivity().finish();
                        }
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    showLoadingDialog(false);
                    retainFragment.loadAddressList(SharedPreferenceHelper.getInstance().getMemberId(), selectedDeliveryOptionId);
                }
                break;

            // Reached with the request code of the no-address alert; opens the add screen with
            // isNoAddress true.
            case NO_ADDRESS:
                onAddAddressBtnClick(true);
                break;

            case SET_ADDRESS_REQUEST_CODE: {
                // A cancel that carries any data closes the host activity; a cancel with no data
                // leaves this screen open.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        getActivity().finish();
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    showLoadingDialog(false);
                    retainFragment.loadAddressList(SharedPreferenceHelper.getInstance().getMemberId(), selectedDeliveryOptionId);
                }
                break;
            }


        }
    }

    @Override
    public void onEditBtnClick() {
        super.onEditBtnClick();

        // Mode 1 switches the adapter into editing; the continue button stays hidden until mode
        // returns to 0 and is shown again only for the shopping cart.
        addressAdapter.setMode(1);
        continueButton.setVisibility(View.GONE);
        editLinearLayout.setVisibility(View.VISIBLE);
        ((StoreDeliveryAddressActivity) getActivity()).editMode = true;
    }

    @Override
    public void onAddAddressBtnClick(boolean isNoAddress) {
        super.onAddAddressBtnClick(isNoAddress);

        // The limit counts the last loaded list; e.g. with five addresses the alert shows and no
        // add screen is opened.
        if (fullAddressList.size() >= 5) {
            showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_reach_max_address"), getString(StringRes.ok), null, null, true);
            return;
        }

        Intent intent = new Intent(getActivity(), StoreAddDeliveryAddressActivity.class);
        intent.putExtra("SELECTED_DELIVERY_OPTION_ID", selectedDeliveryOptionId);
        intent.putExtra("DELIVERY_IS_NO_ADDRESS", isNoAddress);
        startActivityForResult(intent, ADD_ADDRESS_REQUEST_CODE);
        getActivity().overridePendingTransition(AttrIds.activity_in_to_right, AttrIds.activity_no_change);
    }

    public void onGetAddressListResponse(DeliveryAddressList response) {
        // Status 0 is success; any other status shows the localized server message and leaves the
        // current rows unchanged.
        if (response.getStatus() == 0) {
            LogController.log("[StoreDeliveryAddressListFragment]onGetAddressListResponse list size:" + response.addressList.size());
            fullAddressList.clear();
            fullAddressList.addAll(response.addressList);
            LogController.log("[StoreDeliveryAddressListFragment]onGetAddressListResponse fullAddressList:" + fullAddressList.size());
            // The adapter gets the response list itself, while fullAddressList holds its own copy
            // of the entries.
            addressAdapter.setAddressList(response.addressList);
            // Queued edits are laid over the fresh rows by position, so unsent changes stay
            // visible after each reload.
            if (mDeliveryAddressesToBeUpdateList.size() > 0 && mDeliveryAddressToBeUpdatePositionList.size() > 0) {
                addressAdapter.applyEditedAddresses(mDeliveryAddressToBeUpdatePositionList, mDeliveryAddressesToBeUpdateList);
            }
            dismissLoadingDialog();
        } else {
            showAlertDialog(getString(StringRes.alert_title),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(),
                            response.getErrMsgZh(), response.getErrMsgSc()),
                    getString(StringRes.ok), null, null, false);
        }
    }

    /**
     * The cast assumes every error sent here is a CyvetecVolleyError.
     */
    public void onGetAddressListErrorResponse(VolleyError response) {
        dismissLoadingDialog();
        BaseAPIObject error = ((CyvetecVolleyError) response).getmBaseAPIObject();
        // status 100: the member has no delivery address yet
        if (error.getStatus() == 100) {
            if (!haveShowNoAddressAlert) {
                haveShowNoAddressAlert = true;
                showAlertDialog(getString(StringRes.alert_title),
                        error.getErrMsgEn(),
                        getString(StringRes.ok), null, NO_ADDRESS, true);
            }
        } else {
            // Any other failure goes to the shared error helper with the host activity.
            ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
            errorHandlingHelper.errorHandle(response, getActivity());
        }
    }

    @Override
    public void onDoneBtnClick() {
        super.onDoneBtnClick();

        ((StoreDeliveryAddressActivity) getActivity()).editDonePending = true;
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(false);
        AlertDialogFragment.setTitle(dialogFragment, null);
        AlertDialogFragment.setRequestCode(dialogFragment, 1);
        AlertDialogFragment.setMessage(dialogFragment, DataUtil.getStringFromLanguageMap("alert_DA_modify_done"));
        AlertDialogFragment.setPositiveButton(dialogFragment, StringRes.ok);
        AlertDialogFragment.setNegativeButton(dialogFragment, StringRes.cancel);
        dialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());


    }

    /**
     * Applies the pending changes of edit mode. With no queued edits and nothing to remove, it
     * leaves edit mode at once and reloads; otherwise it sends edits and deletions and sets a flag
     * for each kind. Example: one edit and two removals set both flags; the delete success clears
     * isDeleting, but doneReturnAddressList then only dismisses the dialog, and edit mode ends
     * when the edit success clears isEditing.
     */
    public void editDone() {
        List<DeliveryAddress> adapterList = addressAdapter.getAddressList();
        removeList = new ArrayList<>();
        removeList = addressAdapter.getRemoveList();
        LogController.log("[StoreDeliveryAddressListFragment]onDoneBtnClick adapterList:" + adapterList.size());
        LogController.log("[StoreDeliveryAddressListFragment]onDoneBtnClick fullAddressList:" + fullAddressList.size());

        if (mDeliveryAddressesToBeUpdateList.size() == 0 && removeList.size() == 0) {
            ((BaseQRCodeActivity) getActivity()).setupEditIcon();
            addressAdapter.setMode(0);
            editLinearLayout.setVisibility(View.GONE);
            if (fromShoppingCart) {
                continueButton.setVisibility(View.VISIBLE);
            }
            ((StoreDeliveryAddressActivity) getActivity()).editMode = false;
            retainFragment.loadAddressList(SharedPreferenceHelper.getInstance().getMemberId(), selectedDeliveryOptionId);
        }
        // updateEditedAddress empties both queues after sending, which lets
        // onEditAddressSuccessResponse end edit mode.
        if (mDeliveryAddressesToBeUpdateList.size() > 0) {
            isEditing = true;
            showLoadingDialog(false);
            updateEditedAddress();
        } else {
            isEditing = false;
        }

        // The whole remove list goes out in a single delete request.
        if (removeList.size() > 0) {
            isDeleting = true;
            retainFragment.deleteAddresses(SharedPreferenceHelper.getInstance().getMemberId(), removeList);
        } else {
            isDeleting = false;
        }
    }

    public void onDeleteAddressSuccessResponse(BaseAPIObject response) {
        // Cleared whatever the status; on failure edit mode stays on and the server message is
        // shown.
        removeList = null;
        if (response.getStatus() == 0) {
            isDeleting = false;
            doneReturnAddressList();
        } else {
            showAlertDialog(getString(StringRes.alert_title),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(),
                            response.getErrMsgZh(), response.getErrMsgSc()),
                    getString(StringRes.ok), null, null, false);
        }
    }

    public void onDeleteAddressErrorResponse(VolleyError response) {
        dismissLoadingDialog();
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(response, getActivity());
    }

    public void onEditAddressSuccessResponse(BaseAPIObject response) {
        LogController.log("[onEditAddressSuccessResponse]response:" + response.toString());
        if (response.getStatus() == 0) {
            // Edit mode ends only once the edit queue is empty; updateEditedAddress empties it
            // right after sending.
            if (mDeliveryAddressesToBeUpdateList.size() == 0) {
                isEditing = false;
                doneReturnAddressList();
            }
        } else {
            showAlertDialog(getString(StringRes.alert_title),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(),
                            response.getErrMsgZh(), response.getErrMsgSc()),
                    getString(StringRes.ok), null, null, false);
        }
    }

    public void onEditAddressErrorResponse(VolleyError response) {
        dismissLoadingDialog();
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(response, getActivity());
    }

    /**
     * Called after a successful request. The loading dialog is always dismissed, but edit mode
     * ends and the list reloads only when neither edit nor delete work is still marked pending.
     */
    public void doneReturnAddressList() {
        dismissLoadingDialog();
        if (!isEditing && !isDeleting) {
            ((BaseQRCodeActivity) getActivity()).setupEditIcon();

            addressAdapter.setMode(0);
            editLinearLayout.setVisibility(View.GONE);

            if (fromShoppingCart) {
                continueButton.setVisibility(View.VISIBLE);
            }
            ((StoreDeliveryAddressActivity) getActivity()).editMode = false;
            retainFragment.loadAddressList(SharedPreferenceHelper.getInstance().getMemberId(), selectedDeliveryOptionId);
        }
    }

    @Override
    public void onItemCheckedChangeListener(boolean isChecked) {
        // Unchecking any row clears select-all with its listener detached, so the adapter's other
        // rows stay checked; a fresh listener is attached afterwards.
        if (!isChecked) {
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setOnCheckedChangeListener(new OnCheckChangeListener());
        } else {
            // Select-all is ticked only when every entry of the checked list is true; its listener
            // then calls setAllChecked(true), which leaves all rows checked. An empty checked list
            // also ticks it.
            for (boolean checked : addressAdapter.getCheckedList()) {
                if (!checked) {
                    return;
                }
            }

            selectAllCheckBox.setChecked(true);
        }
    }

    @Override
    public void showNoItemDialog() {
        showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_DA_delete_select"), getString(StringRes.ok), null, 1, true);
    }

    public void updateEditedAddress() {
        if (mDeliveryAddressesToBeUpdateList != null && mDeliveryAddressesToBeUpdateList.size() != 0) {
            // Sends one edit request per queued address, in queue order.
            for (int i = 0; i < mDeliveryAddressesToBeUpdateList.size(); i++) {
                DeliveryAddress addressToBeUpdate = mDeliveryAddressesToBeUpdateList.get(i);
                retainFragment.editAddress(SharedPreferenceHelper.getInstance().getMemberId(), addressToBeUpdate);
            }
            // Both queues are cleared together, so later reloads no longer overlay these edits and
            // the two lists stay the same length.
            mDeliveryAddressesToBeUpdateList.clear();
            mDeliveryAddressToBeUpdatePositionList.clear();
        }
    }

    /**
     * Inner class because it uses the fragment's adapter; copies the select-all state to every
     * row.
     */
    public class OnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            addressAdapter.setAllChecked(isChecked);
        }
    }

}
