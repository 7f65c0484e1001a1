/*
 * Shows the font size settings screen, hosting FontSizeFragment in the container layout and
 * setting the background, header icon and back button after base creation.
 */
package com.cyvetec.iloyalty.activity.setting;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import app.settings.FontSizeFragment;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class FontSizeChangeActivity extends BaseQRCodeActivity {
	private void setupViews() {
		this.backgroundView.setBackgroundResource(DrawableIds.pageBackground);
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), FontSizeChangeActivity.this);
			}
		});
        this.headerBar.setIcon(DrawableIds.headerIcon, 1);
        // setOnClickListener replaces the listener set above, so the back button finishes the
        // activity instead of popping the back stack.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	@Override 
	protected void initContent() { setContentView(SecondaryResourceIds.activity_container);
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setupViews();
	}

	@Override
	protected Class getFragmentClass() {
		return FontSizeFragment.class;
	}
}
