/*
 * Hosts the category list fragment under a toolbar with the header background and back icon. It
 * passes result 10002 from a child started with request code 10001 up as its own result and then
 * finishes.
 */
package com.cyvetec.iloyalty.activity.product;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import app.product.CategoryListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class ProductSubCategoryActivity extends BaseQRCodeActivity {

    private void setupToolbar() {

        this.toolbarView.setBackgroundResource(DrawableIds.headerBackground);
        this.toolbarHelper.setIcon(DrawableIds.backIcon, 1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button pops the fragment back stack through
                // FragmentTransactionUtil, which is also given the activity, instead of finishing
                // outright as the online store screens do.
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), ProductSubCategoryActivity.this);
            }
        });
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activity_fragment_with_header);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001
                && resultCode == 10002) {

            // Because each screen passes the code up, a chain of these screens all close once a
            // deeper screen returns 10002, provided each one was started with request code 10001.
            setResult(10002);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
    }

    @Override
    protected Class getFragmentClass() {
        return CategoryListFragment.class;
    }
}
