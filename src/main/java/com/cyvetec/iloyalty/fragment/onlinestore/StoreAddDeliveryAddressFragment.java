/*
 * Lets a member enter a new delivery address for the online store, or edit an existing one: a
 * name, a mobile number and a region-and-lines block held by AddressView. onCreateView reads the
 * chosen delivery option from the arguments and binds the views. onViewCreated then gets the
 * retain fragment, sets the labels, prefills the fields when an address to edit was passed, and
 * wires the save button. On save the input is checked in a fixed order. An edited address goes
 * straight back to the calling activity, while a new one is sent through the retain fragment's
 * addAddress, and the add-address handlers below close the screen or show a dialog.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;


import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.layout.AddressView;
import com.cyvetec.iloyalty.pojo.AddDeliveryAddress;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import app.retain.OnlineStoreRetainFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreAddDeliveryAddressFragment extends BaseFragment {
    private TextView nameTextView;
    private EditText nameEditText;
    private TextView mobileNoTextView;
    private EditText phoneEditText;
    private AddressView addressView;
    private Button saveButton;
    /**
     * Address passed in the arguments for editing; it stays null in add mode, and its addressID is
     * copied onto the address being saved.
     */
    private DeliveryAddress editDeliveryAddress;

    private OnlineStoreRetainFragment retainFragment;

    /**
     * Address IDs from the arguments, passed unchanged to AddressView.setAddress; null when the
     * key is absent.
     */
    private ArrayList<Integer> mSelectedDeliveryAddressID;
    private int selectedDeliveryOptionId;
    /**
     * Only ever false in this class; it is forwarded to AddressView.setAddress.
     */
    private boolean mIsSelfPickupMode = false;

    /**
     * Set only in onViewCreated when an address to edit exists; it makes save return the address
     * to the activity instead of calling the add request.
     */
    private boolean isEdit = false;

    /**
     * Needs bindingView to have run first, because it writes to the bound views; every text comes
     * from the language map by key.
     */
    private void setupLabel(){
        nameTextView.setText(DataUtil.getStringFromLanguageMap("delivery_name_title_label"));
        nameEditText.setHint(DataUtil.getStringFromLanguageMap("input_address_name"));
        mobileNoTextView.setText(DataUtil.getStringFromLanguageMap("delivery_mobile_title_label"));
        phoneEditText.setHint(DataUtil.getStringFromLanguageMap("input_address_mobile"));
        saveButton.setText(DataUtil.getStringFromLanguageMap("button_save_hdaddress"));
    }


    /**
     * Dismisses the loading dialog shown by the save click before passing the error to
     * ErrorHandlingHelper.
     */
    public void onAddAddressErrorResponse(VolleyError error) {
        dismissLoadingDialog();
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(error, getActivity());
    }

    public void onAddAddressSuccessResponse(AddDeliveryAddress response) {
        LogController.log("[onAddAddressSuccessResponse]response:" + response.toString());
        dismissLoadingDialog();
        // Status 0 means success: the activity finishes with RESULT_OK and an empty intent. Any
        // other status keeps the screen open and shows the error text that LocaleHelper picks from
        // the three language variants.
        if (response.getStatus() == 0) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            showAlertDialog(getString(StringRes.dialogTitle),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(), response.getErrMsgZh(), response.getErrMsgSc()),
                    getString(StringRes.dialogPositiveButton), null, null, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here without a null check, so they must be set; a missing key
        // gives 0.
        selectedDeliveryOptionId = getArguments().getInt("SELECTED_DELIVERY_OPTION_ID");
        View view = inflater.inflate(SecondaryResourceIds.storeAddDeliveryAddressLayout, container, false);
        bindingView(view);
        return view;
    }

    public void onEditAddressErrorResponse(VolleyError error) {
        dismissLoadingDialog();
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(error, getActivity());
    }

    public void onEditAddressSuccessResponse(BaseAPIObject response) {
        LogController.log("[onEditAddressSuccessResponse]response:" + response.toString());
        // A non-zero status shows the localized error message; status 0 takes no action here.
        if (response.getStatus() == 0) {
        } else {
            showAlertDialog(getString(StringRes.dialogTitle),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(), response.getErrMsgZh(), response.getErrMsgSc()),
                    getString(StringRes.dialogPositiveButton), null, null, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retain fragment is kept in a field because the save click uses it for the add
        // request.
        retainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        setupLabel();
        // The delivery option is set on AddressView before setAddress, which receives the same ID.
        addressView.setSelectedDeliveryOptionId(selectedDeliveryOptionId);

        // Reset first so the screen stays in add mode unless the arguments carry an address.
        editDeliveryAddress = null;
        //修改地址
        if (getArguments() != null) {
            editDeliveryAddress = (DeliveryAddress) getArguments().getSerializable("DELIVERY_ADDRESS");
            mSelectedDeliveryAddressID = getArguments().getIntegerArrayList("DELIVERY_ADDRESS_ID_LIST");
        }
        if (editDeliveryAddress != null) {
            isEdit = true;
            nameEditText.setText(editDeliveryAddress.name);
            phoneEditText.setText(editDeliveryAddress.phone);
            addressView.setAddressLine1(editDeliveryAddress.addressLine1);
            addressView.setAddressLine2(editDeliveryAddress.addressLine2);
        }
        // Runs in both modes; in add mode the address argument is null.
        addressView.setAddress(editDeliveryAddress, mSelectedDeliveryAddressID, mIsSelfPickupMode, selectedDeliveryOptionId);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryAddress address = new DeliveryAddress();
                if (TextUtils.isEmpty(nameEditText.getText())) {
                    showAlertDialog(getString(StringRes.dialogTitle), DataUtil.getStringFromLanguageMap("store_add_missname"), getString(StringRes.dialogPositiveButton), null, null, false);
                    return;
                }

                if (TextUtils.isEmpty(phoneEditText.getText())) {
                    showAlertDialog(getString(StringRes.dialogTitle), DataUtil.getStringFromLanguageMap("store_add_missmobile"), getString(StringRes.dialogPositiveButton), null, null, false);
                    return;
                }

                // getFirstMissingMessage is called once to test and again to get the dialog text.
                if (!TextUtils.isEmpty(addressView.getFirstMissingMessage())) {
                    showAlertDialog(getString(StringRes.dialogTitle), addressView.getFirstMissingMessage(), getString(StringRes.dialogPositiveButton), null, null, false);
                    return;
                }

                if (TextUtils.isEmpty(addressView.getAddressLine1())) {
                    showAlertDialog(getString(StringRes.dialogTitle), DataUtil.getStringFromLanguageMap("store_add_missline1"), getString(StringRes.dialogPositiveButton), null, null, false);
                    return;
                }

                address.name = nameEditText.getText().toString();
                address.phone = phoneEditText.getText().toString();
                // Region fields are read by the keys PROVINCE, CITY, AREA and STREET; a key
                // missing from the map leaves that field null.
                HashMap<String, String> selectedData = addressView.getSelectedData();
                address.province = selectedData.get("PROVINCE");
                address.city = selectedData.get("CITY");
                address.area = selectedData.get("AREA");
                address.street = selectedData.get("STREET");
                address.addressLine1 = addressView.getAddressLine1();
                address.addressLine2 = addressView.getAddressLine2();

                // In edit mode no request is sent here: the updated address, carrying the original
                // ID, is returned under the DELIVERY_ADDRESS_TO_BE_UPDATE extra with RESULT_OK.
                if (isEdit) {
                    address.addressID = editDeliveryAddress.addressID;
                    Intent intent = new Intent();
                    intent.putExtra("DELIVERY_ADDRESS_TO_BE_UPDATE", address);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    return;
                }

                // The loading dialog shown here is dismissed by onAddAddressSuccessResponse or
                // onAddAddressErrorResponse.
                showLoadingDialog(false);
                // The member ID comes from SharedPreferenceHelper; the selected delivery option
                // travels with the address.
                retainFragment.addAddress(SharedPreferenceHelper.getInstance().getMemberId(), address, selectedDeliveryOptionId);
            }
        });
    }

    /**
     * Fills every view field; onCreateView calls it before onViewCreated, where setupLabel and the
     * listeners use these fields.
     */
    private void bindingView(View view) {
        nameTextView = view.findViewById(PrimaryResourceIds.nameLabel);
        nameEditText = view.findViewById(PrimaryResourceIds.nameInput);
        mobileNoTextView = view.findViewById(PrimaryResourceIds.mobileLabel);
        phoneEditText = view.findViewById(PrimaryResourceIds.mobileInput);
        addressView = view.findViewById(PrimaryResourceIds.addressView);
        saveButton = view.findViewById(PrimaryResourceIds.saveButton);
    }
}
