/*
 * Shows a purchase receipt fragment in the single-fragment layout under the purchase history
 * title, and a header tap pops the fragment back stack. It also passes one result up the chain:
 * when a screen it started with request code 10001 ends with result 10002, this activity returns
 * 10002 to its own caller and closes.
 */
package com.cyvetec.iloyalty.activity.account;

import app.resources.StringRes;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import app.account.PurchaseReceiptFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

public class PurchaseHistoryReceiptActivity extends BaseQRCodeActivity {

    @Override
    protected Class getFragmentClass() {
        return PurchaseReceiptFragment.class;
    }

    /**
     * Initialize view content
     */
    private void initViews() {
        headerNotificationImage.setIcon(DrawableIds.headerIcon,1);
        setTitleResource(StringRes.purchaseHistoryTitle);
        footerView.setBackgroundResource(DrawableIds.titleBarBackground);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransactionUtil.popBackStack(getSupportFragmentManager(), PurchaseHistoryReceiptActivity.this);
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles every result first, and only then is the 10001/10002 pair
        // checked.
        super.onActivityResult(requestCode,resultCode,data);
        // Both codes must match. Any other request or result code leaves this screen open; for
        // example, request 10001 with RESULT_OK does nothing here.
        if(requestCode == 10001 && resultCode == 10002){
            setResult(10002);
            finish();
        }

    }
}
