/*
 * Collects a self-pickup contact name, mobile number and pickup address, then returns them to the
 * calling Activity as an activity result. Fragment arguments supply the delivery option, the cart
 * group position, previously chosen address IDs and a saved name and phone, which prefill the form
 * before AddressView receives its data. AddressView reports the chosen pickup point through its
 * all-spinners-filled listener. The Continue button checks name, phone and address in that order
 * before packing everything into the result. The add and edit response handlers dismiss the
 * loading dialog, then either finish with RESULT_OK on status 0 or show a localized error.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.OnlineStoreRetainFragment;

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

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.layout.AddressView;
import com.cyvetec.iloyalty.pojo.AddDeliveryAddress;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreSelfPickupLocationFragment extends BaseFragment {
    private Button mContinueButton;
    private TextView nameTextView, mobileNoTextView;
    private EditText nameEditText, phoneEditText;
    private AddressView addressView;
    private boolean isEdit = false;
    private DeliveryAddress editDeliveryAddress;
    private OnlineStoreRetainFragment retainFragment;
    /**
     * IDs of previously chosen address levels, read from arguments and passed to AddressView to
     * restore its selections; null when the argument is absent.
     */
    private ArrayList<Integer> mSelectedDeliveryAddressID;
    /**
     * The true default is overwritten in onViewCreated by getBoolean, which yields false when the
     * argument is missing.
     */
    private boolean mIsSelfPickupMode = true;
    /**
     * These empty defaults are replaced by getString, which yields null when the key is absent;
     * the EditTexts then show no text.
     */
    private String mSelfPickupName = "", mSelfPickupMobileNum = "";
    private TextView mTvPickupPointRemark;

    private int shoppingCartPosition;
    private int selectedDeliveryOptionId;
    /**
     * Set only by AddressView's listener; if that never fires, both are returned as null in the
     * result.
     */
    private String mPickupPointValue;
    private String mPickupPointRemark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // from arguments
        selectedDeliveryOptionId = getArguments().getInt("SELECTED_DELIVERY_OPTION_ID");
        // -1 when no cart group position was passed. The value is echoed back unchanged in the
        // result so the caller can tell which group it belongs to.
        shoppingCartPosition = getArguments().getInt("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", -1);

        // view and listener
        View view = inflater.inflate(SecondaryResourceIds.fragment_store_self_pickup_location, container, false);
        nameTextView = (TextView) view.findViewById(PrimaryResourceIds.self_pickup_name_title);
        nameEditText = (EditText) view.findViewById(PrimaryResourceIds.self_pickup_name_input);
        mobileNoTextView = (TextView) view.findViewById(PrimaryResourceIds.self_pickup_mobile_title);
        phoneEditText = (EditText) view.findViewById(PrimaryResourceIds.self_pickup_mobile_input);
        addressView = (AddressView) view.findViewById(PrimaryResourceIds.self_pickup_address_view);
        mTvPickupPointRemark = (TextView) view.findViewById(PrimaryResourceIds.pickup_point_remark);

        // Switches AddressView to its self-pickup layout before onViewCreated feeds it data.
        addressView.showSelfPickupLayout();

        mContinueButton = (Button) view.findViewById(PrimaryResourceIds.self_pickup_continue_button);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        retainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);

        // Must run after onCreateView has bound the views it labels.
        setupLabel();

        // The option id is given to AddressView here and again through setAddress below.
        addressView.setSelectedDeliveryOptionId(selectedDeliveryOptionId);

        if (getArguments() != null) {
            mSelectedDeliveryAddressID = getArguments().getIntegerArrayList("DELIVERY_ADDRESS_ID_LIST");
            LogController.log(getClass().getSimpleName(), "mSelectedDeliveryAddressID = " + mSelectedDeliveryAddressID);
            mIsSelfPickupMode = getArguments().getBoolean("IS_SELF_PICK_UP_MODE");

            // saved values of name and phone
            mSelfPickupName = getArguments().getString("DELIVERY_PICKUP_NAME");
            LogController.log(getClass().getSimpleName(), "mSelfPickupName = " + mSelfPickupName);
            mSelfPickupMobileNum = getArguments().getString("DELIVERY_PICKUP_MOBILE_NUM");
            LogController.log(getClass().getSimpleName(), "mSelfPickupMobileNum = " + mSelfPickupMobileNum);
        }

        nameEditText.setText(mSelfPickupName);
        phoneEditText.setText(mSelfPickupMobileNum);

        // Set address data to UI
        addressView.setAddress(editDeliveryAddress, mSelectedDeliveryAddressID, mIsSelfPickupMode, selectedDeliveryOptionId);

        // Fires with the pickup point's remark and value once every address spinner is chosen. The
        // remark is shown under the address, and both are kept for the result, holding the last
        // reported pair.
        addressView.setOnAllSpinnerFilledListener(new AddressView.OnAllSpinnerFilledListener() {
            @Override
            public void onAllSpinnerFilled(String remark, String value) {
                mTvPickupPointRemark.setText(remark);
                mPickupPointValue = value;
                mPickupPointRemark = remark;
            }
        });

        // Validate the form and return the selected pickup details
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh object is built on each click, so an abandoned attempt leaves nothing
                // behind.
                DeliveryAddress deliveryAddress = new DeliveryAddress();
                // Process Form
                // Name
                if (TextUtils.isEmpty(nameEditText.getText())) {
                    // The checks stop at the first failure; with both name and phone empty, only
                    // the missing-name alert appears.
                    showAlertDialog(getString(StringRes.alert_title), DataUtil.getStringFromLanguageMap("store_add_missname"),
                            getString(StringRes.alert_ok), null, null, false);
                    return;
                }
                // Phone
                else if (TextUtils.isEmpty(phoneEditText.getText())) {
                    showAlertDialog(getString(StringRes.alert_title), DataUtil.getStringFromLanguageMap("store_add_missmobile"),
                            getString(StringRes.alert_ok), null, null, false);
                    return;
                }
                // Address
                else if(!TextUtils.isEmpty(addressView.getFirstMissingMessage())) {
                    showAlertDialog(getString(StringRes.alert_title), addressView.getFirstMissingMessage(),
                            getString(StringRes.alert_ok), null, null, false);
                    return;
                } else {
                    deliveryAddress.name = nameEditText.getText().toString();
                    deliveryAddress.phone = phoneEditText.getText().toString();
                    // Fields are looked up by the keys PROVINCE, CITY, AREA and STREET; any key
                    // AddressView omits leaves its field null.
                    HashMap<String, String> address = addressView.getSelectedData();
                    // The raw list of selected IDs goes out under the same key that onViewCreated
                    // reads from arguments, so the caller can pass it back to restore the
                    // selections.
                    ArrayList addressIDList = addressView.getSelectedDataId();
                    deliveryAddress.province = address.get("PROVINCE");
                    deliveryAddress.city = address.get("CITY");
                    deliveryAddress.area = address.get("AREA");
                    deliveryAddress.street = address.get("STREET");
                    LogController.log(getClass().getSimpleName(), "DeliveryAddress = " + deliveryAddress);
                    LogController.log(getClass().getSimpleName(), "DeliveryAddress IDList = " + addressIDList);
                    // Process success
                    Intent intent = new Intent();
                    // Result keys mirror the argument keys (cart position, option id, mode, name,
                    // phone, ID list), so the caller can feed them into the next launch of this
                    // screen; the pickup point value and remark are extra outputs.
                    intent.putExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", shoppingCartPosition);
                    intent.putExtra("DELIVERY_ADDRESS", deliveryAddress);
                    intent.putExtra("DELIVERY_ADDRESS_ID_LIST", addressIDList);
                    intent.putExtra("IS_SELF_PICK_UP_MODE", mIsSelfPickupMode);
                    intent.putExtra("SELECTED_DELIVERY_OPTION_ID", selectedDeliveryOptionId);
                    intent.putExtra("DELIVERY_PICKUP_NAME", deliveryAddress.name);
                    intent.putExtra("DELIVERY_PICKUP_MOBILE_NUM", deliveryAddress.phone);
                    intent.putExtra("DELIVERY_PICKUP_POINT_VALUE", mPickupPointValue);
                    intent.putExtra("DELIVERY_PICKUP_POINT_REMARK", mPickupPointRemark);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Texts come from DataUtil's language map by key, not from Android string resources.
     */
    private void setupLabel() {
        nameTextView.setText(DataUtil.getStringFromLanguageMap("selfpickup_name_title_label"));
        nameEditText.setHint(DataUtil.getStringFromLanguageMap("input_address_name"));
        mobileNoTextView.setText(DataUtil.getStringFromLanguageMap("selfpickup_mobile_title_label"));
        phoneEditText.setHint(DataUtil.getStringFromLanguageMap("input_address_mobile"));
        mContinueButton.setText(DataUtil.getStringFromLanguageMap("button_sethd_continue"));
    }

    /**
     * Status 0 sets RESULT_OK with an empty intent, so the caller gets no address data, unlike the
     * Continue path. Any other status keeps the screen open and shows the English, Traditional or
     * Simplified error chosen by LocaleHelper.
     */
    public void onAddAddressSuccessResponse(AddDeliveryAddress response) {
        LogController.log("[onAddAddressSuccessResponse]response:" + response.toString());
        dismissLoadingDialog();
        if (response.getStatus() == 0) {
            // Process success
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // process failed
            showAlertDialog(getString(StringRes.alert_title),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(), response.getErrMsgZh(), response.getErrMsgSc()), getString(StringRes.alert_ok), null, null, false);
        }
    }

    /**
     * Dismisses the loading dialog first, then leaves reporting of the Volley failure to
     * ErrorHandlingHelper with the host Activity.
     */
    public void onAddAddressErrorResponse(VolleyError error) {
        dismissLoadingDialog();
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(error, getActivity());
    }

    /**
     * Same flow as the add handler, but takes the plain BaseAPIObject that the edit response uses.
     */
    public void onEditAddressSuccessResponse(BaseAPIObject response) {
        LogController.log("[onEditAddressSuccessResponse]response:" + response.toString());
        dismissLoadingDialog();
        if (response.getStatus() == 0) {
            // Process success
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // process failed
            showAlertDialog(getString(StringRes.alert_title),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(), response.getErrMsgZh(), response.getErrMsgSc()), getString(StringRes.alert_ok), null, null, false);
        }
    }

    /**
     * Same as the add error path: dismisses the dialog, then lets ErrorHandlingHelper report the
     * failure.
     */
    public void onEditAddressErrorResponse(VolleyError error) {
        dismissLoadingDialog();
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(error, getActivity());
    }
}
