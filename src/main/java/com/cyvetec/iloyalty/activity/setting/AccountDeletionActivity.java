/*
 * Shows the account deletion settings screen, with the container layout from initContent hosting
 * the fragment that getFragmentClass names. After base creation, setupViews sets the page
 * background and header icon. It also makes the back button pop the fragment back stack through
 * FragmentTransactionUtil instead of finishing the activity directly.
 */
package com.cyvetec.iloyalty.activity.setting;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import app.settings.AccountDeletionFragment;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class AccountDeletionActivity extends BaseQRCodeActivity {
	private void setupViews() {
		this.backgroundView.setBackgroundResource(DrawableIds.pageBackground);
        this.headerBar.setIcon(DrawableIds.headerIcon, 1);
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), AccountDeletionActivity.this);
			}
		});
	}

	@Override 
	protected void initContent() {
		this.setContentView(SecondaryResourceIds.activity_container);
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setupViews();
	}

	@Override
	protected Class getFragmentClass() {
        return AccountDeletionFragment.class;
	}
}
