/*
 * Shows a coupon's QR code image and number in a closable panel. Both constructors inflate the QR
 * layout into this view and bind its widgets. Callers then supply the bitmap and number through
 * the setters, and may register a CouponClickListener. Tapping the close area hides the whole view
 * and then notifies that listener.
 */
package com.cyvetec.iloyalty.layout;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QRCouponCodeView extends RelativeLayout {
    private Context context;
    private RelativeLayout closeLayout;
    private TextView couponNumberText;
    private ImageView qrCodeImage;
    private TextView titleText;
    private CouponClickListener clickListener;

    public interface CouponClickListener {
        void onCouponClick();
    }

    public QRCouponCodeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public QRCouponCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    /**
     * The close handler checks the listener for null because the close area can be tapped before
     * setOnClickListener is called.
     */
    private void bindViews() {
        this.closeLayout = (RelativeLayout) findViewById(PrimaryResourceIds.layoutClose);
        this.qrCodeImage = (ImageView) findViewById(PrimaryResourceIds.imgQRCode);
        this.qrCodeImage.setClickable(true);
        this.titleText = (TextView) findViewById(PrimaryResourceIds.title);
        this.closeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                // GONE removes the panel from layout as well as from sight, and this happens
                // before the listener runs.
                QRCouponCodeView.this.setVisibility(View.GONE);
                if (QRCouponCodeView.this.clickListener != null) {
                    QRCouponCodeView.this.clickListener.onCouponClick();
                }
            }
        });
        this.couponNumberText = (TextView) findViewById(PrimaryResourceIds.txtCouponNumber);
    }

    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(SecondaryResourceIds.layout_qr_code, this, true);
        bindViews();
    }

    public void setCouponNumber(String str) {
        this.couponNumberText.setText(str);
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type; it only stores the coupon
     * listener and does not make this view clickable.
     */
    public void setOnClickListener(CouponClickListener couponClickListener) {
        this.clickListener = couponClickListener;
    }

    public void setQrCodeImage(Bitmap bitmap) {
        this.qrCodeImage.setImageBitmap(bitmap);
    }
}
