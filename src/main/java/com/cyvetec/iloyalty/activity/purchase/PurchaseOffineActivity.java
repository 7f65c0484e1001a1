/*
 * Hosts the offline purchase screen: these two overrides give the base QR-code activity the resIdu
 * layout and the PurchaseOfflineFragment class.
 */
package com.cyvetec.iloyalty.activity.purchase;

import app.resources.SecondaryResourceIds;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;

import purchase.PurchaseOfflineFragment;

public class PurchaseOffineActivity extends BaseQRCodeActivity {
    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.resIdu);
    }

    @Override
    protected Class getFragmentClass() {
        return PurchaseOfflineFragment.class;
    }
}
