package app.settings;

import android.os.Bundle;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import app.resources.StringRes;

/**
 *
 * The fragment to change the font size.
 * User will see the radio buttons of font size "large", "medium" and "small" in the page.
 * The confirm button saves the selected font size and closes the page.
 *
 */

public class FontSizeFragment extends RadioOptionFragment {
    /**
     * Holds one of 22, 16 or 14, or whatever value was stored before.
     */
    private float selectedFontSize;

    /**
     * Set label/ radio buttons text
     */
    @Override
    protected void setLabels() {
        // Each option is shown at the size it stands for, so the label shows the size itself.
        firstOption.setText (StringRes.fontSizeLarge);
        firstOption.setTextSize (22.0F);
        secondOption.setText (StringRes.fontSizeMedium);
        secondOption.setTextSize (16.0F);
        thirdOption.setText (StringRes.fontSizeSmall);
        thirdOption.setTextSize (14.0F);
    }

    /**
     * Save the selected font size to SharedPreferenceHelper,
     * set the result and close the page.
     */
    @Override
    protected void saveSelection() {
        SharedPreferenceHelper.getInstance ().setCurrentFontSize (selectedFontSize);
        // Result code 10082 tells the calling activity that the font size changed.
        getActivity ().setResult (10082);
        getActivity ().finish ();
    }

    /**
     * Restore previous selection from the stored font size.
     */
    @Override
    protected void restoreSelection() {
        float initialFontSize = SharedPreferenceHelper.getInstance ().getCurrentFontSize ();
        // Exact float compare against the same literals the select methods store; a stored value
        // other than 22, 16 or 14 checks no option.
        if (initialFontSize == 22.0F) {
            firstOption.setChecked (true);
        } else if (initialFontSize == 16.0F) {
            secondOption.setChecked (true);
        } else if (initialFontSize == 14.0F) {
            thirdOption.setChecked (true);
        }
        // Set even when no option matched, so confirming at once saves the stored value again.
        selectedFontSize = initialFontSize;
    }

    /**
     * Set selected font size to be 22 when the first radio button is checked.
     */
    @Override
    protected void selectFirstOption() {
        selectedFontSize = 22.0F;
    }

    /**
     * Set selected font size to be 16 when the second radio button is checked.
     */
    @Override
    protected void selectSecondOption() {
        selectedFontSize = 16.0F;
    }

    /**
     * Set selected font size to be 14 when the third radio button is checked.
     */
    @Override
    protected void selectThirdOption() {
        selectedFontSize = 14.0F;
    }

    /**
     * Set page title "Font Size".
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set page title
        ((BaseQRCodeActivity)getActivity()).setTitleResource(StringRes.fontSizeTitle);
    }
}
