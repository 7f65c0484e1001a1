package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvetec.iloyalty.fragment.BaseFragment;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

/**
 * Base fragment for a page with three radio options and a confirm button.
 */
public abstract class RadioOptionFragment extends BaseFragment {
	/**
	 * Set in onCreateView; findView reads it, so it must run after inflation.
	 */
	private View rootView;
	protected RadioGroup optionGroup;
	protected RadioButton firstOption, secondOption, thirdOption;
	protected Button confirmButton;

	/**
	 * Find layout view to get button views.
	 * Find first, second, third radio option and the confirm button.
	 */
	private void findView() {
		// All five views must exist in the layout under these ids; a missing one leaves a null
		// field and a crash in onActivityCreated.
		optionGroup = (RadioGroup)rootView.findViewById (PrimaryResourceIds.optionGroup);
		firstOption = (RadioButton)rootView.findViewById (PrimaryResourceIds.firstOption);
		secondOption = (RadioButton)rootView.findViewById (PrimaryResourceIds.secondOption);
		thirdOption = (RadioButton)rootView.findViewById (PrimaryResourceIds.thirdOption);
		confirmButton = (Button)rootView.findViewById (PrimaryResourceIds.confirmButton);
	}

	/**
	 * Call setLabels() to set labels text.
	 * Call restoreSelection() to restore the select option.
	 * Set listeners for the option group and the confirm button.
	 *
	 * @param savedInstanceState If the activity is being re-initialized after previously being shut down then
	 *                           this Bundle contains the data it most recently supplied in
	 *                           onSaveInstanceState(Bundle).  Note: Otherwise it is null.
	 */
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);

		// Labels go first so restoreSelection can change the visibility that setLabels set.
		setLabels ();

		// Restored before the listener is attached, so the setChecked calls here do not reach the
		// select methods; subclasses set their selected value themselves.
		restoreSelection ();


		// Maps the checked id back to the select methods; ids other than the three options are
		// ignored.
		optionGroup.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener () {
			@Override
			public void onCheckedChanged (RadioGroup group, int checkedId) {
				if (checkedId == PrimaryResourceIds.firstOption) {
					selectFirstOption ();
				} else if (checkedId == PrimaryResourceIds.secondOption) {
					selectSecondOption ();
				} else if (checkedId == PrimaryResourceIds.thirdOption) {
					selectThirdOption ();
				}

			}
		});
		// Saving happens only on confirm; choosing an option alone keeps nothing.
		confirmButton.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				saveSelection ();
			}
		});
	}

	/**
	 * Inflate the layout for this fragment.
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
		rootView = inflater.inflate (SecondaryResourceIds.radioOptionLayout, container, false);


		return rootView;
	}

	/**
	 * Call findView() to find view so that it can be control and customize.
	 *
	 * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
	 * @param savedInstanceState If non-null, this fragment is being re-constructed
	 * from a previous saved state as given here.
	 */
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated (view, savedInstanceState);
		// The fields are filled here, which runs before onActivityCreated uses them.
		findView ();
	}

	/**
	 * The abstract method of setLabels.
	 *
	 * @see LanguageFragment  setLabels()
	 * @see FontSizeFragment  setLabels()
	 */
	protected abstract void setLabels ();

	/**
	 * The abstract method of saveSelection.
	 *
	 * @see LanguageFragment  saveSelection()
	 * @see FontSizeFragment  saveSelection()
	 */
	protected abstract void saveSelection ();


	/**
	 * The abstract method of restoreSelection.
	 *
	 * @see LanguageFragment  restoreSelection()
	 * @see FontSizeFragment  restoreSelection()
	 */
	protected abstract void restoreSelection ();

	/**
	 * The abstract method of selectFirstOption.
	 *
	 * @see LanguageFragment  selectFirstOption()
	 * @see FontSizeFragment  selectFirstOption()
	 */
	protected abstract void selectFirstOption ();

	/**
	 * The abstract method of selectSecondOption.
	 *
	 * @see LanguageFragment  selectSecondOption()
	 * @see FontSizeFragment  selectSecondOption()
	 */
	protected abstract void selectSecondOption ();

	/**
	 * The abstract method of selectThirdOption.
	 *
	 * @see LanguageFragment  selectThirdOption()
	 * @see FontSizeFragment  selectThirdOption()
	 */
	protected abstract void selectThirdOption ();

}
