/*
 * Screen for adding a delivery address, shown through StoreAddDeliveryAddressFragment in the
 * shared fragment layout. Leaving by the header or the back key follows the DELIVERY_IS_NO_ADDRESS
 * launch extra. When that extra is absent or false, the screen simply closes. When it is true, the
 * screen first sets a RESULT_CANCELED result that carries the same flag back to whoever started
 * it.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreAddDeliveryAddressFragment;
import com.cyvetec.iloyalty.util.DataUtil;

public class StoreAddDeliveryAddressActivity extends BaseQRCodeActivity {

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected Class getFragmentClass() {
        return StoreAddDeliveryAddressFragment.class;
    }

    private void setupToolbar() {
        setTitleString(DataUtil.getStringFromLanguageMap("delivery_address_title"));

        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);

        // The header repeats onBackPressed's branching, but on the plain path it calls finish
        // directly instead of super.onBackPressed.
        headerView.setOnClickListener((v) -> {
            if (!getIntent().getBooleanExtra("DELIVERY_IS_NO_ADDRESS", false)) {
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("DELIVERY_IS_NO_ADDRESS", true);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupToolbar uses the base class's header and footer views, and it is called only after
        // super.onCreate has run.
        setupToolbar();
    }

    @Override
    public void onBackPressed() {
        // getBooleanExtra defaults to false, so an intent without this extra takes the plain back
        // path.
        if (!getIntent().getBooleanExtra("DELIVERY_IS_NO_ADDRESS", false)) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("DELIVERY_IS_NO_ADDRESS", true);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
