/*
 * Shows a pass code read from the fragment arguments and offers a done button that ends the host
 * activity with result code 10122. Views are found in onViewCreated and filled in
 * onActivityCreated, which runs after it, so setupData always sees both views.
 */
package purchase;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvetec.iloyalty.helper.BundleManager;

/**
 * Shows the offline pass code made by OfflineCodeGenerator for the cashier. Done returns result
 * 10122, which closes the keypad screen and the scanner behind it.
 */
public class PurchasePassCodeFragment extends Fragment {

    private View baseLayout;
    private TextView passCodeText;
    private View doneButton;

    private void setupData() {
        // The activity's extras are the arguments (BundleManager.purchasePasscodeBundle).
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key shows an empty string. Without arguments, the text keeps whatever the
            // layout gave it.
            passCodeText.setText(bundle.getString(BundleManager.PURCHASE_PASSCODE, ""));
        }
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setResult must come before finish so that the caller receives 10122 in
                // onActivityResult.
                getActivity().setResult(10122);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        baseLayout = inflater.inflate(SecondaryResourceIds.fragmentPurchasePassCode, container, false);
        return baseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found through baseLayout, the view returned by onCreateView.
        passCodeText = (TextView) baseLayout.findViewById(PrimaryResourceIds.passCodeText);
        doneButton = baseLayout.findViewById(PrimaryResourceIds.passCodeDoneButton);
    }
}
