/*
 * Fills DetailFragment's redeem hook for coupons, starting the server selection and the scanner
 * together. The product replies of the buy online action are passed on to DetailFragment's shared
 * handlers.
 */
package app.detail;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.qrcode.QRCodeCaptureActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;

import app.retain.CouponSelectFragment;

/**
 * Detail page of one item inside DetailActivity's pager. The redeem action uses the promotion's
 * coupon at a till.
 */
public class ContentFragment extends DetailFragment {

    public ContentFragment() {
    }

    /**
     * Selects the coupon on the server, then opens the scanner with it. A till link that takes the
     * coupon answers 10102 on request 10101, which marks the coupon used.
     */
    @Override
    public void onAction() {
        // Promotions without a coupon have nothing to redeem.
        if (promotion == null || TextUtils.isEmpty(promotion.getCouponSerialNumber())) {
            return;
        }

        // DetailActivity attaches the presenter in onCreate; attachTo returns that instance.
        CouponSelectFragment couponPresenter = CouponSelectFragment.attachTo(getActivity().getSupportFragmentManager());
        // The scanner opens at once without waiting for this request's reply, and the serial
        // number goes to both the request and the scanner bundle.
        couponPresenter.selectCoupon(SharedPreferenceHelper.getInstance().getMemberId(),
                promotion.getPromotionCode(),
                promotion.getCouponSerialNumber());

        Intent intent = new Intent(getActivity(), QRCodeCaptureActivity.class);
        intent.putExtras(BundleManager.couponBundle(promotion.getPromotionCode(), promotion.getCouponSerialNumber()));
        startActivityForResult(intent, 10101);
    }

    /**
     * Store accessibility reply for the buy online action.
     */
    public void onProductResponse(BaseAPIObject response) {
        // Handled entirely by DetailFragment's shared purchase path.
        onPurchaseResponse(response);
    }

    public void onProductErrorResponse(VolleyError error) {
        // Errors take the shared Volley error path as well.
        handleVolleyError(error);
    }
}
