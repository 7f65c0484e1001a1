/*
 * Hosts the in-app browser fragment in the single-fragment layout, takes its title from the
 * launching intent and hides the menu; tapping the header simply finishes the activity.
 */
package com.cyvetec.iloyalty.activity.browser;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import app.browser.InAppBrowserFragment;

import android.os.Bundle;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;

public class BrowserActivity extends BaseQRCodeActivity {

    @Override
    protected Class getFragmentClass() {
        return InAppBrowserFragment.class;
    }

    private void initToolbar(Bundle bundle) {
        // Reads the title from the intent extras under KEY_TITLE and uses an empty string when the
        // key is absent.
        setTitleString(bundle.getString("KEY_TITLE", ""));
        footerView.setBackgroundResource(DrawableIds.titleBarBackground);
        headerNotificationImage.setIcon(DrawableIds.headerIcon,1);
        headerView.setOnClickListener(v -> finish());
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.singleFragmentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(getIntent().getExtras());
        // Runs after super.onCreate, so the menu is hidden once the base setup is done.
        setMenuVisible(false);
    }
}
