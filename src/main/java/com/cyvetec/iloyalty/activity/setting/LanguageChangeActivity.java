/*
 * Shows the language settings screen, with LanguageFragment hosted in the container layout. After
 * base creation, setupViews sets the page background and header icon. It also makes the back
 * button finish the activity outright instead of popping a fragment back stack.
 */
package com.cyvetec.iloyalty.activity.setting;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import app.settings.LanguageFragment;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;

public class LanguageChangeActivity extends BaseQRCodeActivity {
	private void setupViews() {
		this.backgroundView.setBackgroundResource(DrawableIds.pageBackground);
        this.headerBar.setIcon(DrawableIds.headerIcon, 1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

	@Override 
	protected void initContent() {
		setContentView(SecondaryResourceIds.activity_container);
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setupViews();
	}

	@Override
	protected Class getFragmentClass() {
		return LanguageFragment.class;
	}
}
