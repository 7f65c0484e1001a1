/*
 * Reuses the whole PolicyFragment page, layout and lifecycle. Only getSettingText differs, and it
 * reads the MEMBERSCHEME keys instead. A missing entry therefore still gives an empty body through
 * the parent's null check.
 */
package app.policy;

import com.cyvetec.iloyalty.helper.LocaleHelper;

import app.resources.AppConfig;
import app.resources.AppState;

/**
 * Side-menu page (HARDCODE_SCHEME) showing the member scheme text of the settings map; the page
 * itself is PolicyFragment's.
 */
public class SchemeFragment extends PolicyFragment {

    @Override
    protected String getSettingText() {
        return LocaleHelper.getInstance().getLocaleText((String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.MEMBERSCHEME_EN),
                (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.MEMBERSCHEME_ZH),
                (String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.MEMBERSCHEME_SC));
    }
}
