/*
 * Shows one shop's title, address, phone and office hours, and in two modes adds a select button.
 * The fragment reads its mode from the arguments. It then either hands the shop back to the
 * activity or runs a redeem: a confirm dialog, a request through redeemPresenter, and then a
 * success or error dialog. redeemPending is the state shared with the hosting activity, which
 * reads it to tell whether a dialog button confirms a redeem. onActivityCreated must attach the
 * presenter and read the arguments before setupView wires the button.
 */
package app.shop;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.ShopRedeemFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ShopRedeem;

import dialog.AlertDialogFragment;

/**
 * Shop detail of ShopDetailActivity. In online store mode the select button returns the shop with
 * 10142; for a detail page promotion it redeems the promotion at this shop, and the activity
 * returns 10144 once the delivery number is stored in AppState's deliveryNo.
 */
public class ShopRedeemCallback extends BaseFragment {
    private View rootView;
    private TextView titleText;
    private TextView addressText;
    private TextView phoneText;
    private TextView officeHourText;
    private TextView selectButton;

    private ContentItemShop shop;
    private boolean onlineStore;
    private boolean detailPromotion;
    private String promotionId;
    /**
     * True from the select tap until the redeem reply; ShopDetailActivity routes the dialog buttons
     * by it.
     */
    private boolean redeemPending;

    /**
     * Attached in onActivityCreated and removed in onDetach; confirmRedeem depends on it being
     * set.
     */
    private ShopRedeemFragment redeemPresenter;

    private void getBundle() {
        Bundle bundle = getArguments();
        // Missing boolean keys read as false, so a bundle holding only the shop gives the plain
        // detail view with no button.
        shop = bundle.getParcelable("CONTENT_ITEM_SHOP");
        onlineStore = bundle.getBoolean("IS_ONLINE_STORE");
        detailPromotion = bundle.getBoolean("IS_DETAIL_PROMOTION");
        promotionId = bundle.getString("PROMOTION_ID");
    }

    private void setupView() {
        // Each text field picks its EN, ZH or SC variant through LocaleHelper; the phone number is
        // shown as it is.
        titleText.setText(LocaleHelper.getInstance().getLocaleText(shop.getTitleEN(), shop.getTitleZH(), shop.getTitleSC()));
        addressText.setText(LocaleHelper.getInstance().getLocaleText(shop.getAddressEN(), shop.getAddressZH(), shop.getAddressSC()));
        phoneText.setText(shop.getPhone());
        officeHourText.setText(LocaleHelper.getInstance().getLocaleText(shop.getOfficeHourEN(), shop.getOfficeHourZH(), shop.getOfficeHourSC()));

        // The plain shop list only shows the details.
        if (!detailPromotion && !onlineStore) {
            selectButton.setVisibility(View.GONE);
            return;
        }
        selectButton.setVisibility(View.VISIBLE);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both flags are set, the promotion redeem wins over the online store return.
                if (detailPromotion) {
                    askRedeem();
                } else {
                    Intent intent = new Intent();
                    intent.putExtras(BundleManager.onlineStoreSelectShopBundle(shop));
                    // Result code 10142 with the shop bundle tells the calling activity which shop
                    // was chosen, and finish closes this screen right after.
                    getActivity().setResult(10142, intent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The dialog has no target, so its buttons reach ShopDetailActivity, which calls confirmRedeem
     * on positive.
     */
    private void askRedeem() {
        // Set before the dialog shows, so the activity already sees the flag when the positive
        // button arrives.
        redeemPending = true;
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(false);
        AlertDialogFragment.setTitle(dialog, getString(StringRes.shop_title));
        AlertDialogFragment.setMessage(dialog, getString(StringRes.shopRedeemConfirm,
                LocaleHelper.getInstance().getLocaleText(shop.getTitleEN(), shop.getTitleZH(), shop.getTitleSC())));
        AlertDialogFragment.setPositiveButton(dialog, getString(StringRes.button_ok));
        AlertDialogFragment.setNegativeButton(dialog, getString(StringRes.button_close));
        dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    public boolean isRedeemPending() {
        return redeemPending;
    }

    public void confirmRedeem() {
        // The loading dialog stays up until one of the two reply methods dismisses it.
        showLoadingDialog(false);
        // The member id comes from shared preferences and the promotion id from the arguments;
        // both are sent as stored, with no check here.
        redeemPresenter.fetchShopRedeem(SharedPreferenceHelper.getInstance().getMemberId(), promotionId, shop.getShopCode());
    }

    /**
     * Status 0 stores the delivery number for DetailFragment.updateDeliveryNo and shows a success
     * dialog whose positive button closes the screen with 10144.
     */
    public void onShopRedeemResponse(ShopRedeem response) {
        dismissLoadingDialog();
        // Cleared before any new dialog is shown, so the activity no longer treats the buttons of
        // the next dialog as a redeem confirmation.
        redeemPending = false;
        if (response.getStatus() == 0) {
            AppState.getInstance().setDeliveryNo(response.deliveryNo);
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(false);
            AlertDialogFragment.setTitle(dialog, getString(StringRes.shop_title));
            AlertDialogFragment.setMessage(dialog, getString(StringRes.shopRedeemSuccess, response.deliveryNo));
            AlertDialogFragment.setPositiveButton(dialog, getString(StringRes.button_ok));
            dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else {
            // Targeted at this fragment, so its button does not close the screen.
            showAlertDialog(getString(StringRes.errorTitle),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(), response.getErrMsgZh(), response.getErrMsgSc()),
                    getString(StringRes.button_ok), null, 0, true);
        }
    }

    public void onShopRedeemErrorResponse(VolleyError error) {
        dismissLoadingDialog();
        redeemPending = false;
        // Does the same cleanup as a redeem reply, then lets ErrorHandlingHelper report the
        // network or server error against the activity.
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.shopDetailLayout, container, false);
        titleText = (TextView) rootView.findViewById(PrimaryResourceIds.shopDetailTitle);
        addressText = (TextView) rootView.findViewById(PrimaryResourceIds.shopDetailAddress);
        phoneText = (TextView) rootView.findViewById(PrimaryResourceIds.shopDetailPhone);
        officeHourText = (TextView) rootView.findViewById(PrimaryResourceIds.shopDetailOfficeHour);
        selectButton = (TextView) rootView.findViewById(PrimaryResourceIds.shopDetailSelectButton);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached first, so a tap on the select button after setupView already finds a presenter.
        redeemPresenter = ShopRedeemFragment.attachTo(getFragmentManager(), this);
        // The arguments must be read before setupView, which uses shop and the two mode flags.
        getBundle();
        setupView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hands the presenter to BaseFragment.removeRetainFragment when this fragment detaches.
        removeRetainFragment(redeemPresenter);
    }
}
