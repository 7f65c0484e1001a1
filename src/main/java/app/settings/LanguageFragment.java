package app.settings;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.helper.LanguageHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ChangeLangage;
import com.cyvetec.iloyalty.util.LogController;

import java.util.Locale;

import app.api.UserApi;
import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.StringRes;

/**
 * The fragment to change the language.
 * User will see the radio buttons of English, Traditional Chinese and Simplified Chinese in the page.
 * The confirm button applies the selected locale, reports it to the server and closes the page.
 *
 */

public class LanguageFragment extends RadioOptionFragment {
  /**
   * Stays null if the stored locale is not English, Traditional or Simplified Chinese and no
   * option is then picked, and saveSelection then sends null on.
   */
  private Locale selectedLocale;

  /**
   * Set label of the language options
   */
  @Override protected void setLabels(){
    firstOption.setText(StringRes.languageEnglish);
    secondOption.setText(StringRes.languageTraditionalChinese);
    // Without Simplified Chinese the third option is hidden, so selectThirdOption cannot be
    // reached.
    if (LanguageHelper.isSCAvailable()) {
      thirdOption.setText(StringRes.languageSimplifiedChinese);
    } else {
      thirdOption.setVisibility(View.GONE);
    }
  }

  /**
   * Apply the selected locale, send the change to the server,
   * set the result and close the page.
   *
   * @see SharedPreferenceHelper#getCurrentLocale().
   */
  @Override protected void saveSelection() {
    // Read before setLocale so the request can send both the old and the new locale.
    Locale initialLocale = SharedPreferenceHelper.getInstance().getCurrentLocale();
    LocaleHelper.getInstance().setLocale(getActivity(), selectedLocale);
    // create a listener for the server response
    LanguageFragment.ChangeLanguageListener listener = new LanguageFragment.ChangeLanguageListener ();

    // change language in remote server
    UserApi.getInstance().changeLanguage(SharedPreferenceHelper.getInstance().getMemberId(),
                                         LocaleHelper.getInstance().getLocaleAPIString(initialLocale),
                                         LocaleHelper.getInstance().getLocaleAPIString(selectedLocale),
                                         listener, listener);
    // Result code 10072 tells the calling activity that the language changed.
    getActivity().setResult(10072);
    getActivity().finish();
  }

  /**
   * Restore previous selection from the stored locale.
   */
  @Override
  protected void restoreSelection() {
    Locale initialLocale = SharedPreferenceHelper.getInstance ().getCurrentLocale();
      // show language options according to app settings
      firstOption.setVisibility ("Y".equals(AppState.getInstance()
                .getSettingMap().get(AppConfig.SettingKey.APPLANGUAGEEN))?View.VISIBLE:View.GONE);
      secondOption.setVisibility ("Y".equals(AppState.getInstance()
                .getSettingMap().get(AppConfig.SettingKey.APPLANGUAGEZH))?View.VISIBLE:View.GONE);
      // Left alone when Simplified Chinese is unavailable, so the GONE set in setLabels holds.
      if (LanguageHelper.isSCAvailable()) {
          thirdOption.setVisibility ("Y".equals(AppState.getInstance()
                    .getSettingMap().get(AppConfig.SettingKey.APPLANGUAGESC))?View.VISIBLE:View.GONE);
      }
    LogController.log ("initialLanguage " + initialLocale);
    // Uses equals on the stored locale, so a null stored locale throws here.
    if (initialLocale.equals(Locale.ENGLISH)) {
      firstOption.setChecked(true);
      selectedLocale = Locale.ENGLISH;
    } else if (initialLocale.equals (Locale.TRADITIONAL_CHINESE)) {
      secondOption.setChecked(true);
      selectedLocale = Locale.TRADITIONAL_CHINESE;
    } else if(initialLocale.equals (Locale.SIMPLIFIED_CHINESE)) {
      thirdOption.setChecked(true);
      selectedLocale = Locale.SIMPLIFIED_CHINESE;
    }
  }

  /**
   * Set selected locale to be English when the first radio button is checked.
   *
   */
  @Override protected void selectFirstOption() {
    selectedLocale = Locale.ENGLISH;
  }

  /**
   * Set selected locale to be Traditional Chinese when the second radio button is checked.
   *
   */
  @Override protected void selectSecondOption() {
    selectedLocale = Locale.TRADITIONAL_CHINESE;
  }

  /**
   * Set page title "Language".
   *
   * @param savedInstanceState If non-null, this fragment is being re-constructed
   * from a previous saved state as given here.
   */
  @Override
  public void onActivityCreated (Bundle savedInstanceState) {
    super.onActivityCreated (savedInstanceState);
    // Set page title
    ((BaseQRCodeActivity)getActivity ()).setTitleResource (StringRes.languageTitle);
  }

  /**
   * Set selected locale to be Simplified Chinese when the third radio button is checked.
   *
   */
  @Override protected void selectThirdOption() {
    selectedLocale = Locale.SIMPLIFIED_CHINESE;
  }

    /**
     * Listener for the change language request; both results are ignored.
     */
    private class ChangeLanguageListener implements Response.Listener<ChangeLangage>, Response.ErrorListener {
        /**
         * Empty hook called on success; nothing is done with the reply.
         */
        public void onLanguageChanged (ChangeLangage changeLangage) {
        }

        @Override
        public void onResponse (ChangeLangage changeLangage) {
            onLanguageChanged (changeLangage);
        }

        @Override
        public void onErrorResponse (VolleyError error) {

        }
    }
}
