/*
 * Hosts the redirect web fragment under a toolbar whose title comes from the
 * delivery_redirect_pagetitle language entry and whose back button simply finishes the screen.
 * Callers build the launch intent with createIntent. It stores the cart group position, the chosen
 * delivery option id, and the redirect URL, method, callback URL and parameters as extras under
 * fixed string keys, and any reader of those extras must use the same key names.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreRedirectWebFragment;
import com.cyvetec.iloyalty.util.DataUtil;

public class StoreRedirectWebActivity extends BaseQRCodeActivity {

    /**
     * redirectUrl comes before method in the parameter list; both are strings, so the compiler
     * cannot catch a swapped pair and callers must keep this order.
     */
    public static Intent createIntent(final Context context, final int shoppingCartGroupPosition, final int deliveryOptionId,
                                      final String redirectUrl, final String method, final String callbackUrl, final String parameters) {

        final Intent intent = new Intent(context, StoreRedirectWebActivity.class);
        intent.putExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", shoppingCartGroupPosition);
        intent.putExtra("SELECTED_DELIVERY_OPTION_ID", deliveryOptionId);
        intent.putExtra("REDIRECT_METHOD", method);
        intent.putExtra("REDIRECT_URL", redirectUrl);
        intent.putExtra("CALLBACK_URL", callbackUrl);
        intent.putExtra("REDIRECT_PARAMS", parameters);
        return intent;
    }

    private void setupToolbar() {

        // Unlike the online redeem screen, the title here comes from the language map instead of
        // being blank.
        setTitleString(DataUtil.getStringFromLanguageMap("delivery_redirect_pagetitle"));
        this.toolbarView.setBackgroundResource(DrawableIds.headerBackground);
        this.toolbarHelper.setIcon(DrawableIds.backIcon, 1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar back button closes the screen directly, with no extra work
                // beforehand.
                StoreRedirectWebActivity.this.finish();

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
        return StoreRedirectWebFragment.class;
    }
}
