/*
 * Presents the promotion question screen by hosting the class from getFragmentClass in the
 * single-fragment layout under a fixed title. onCreate runs the base setup, styles the header and
 * footer, and sets the window to resize when the soft keyboard appears. Tapping the header closes
 * the activity outright.
 */
package com.cyvetec.iloyalty.activity.detail;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.detail.BaseAPIObjectCallback;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;

public class PromotionQuestionActivity extends BaseQRCodeActivity {

    @Override
    protected Class getFragmentClass() {
        // This is the class the base activity is given to fill the screen.
        return BaseAPIObjectCallback.class;
    }

    /**
     * Initialize view content
     */
    private void initViews() {
        setTitleResource(StringRes.promotionQuestionTitle);
        footerView.setBackgroundResource(DrawableIds.titleBarBackground);
        headerNotificationImage.setIcon(DrawableIds.headerIcon,1);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the activity directly instead of popping a fragment back stack.
                finish();
            }
        });
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.singleFragmentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // resize the window when the soft keyboard shows up
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
