/*
 * Hosts the online purchase screen on the shared QR-code base activity, with an empty title and
 * the resIdt layout. Both ways out, the header tap and the back key, send a ping through the
 * PosSocketClient singleton before the activity closes.
 */
package com.cyvetec.iloyalty.activity.purchase;

import app.pos.PosSocketClient;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;

import app.coupon.CouponSelectCallback;

public class PurchaseOnlineActivity extends BaseQRCodeActivity {

    private void setupViews() {
        setTitleString("");
        footerView.setBackgroundResource(DrawableIds.drawableIconQ);

        headerNotificationImage.setIcon(DrawableIds.drawableIconM, 1);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same ping as in onBackPressed, so leaving by the header tap or by
                // the back key both notify the POS socket client first.
                PosSocketClient.getInstance().sendPing();
                finish();
            }
        });

    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.resIdt);
    }

    @Override
    public void onBackPressed() {
        PosSocketClient.getInstance().sendPing();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected Class getFragmentClass() {
        return CouponSelectCallback.class;
    }
}
