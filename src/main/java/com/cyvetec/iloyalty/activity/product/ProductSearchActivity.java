/*
 * Hosts the search fragment in a header layout and passes one particular child result up the
 * chain. When a child started with request code 10001 returns result 10002, this activity sets
 * 10002 as its own result and finishes. A parent that checks for the same pair can then pass it on
 * again, as the other product screens do.
 */
package com.cyvetec.iloyalty.activity.product;

import app.resources.SecondaryResourceIds;

import app.product.SearchFragment;

import android.content.Intent;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;

public class ProductSearchActivity extends BaseQRCodeActivity {

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activity_with_header);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 10001
                && resultCode == 10002){

            setResult(10002);
            finish();
        }
    }

    @Override
    protected Class getFragmentClass() {
        return SearchFragment.class;
    }
}
