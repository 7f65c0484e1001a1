package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.AccountDeletionResponse;
import com.cyvetec.iloyalty.pojo.LanguageObject;

import app.retain.AccountSettingsFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import dialog.AlertDialogFragment;

/**
 * The fragment that lets the user delete the account.
 * User will see the radio button of "Delete Account" in the page.
 * After clicking the delete account button, it will show a popup dialog for
 * confirming if user really wants to delete the account.
 * If the user confirms, deleteAccount() of AccountSettingsFragment will be called.
 * On a response, a popup dialog shows the returned message and the page is closed afterwards.
 */

public class AccountDeletionFragment extends BaseFragment {
	/**
	 * Set in onCreateView and read in onViewCreated, so the views are looked up only after
	 * inflation.
	 */
	private View rootView;
	private RadioButton deleteOptionRadio;
	private Button deleteButton;
	private AlertDialogFragment dialog;
	/**
	 * Set in onActivityCreated; a confirmed deletion before that point would hit a null helper.
	 */
	private AccountSettingsFragment deleteHelper;

  /**
   * Call ErrorHandlingHelper().errorHandle(VolleyError, Context) to handle different error responses from server.
   *
   * @param error The error returned when deleting the account.
   */
	public void onDeleteError (VolleyError error) {
		// A new helper is made on every error; no state is kept between failures.
		ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper ();
      errorHandlingHelper.errorHandle (error, getActivity ());
	}

  /**
   * If the response is not null, show a popup dialog with the returned message.
   * If user closes the dialog, the onActivityResult() will be called to handle the user action.
   *
   * @param response The response from server for the account deletion.
   */
	public void onDeleteResponse (AccountDeletionResponse response) {
      // A null response shows no dialog, so the page stays open and request code 1001 never comes
      // back.
      if(response != null) {
          // Request code 1001 sends the close of this result dialog to onActivityResult, which
          // then finishes the activity.
          dialog = AlertDialogFragment.newInstance (this, 1001, true);
          AlertDialogFragment.setMessage (dialog, response.getMsgText ());
          AlertDialogFragment.setTitleResource (dialog, StringRes.deleteAccountDialogTitle);
          AlertDialogFragment.setPositiveButtonResource (dialog, StringRes.ok);
          dialog.show (getFragmentManager (), AlertDialogFragment.class.getSimpleName ());
      }
	}

  /**
   * Set page title "Delete Account".
   * Attach the helper fragment that performs the deletion.
   * Set click listener of delete account button.
   * After clicking delete account button, a pop up dialog will show for user confirmation.
   * If user presses okay, the onActivityResult() will be called to handle the user action.
   *
   * @param savedInstanceState If the activity is being re-initialized after previously being shut down then
   *                           this Bundle contains the data it most recently supplied in
   *                           onSaveInstanceState(Bundle).  Note: Otherwise it is null.
   */
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		// Set page title
      ((BaseQRCodeActivity)getActivity ()).setTitleResource (StringRes.deleteAccountPageTitle);

          // Opened before the click listener is set, so a confirmed deletion can always reach
          // deleteHelper.
          deleteHelper = AccountSettingsFragment.openFragment(getFragmentManager(), this);

		// deleteButton comes from onViewCreated, which runs before this lifecycle step.
		deleteButton.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				// show confirm dialog
				dialog = AlertDialogFragment.newInstance (AccountDeletionFragment.this, 10707, true);
          // Localized text comes from the language map; the value is cast to LanguageObject, so
          // any other type there throws ClassCastException.
          LanguageObject confirmTextObj = AppState.getInstance ().getLanguageMap ().get ("setting_account_delete_confirm_message");
          if (confirmTextObj != null) {
              AlertDialogFragment.setMessage (dialog, LocaleHelper.getInstance ().getLocaleText
                  (confirmTextObj.getMessageEN (),confirmTextObj.getMessageZH (), confirmTextObj.getMessageSC ()));
          } else {
              // With no entry in the map, the raw key itself is shown as the message.
              AlertDialogFragment.setMessage (dialog, "setting_account_delete_confirm_message");
          }
				AlertDialogFragment.setTitleResource (dialog, StringRes.deleteAccountDialogTitle);
				AlertDialogFragment.setPositiveButtonResource (dialog, StringRes.deleteButtonLabel);
				dialog.show (getFragmentManager (), AlertDialogFragment.class.getSimpleName ());
			}
		});
	}

  /**
   * Handles the result of the pop up dialogs, which request code is 1001 (result message)
   * or 10707 (delete confirmation).
   *
   * @param requestCode The integer request code originally supplied to
   *                    startActivityForResult(), allowing you to identify who this
   *                    result came from.
   *
   * @param resultCode The integer result code returned by the child activity
   *                   through its setResult().
   *
   * @param data An Intent, which can return result data to the caller
   *               (various data can be attached to Intent "extras").
   */
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
      // result message dialog closed
		if (requestCode == 1001
			&& (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK)) {
			// Either way the result dialog is closed, the dialog is dismissed and the activity
			// finishes; no other result code on 1001 ends the page.
			dialog.dismiss ();
			getActivity ().finish ();
      } else if (requestCode == 10707 && resultCode == Activity.RESULT_OK) {
          // deletion confirmed
          deleteHelper.deleteAccount (SharedPreferenceHelper.getInstance ().getMemberId ());
		}
		
	}

  /**
   * Inflates the account deletion layout.
   *
   * @param inflater The LayoutInflater object that can be used to inflate
   * any views in the fragment,
   * @param container If non-null, this is the parent view that the fragment's
   * UI should be attached to.  The fragment should not add the view itself,
   * but this can be used to generate the LayoutParams of the view.
   * @param savedInstanceState If non-null, this fragment is being re-constructed
   * from a previous saved state as given here.
   *
   * @return the inflated root view.
   */
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView (inflater, container, savedInstanceState);
		rootView = inflater.inflate (SecondaryResourceIds.accountDeletionLayout, container, false);
		return rootView;
	}

  /**
   * Finds the delete option radio button and the delete account button,
   * sets the localized text of the radio button and checks it.
   *
   * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
   * @param savedInstanceState If non-null, this fragment is being re-constructed
   * from a previous saved state as given here.
   */
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated (view, savedInstanceState);
		// delete option
		deleteOptionRadio = (RadioButton)rootView.findViewById (PrimaryResourceIds.firstOption);
		deleteButton = (Button)rootView.findViewById (PrimaryResourceIds.deleteAccountButton);
          LanguageObject radioTextObj = AppState.getInstance ().getLanguageMap ().get ("setting_account_delete");
          // With no map entry the radio button keeps the text from the layout.
          if(radioTextObj!=null){
              deleteOptionRadio.setText (LocaleHelper.getInstance ().getLocaleText
                  (radioTextObj.getMessageEN (),radioTextObj.getMessageZH (), radioTextObj.getMessageSC ()));
          }

          // set base radio button checked
		deleteOptionRadio.setChecked (true);
	}

}
