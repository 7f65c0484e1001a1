/*
 * Hosts the purchase pass-code screen: it gives the base QR-code activity the resIdu layout, which
 * the offline purchase screen also uses, and the PurchasePassCodeFragment class.
 */
package com.cyvetec.iloyalty.activity.purchase;

import app.resources.SecondaryResourceIds;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;

import purchase.PurchasePassCodeFragment;

public class PurchasePassCodeActivity extends BaseQRCodeActivity {
    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.resIdu);
    }

    @Override
    protected Class getFragmentClass() {
        return PurchasePassCodeFragment.class;
    }
}
