/*
 * Shows a form for creating an e-invoice for one delivery, fills it from the fragment arguments,
 * and submits it through OnlineStoreApi. onCreateView inflates the layout and binds the widgets to
 * fields, and onViewCreated then fills them, so it depends on that call order. The spinner rows
 * come from locally stored e-invoice options of kind HEADING, or of kind TYPE when the HEADING
 * list is empty or its first entry has no value. mStoreEInvoiceOption is kept in the same order as
 * the spinner rows, so the selected position picks the option value that is sent. On save, an
 * empty heading raises an alert; otherwise a loading dialog is shown, the request is sent, and a
 * status of 0 closes the screen with a back press.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.api.OnlineStoreApi;
import app.content.OnlineStoreSqlManager;
import app.resources.StringRes;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.StoreEInvoiceOption;
import com.cyvetec.iloyalty.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreOrderHistoryInvoiceFragment extends BaseFragment {

	private TextView mCreateInvoiceTitle;
	private Spinner mDeliveryHeadingSpinner;
	private EditText mInvoiceNameInputField;
	private TextView mCreateInvoiceSubtitle;
	private TextView mCreateInvoiceContent;
	private Button mGenerateInvoiceBtn;
	private ArrayAdapter mDeliveryHeadingAdapter;
	/**
	 * Backs the spinner: row i shows option i, so the click handler reads the value to send by the
	 * spinner's selected position.
	 */
	private List<StoreEInvoiceOption> mStoreEInvoiceOption = new ArrayList<>();

	/**
	 * Caches every widget in a field; onViewCreated writes to these fields and would fail if it
	 * ran before this method.
	 */
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(SecondaryResourceIds.o_activity_create_invoice, container, false);
		
		mCreateInvoiceTitle = (TextView)view.findViewById(PrimaryResourceIds.o_create_invoice_title);
		mDeliveryHeadingSpinner = (Spinner)view.findViewById(PrimaryResourceIds.o_delivery_heading_spinner);
		mInvoiceNameInputField = (EditText)view.findViewById(PrimaryResourceIds.o_invoice_name_input);
		mCreateInvoiceSubtitle = (TextView)view.findViewById(PrimaryResourceIds.o_create_invoice_subtitle);
		mCreateInvoiceContent = (EditText)view.findViewById(PrimaryResourceIds.o_create_invoice_content);
		mGenerateInvoiceBtn = (Button)view.findViewById(PrimaryResourceIds.o_generate_invoice_button);
		
		return view;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Kept final so the click listener can send it. DELIVERY_NO, EINVOICE_NAME and
		// EINVOICE_CONTENT must all be in the arguments, because each is read with toString().
		final String deliveryNo = getArguments().get("DELIVERY_NO").toString();
		mCreateInvoiceTitle.setText(DataUtil.getStringFromLanguageMap("create_einvoice_heading"));
		//mDeliveryHeadingSpinner
		mStoreEInvoiceOption = OnlineStoreSqlManager.getInstance().getEInvoiceOptions("HEADING");
		// The array is sized from the HEADING list, and the TYPE fallback below resizes it to
		// the TYPE list.
		String[] deliveryHeadingSpinnerTitle_arr = new String[mStoreEInvoiceOption.size()];
		// -1 means no preselection. It stays -1 on the TYPE fallback, so the spinner then opens on
		// its first row.
		int selectedIndex = -1;
		String einvoiceType = getArguments().getString("EINVOICE_TYPE", null);
		// The HEADING list is used only if it has entries and its first entry has a non-empty
		// value. For example, an empty HEADING list switches to the TYPE options.
		if (mStoreEInvoiceOption != null && mStoreEInvoiceOption.size() > 0 && !TextUtils.isEmpty(mStoreEInvoiceOption.get(0).value)) {
			for(int i =0; i<mStoreEInvoiceOption.size();i++) {
				// LocaleHelper picks one of the three language titles. An option whose value
				// equals EINVOICE_TYPE marks the row to preselect, and with duplicate values the
				// last match wins.
				deliveryHeadingSpinnerTitle_arr[i] = LocaleHelper.getInstance().getLocaleText(mStoreEInvoiceOption.get(i).titleEn, mStoreEInvoiceOption.get(i).titleZh, mStoreEInvoiceOption.get(i).titleSc);
				if(einvoiceType != null && einvoiceType.equals(mStoreEInvoiceOption.get(i).value)) {
					selectedIndex = i;
				}
			}
		}else{
			mStoreEInvoiceOption =  OnlineStoreSqlManager.getInstance().getEInvoiceOptions("TYPE");
			deliveryHeadingSpinnerTitle_arr = new String[mStoreEInvoiceOption.size()];
			for(int i =0; i<mStoreEInvoiceOption.size();i++) {
				// Only default TYPE entries get a title, so the other slots hold an empty string and
				// show as blank rows while still lining up by index with mStoreEInvoiceOption.
				if("Y".equals(mStoreEInvoiceOption.get(i).defaultInd)) {
					deliveryHeadingSpinnerTitle_arr[i] = LocaleHelper.getInstance().getLocaleText(mStoreEInvoiceOption.get(i).titleEn, mStoreEInvoiceOption.get(i).titleZh, mStoreEInvoiceOption.get(i).titleSc);
				} else {
					deliveryHeadingSpinnerTitle_arr[i] = "";
				}
			}
		}
		
		
		mDeliveryHeadingSpinner.setEnabled(true);
		mDeliveryHeadingAdapter = new ArrayAdapter<>(getActivity(), SecondaryResourceIds.o_spinner_item, deliveryHeadingSpinnerTitle_arr);
		mDeliveryHeadingSpinner.setAdapter(mDeliveryHeadingAdapter);
		// Selects the row only when a match was found and it is within the adapter's row count.
		if(selectedIndex > -1 && selectedIndex < mDeliveryHeadingAdapter.getCount()) {
			mDeliveryHeadingSpinner.setSelection(selectedIndex);
		}
		
		//mInvoiceNameInputField
		String invoiceHeading = getArguments().get("EINVOICE_NAME").toString();
		mInvoiceNameInputField.setHint(DataUtil.getStringFromLanguageMap("einvoice_field_text_heading"));
		if(!TextUtils.isEmpty(invoiceHeading)) {
			mInvoiceNameInputField.setText(invoiceHeading);
		}
		//mCreateInvoiceSubtitle
		mCreateInvoiceSubtitle.setText(DataUtil.getStringFromLanguageMap("create_einvoice_content"));
		//mCreateInvoiceContent
		String invoiceContent = getArguments().get("EINVOICE_CONTENT").toString();
		mCreateInvoiceContent.setHint(DataUtil.getStringFromLanguageMap("einvoice_field_text_content"));
		if(!TextUtils.isEmpty(invoiceContent)) {
			mCreateInvoiceContent.setText(invoiceContent);
		}
		//mGenerateInvoiceBtn
		mGenerateInvoiceBtn.setText(DataUtil.getStringFromLanguageMap("button_save_einvoice"));
		// Saving needs only the heading, and the content field may be left empty.
		mGenerateInvoiceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(TextUtils.isEmpty(mInvoiceNameInputField.getText().toString())) {
					showAlertDialog(getString(StringRes.errorTitle), DataUtil.getStringFromLanguageMap("alert_missing_einvoice_heading_fields"), getString(StringRes.okButton),null, null, true);
				}else{
					showLoadingDialog(false);
					// Sends the member id, the delivery number, the value of the option at the
					// selected spinner row, the heading and the content.
					OnlineStoreApi.getInstance().generateEinvoice(
							SharedPreferenceHelper.getInstance().getMemberId(),
							deliveryNo, 
							mStoreEInvoiceOption.get(mDeliveryHeadingSpinner.getSelectedItemPosition()).value, 
							mInvoiceNameInputField.getText().toString(), 
							mCreateInvoiceContent.getText().toString(),
							new Response.Listener<BaseAPIObject>() {
								@Override
								public void onResponse(BaseAPIObject response) {
									dismissLoadingDialog();
									// Only status 0 leaves the screen. Any other status just
									// dismisses the loading dialog and shows nothing else. The
									// activity is checked for null because the fragment may be
									// detached when the response arrives.
									if(response.getStatus()==0) {
										if(getActivity() != null) {
											getActivity().onBackPressed();
										}
									}
								}
							}, 
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// The loading dialog is dismissed before ErrorHandlingHelper
									// handles the Volley error against the current activity.
									dismissLoadingDialog();
									ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
									errorHandlingHelper.errorHandle(error, getActivity());
								}
							});
				}
			}
		});
		
		
		
	}

}
