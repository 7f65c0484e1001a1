/*
 * Supplies the base activity with two settings: a layout with a header, and the offline redeem
 * fragment as the screen's content.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.SecondaryResourceIds;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreRedeemOfflineFragment;

public class StoreRedeemOfflineActivity extends BaseQRCodeActivity {

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activity_with_header);
    }

    @Override
    protected Class getFragmentClass() {
        return StoreRedeemOfflineFragment.class;
    }
}
