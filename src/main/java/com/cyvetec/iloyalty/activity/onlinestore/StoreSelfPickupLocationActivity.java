/*
 * Hosts the self-pickup location fragment in a fragment-with-header layout, under a toolbar titled
 * from the pickup_location_pagetitle language entry. The toolbar back button finishes the activity
 * directly, while the system back key keeps the base class handling because onBackPressed is not
 * overridden.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreSelfPickupLocationFragment;
import com.cyvetec.iloyalty.util.DataUtil;

public class StoreSelfPickupLocationActivity extends BaseQRCodeActivity {

    private void setupToolbar() {

        // The title is looked up once at creation, so it shows the language map text as loaded at
        // that moment.
        setTitleString(DataUtil.getStringFromLanguageMap("pickup_location_pagetitle"));
        this.toolbarView.setBackgroundResource(DrawableIds.headerBackground);
        this.toolbarHelper.setIcon(DrawableIds.backIcon, 1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing skips the fragment back stack; any fragments pushed onto it close
                // together with the activity.
                StoreSelfPickupLocationActivity.this.finish();

            }
        });
    }

    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.activity_fragment_with_header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
    }

    @Override
    protected Class getFragmentClass() {
        return StoreSelfPickupLocationFragment.class;
    }
}
