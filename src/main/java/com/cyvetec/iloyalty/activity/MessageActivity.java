/*
 * Inbox screen built on BaseQRCodeActivity, which gets its layout from initContent and its
 * fragment class from getFragmentClass.
 */
package com.cyvetec.iloyalty.activity;

import app.message.MessageListFragment;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import android.os.Bundle;
import android.view.View;

/**
 * Inbox screen that hosts MessageListFragment; an optional MESSAGE_ID extra reaches the fragment
 * as its arguments. Back always finishes the activity.
 */
public class MessageActivity extends BaseQRCodeActivity {
    private void setupViews() {
        setTitleResource(StringRes.messageTitle);
        // These header views are bound by BaseActivity.onContentChanged, so setupViews needs the
        // content view, with its header, to be set before it runs.
        this.backgroundView.setBackgroundResource(DrawableIds.pageBackground);
        this.headerBar.setIcon(DrawableIds.headerIcon, 1);
        // backButton is the same view as headerBar, so the icon just set is the tap target that
        // closes the screen.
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupViews();
    }

    @Override
    protected Class getFragmentClass() {
        return MessageListFragment.class;
    }
}
