/*
 * Lets the user pick a delivery date and time slot for a delivery address and submits the checkout
 * with that choice. onCreateView reads the delivery option id and the address from the arguments
 * and binds the views. onViewCreated then loads the date and time lists, fills both spinners
 * behind a blank first entry and restores any earlier choice. The confirm button hands the chosen
 * list entries to the retained presenter. onSetAddressSuccess or onSetAddressError later closes
 * the loading dialog and either finishes the activity or shows an alert.
 */
package app.account;

import app.account.StringArrayAdapter;
import app.content.OnlineStoreSqlManager;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.OnlineStoreRetainFragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.pojo.StoreDeliveryDate;
import com.cyvetec.iloyalty.pojo.StoreDeliveryTime;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.util.List;

public class DeliveryDateTimeFragment extends BaseFragment {

    private TextView dateLabel, timeLabel, remarkLabel;
    private Spinner dateSpinner, timeSpinner;
    private Button confirmButton;

    /**
     * Retained fragment that performs the checkout request; it is obtained in onViewCreated with
     * this fragment as its target.
     */
    private OnlineStoreRetainFragment presenter;
    /**
     * Both values come from the arguments bundle and are passed to OnlineStoreSqlManager to get
     * the slots that apply to this option and address.
     */
    private int deliveryOptionId;
    private DeliveryAddress deliveryAddress;

    /**
     * Every spinner uses the same item and dropdown layouts; the array index is the spinner
     * position, including the blank entry at index 0.
     */
    private void populateSpinner(String[] strings, Spinner spinner) {
        spinner.setAdapter(new StringArrayAdapter(getActivity(), SecondaryResourceIds.spinnerItem, SecondaryResourceIds.spinnerDropdownItem, strings));
    }

    private void setupLabel() {
        dateLabel.setText(DataUtil.getStringFromLanguageMap("delivery_address_set_datetime_date_title"));
        timeLabel.setText(DataUtil.getStringFromLanguageMap("delivery_address_set_datetime_time_title"));
        String str = DataUtil.getStringFromLanguageMap("delivery_address_set_datetime_remark");
        // The lookup returned its own key, which the code takes to mean there is no remark text,
        // so the remark row is hidden rather than showing the raw key.
        if (str.equals("delivery_address_set_datetime_remark")) {
            remarkLabel.setVisibility(View.GONE);
        } else {
            remarkLabel.setVisibility(View.VISIBLE);
            remarkLabel.setText(str);
        }
        confirmButton.setText(DataUtil.getStringFromLanguageMap("delivery_address_set_datetime_confirm_button"));
    }


    /**
     * Closes the loading dialog opened on confirm before handing the error to the shared error
     * handler.
     */
    public void onSetAddressError(VolleyError error) {
        dismissLoadingDialog();
        ErrorHandlingHelper helper = new ErrorHandlingHelper();
        helper.errorHandle(error, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires an arguments bundle. The address is later read without a null check, so it must
        // be present under DELIVERY_ADDRESS.
        deliveryOptionId = getArguments().getInt("SELECTED_DELIVERY_OPTION_ID");
        deliveryAddress = (DeliveryAddress) getArguments().getSerializable("DELIVERY_ADDRESS");
        View root = inflater.inflate(SecondaryResourceIds.fragmentDeliveryDateTime, container, false);
        dateLabel = (TextView) root.findViewById(PrimaryResourceIds.dateLabel);
        dateSpinner = (Spinner) root.findViewById(PrimaryResourceIds.dateSpinner);
        timeLabel = (TextView) root.findViewById(PrimaryResourceIds.timeLabel);
        timeSpinner = (Spinner) root.findViewById(PrimaryResourceIds.timeSpinner);
        remarkLabel = (TextView) root.findViewById(PrimaryResourceIds.remarkLabel);
        confirmButton = (Button) root.findViewById(PrimaryResourceIds.confirmButton);


        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        setupLabel();
        // Both lists are final because the click listener below reads them. Their order fixes
        // spinner positions: list index i appears at position i + 1.
        final List<StoreDeliveryDate> storeDeliveryDates = OnlineStoreSqlManager.getInstance().getDeliveryDates(deliveryOptionId, deliveryAddress);
        final List<StoreDeliveryTime> storeDeliveryTimes = OnlineStoreSqlManager.getInstance().getDeliveryTimes(deliveryOptionId, deliveryAddress);
        // First entry is left empty so that nothing is selected by default
        String[] dates = new String[storeDeliveryDates.size() + 1];

        // Entries are written from index 1, so dates[0] stays null as the blank default. Example:
        // 3 dates give an array of length 4, and dates[1] to dates[3] hold the display strings.
        for (int a = 0; a < storeDeliveryDates.size(); a++) {
            dates[a + 1] = storeDeliveryDates.get(a).availableDateForDisplay;
        }

        String[] times = new String[storeDeliveryTimes.size() + 1];
        for (int a = 0; a < storeDeliveryTimes.size(); a++) {
            times[a + 1] = storeDeliveryTimes.get(a).deliveryTime;
        }

        populateSpinner(dates, dateSpinner);

        populateSpinner(times, timeSpinner);

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null selected item means the blank position 0 is still chosen, so the user is
                // asked to pick a date first and then a time.
                if (dateSpinner.getSelectedItem() == null) {
                    showAlertDialog(getString(StringRes.alertTitle)
                            , DataUtil.getStringFromLanguageMap("delivery_address_set_datetime_date_empty_alert")
                            , getString(StringRes.alertButton), null, null, false);
                } else if (timeSpinner.getSelectedItem() == null) {
                    showAlertDialog(getString(StringRes.alertTitle)
                            , DataUtil.getStringFromLanguageMap("delivery_address_set_datetime_time_empty_alert")
                            , getString(StringRes.alertButton), null, null, false);
                } else {
                    showLoadingDialog(false);
                    String memberId = SharedPreferenceHelper.getInstance().getMemberId();
                    // Subtracting 1 undoes the blank offset. Example: spinner position 2 submits
                    // storeDeliveryDates.get(1).
                    presenter.submitCheckout(memberId, deliveryAddress
                            , storeDeliveryDates.get(dateSpinner.getSelectedItemPosition() - 1), storeDeliveryTimes.get(timeSpinner.getSelectedItemPosition() - 1));
                }
            }
        });

        // Restores the earlier choice by matching the stored deliveryDate value, not the display
        // text. The loop does not break, so when several entries match, the last one is selected.
        if (!TextUtils.isEmpty(deliveryAddress.selectedDeliveryDate)) {
            for (int a = 0; a < storeDeliveryDates.size(); a++) {
                if (storeDeliveryDates.get(a).deliveryDate.equals(deliveryAddress.selectedDeliveryDate)) {
                    dateSpinner.setSelection(a + 1);
                }
            }
        }

        if (!TextUtils.isEmpty(deliveryAddress.selectedDeliveryTime)) {

            for (int a = 0; a < storeDeliveryTimes.size(); a++) {
                // Unlike the dates, times are matched on the same deliveryTime string that the
                // spinner shows.
                if (storeDeliveryTimes.get(a).deliveryTime.equals(deliveryAddress.selectedDeliveryTime)) {
                    timeSpinner.setSelection(a + 1);
                }

            }
        }
    }

    public void onSetAddressSuccess(BaseAPIObject baseAPIObject) {
        LogController.log("[onSetAddressSuccessResponse]response:" + baseAPIObject.toString());
        dismissLoadingDialog();
        // Status 0 counts as success: RESULT_OK is returned to the calling activity and the screen
        // closes. Any other status shows the server message in the current locale, and the user
        // stays on this screen.
        if (baseAPIObject.getStatus() == 0) {
            getActivity().setResult(Activity.RESULT_OK, null);
            getActivity().finish();
        } else {
            showAlertDialog(getString(StringRes.alertTitle),
                    LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()), getString(StringRes.alertButton), null, null, false);
        }
    }
}
