/*
 * Hosts the online redeem fragment in a fragment-with-header layout under a toolbar with an empty
 * title. The toolbar back button and the system back key are the two ways out of the screen, and
 * both send a ping through the shared POS socket client before the screen closes.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import app.pos.PosSocketClient;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreRedeemOnlineFragment;

public class StoreRedeemOnlineActivity extends BaseQRCodeActivity {


    private void setupToolbar() {

        // An empty title leaves only the header background and the back icon in the toolbar.
        setTitleString("");
        this.toolbarView.setBackgroundResource(DrawableIds.headerBackground);
        this.toolbarHelper.setIcon(DrawableIds.backIcon, 1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pings before finishing, as onBackPressed does, so both exits send the same ping.
                PosSocketClient.getInstance().sendPing();
                StoreRedeemOnlineActivity.this.finish();

            }
        });
    }
    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activity_fragment_with_header);
    }

    @Override
    public void onBackPressed() {
        PosSocketClient.getInstance().sendPing();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
    }

    @Override
    protected Class getFragmentClass() {
        return StoreRedeemOnlineFragment.class;
    }
}
