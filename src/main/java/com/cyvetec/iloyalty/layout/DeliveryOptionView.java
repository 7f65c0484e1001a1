/*
 * Builds one selectable delivery-option row. The constructor chain inflates the layout from
 * getLayoutRes into this view and caches its child widgets. setDeliveryOption then fills the icon
 * and checkbox title from a DeliveryOptionCategory, and callers toggle the checkbox with select
 * and deselect. A click on the checkbox is passed to the registered DeliveryOptionSelectedListener
 * together with the deliveryTitle text view. The two redirect edit fields offer text setters and
 * text-change watchers. Because setReference runs inside the constructor, the widget fields are
 * assigned before any public method can be called.
 */
package com.cyvetec.iloyalty.layout;

import app.resources.ColorIds;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.iloyalty.pojo.DeliveryOptionCategory;
import com.cyvetec.iloyalty.util.DataUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DeliveryOptionView extends LinearLayout {
    private TextView labelText;
    public EditText redirectNameEdit;
    public EditText redirectMobileEdit;
    private CheckBox checkBox;
    private ImageView optionIcon;
    public TextView deliveryTitle;
    public View deliveryRedirectLayout;
    private String optionTitle;
    private DeliveryOptionSelectedListener selectionListener;
    private ImageLoader imageLoader;

    /**
     * Receives the deliveryTitle text view, not the checkbox, when the checkbox is clicked.
     */
    public interface DeliveryOptionSelectedListener {
        void onDeliveryOptionSelected(TextView view);
    }

    public DeliveryOptionView(Context context) {
        this(context, null);
    }

    public DeliveryOptionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The other constructors delegate here, so inflation and widget lookup happen once per
     * instance.
     */
    public DeliveryOptionView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    private void initView() {
        this.imageLoader = ImageLoader.getInstance();
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout and
        // returns this view, so setReference's findViewById calls search those children.
        setReference(LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true));
    }

    /**
     * Reads optionTitle, so it is only meaningful after setDeliveryOption has stored the title.
     */
    private void styleCheckBox() {
        this.checkBox.setText(this.optionTitle);
        this.checkBox.setTextColor(getResources().getColor(ColorIds.colorWhite));
        this.checkBox.setTextSize(16.0f);
    }

    private void setReference(View reference) {
        this.labelText = (TextView) reference.findViewById(PrimaryResourceIds.txtLabel);
        this.checkBox = (CheckBox) reference.findViewById(PrimaryResourceIds.cbDeliveryMethod);
        this.optionIcon = (ImageView) reference.findViewById(PrimaryResourceIds.imgDeliveryIcon);
        this.deliveryTitle = (TextView) reference.findViewById(PrimaryResourceIds.txtDeliveryLabel);
        this.deliveryRedirectLayout = reference.findViewById(PrimaryResourceIds.deliveryRedirectLayout);
        this.redirectNameEdit = (EditText) reference.findViewById(PrimaryResourceIds.etRedirectName);
        this.redirectMobileEdit = (EditText) reference.findViewById(PrimaryResourceIds.etRedirectMobile);
        // The hints are looked up in the language map once, here at construction.
        this.redirectNameEdit.setHint(DataUtil.getStringFromLanguageMap("delivery_redirect_name_label"));
        this.redirectMobileEdit.setHint(DataUtil.getStringFromLanguageMap("delivery_redirect_mobile_label"));
    }

    /**
     * Only changes the checked state; setChecked does not fire the checkbox's click listener, so
     * the selection listener is not notified.
     */
    public void select() {
        this.checkBox.setChecked(true);
    }

    public void deselect() {
        this.checkBox.setChecked(false);
    }

    public CheckBox getCheckbox() {
        return this.checkBox;
    }

    public View getDeliveryRedirectLayout() {
        return this.deliveryRedirectLayout;
    }

    /**
     * Protected so a subclass can supply another layout; that layout must contain every id that
     * setReference looks up, because the casts and setHint calls depend on them.
     */
    protected int getLayoutRes() {
        return SecondaryResourceIds.layout_my_account_delivery_option;
    }

    /**
     * A null category is ignored, which leaves the previous title and icon in place; the icon URI
     * is loaded asynchronously into optionIcon by ImageLoader.
     */
    public void setDeliveryOption(DeliveryOptionCategory deliveryOptionCategory) {
        if (deliveryOptionCategory != null) {
            this.optionTitle = deliveryOptionCategory.getOptionTitle();
            this.imageLoader.displayImage(deliveryOptionCategory.getDeliveryIcon(), this.optionIcon);
            styleCheckBox();
        }
    }

    public void setEtDeliveryRedirectMobile(String string) {
        this.redirectMobileEdit.setText(string);
    }

    public void setEtDeliveryRedirectName(String string) {
        this.redirectNameEdit.setText(string);
    }

    /**
     * Replaces any earlier click listener on the checkbox; the listener field is read at click
     * time, so calling this again redirects later clicks to the new listener.
     */
    public void setOnDeliveryOptionSelectedListener(DeliveryOptionSelectedListener deliveryOptionSelectedListener) {
        this.selectionListener = deliveryOptionSelectedListener;
        this.checkBox.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                DeliveryOptionView.this.selectionListener.onDeliveryOptionSelected(DeliveryOptionView.this.deliveryTitle);
            }
        });
    }

    /**
     * addTextChangedListener accumulates watchers, so each call adds another one rather than
     * replacing the previous one; the same holds for the name field below.
     */
    public void setOnDeliveryRedirectMobileEdit(TextWatcher textWatcher) {
        this.redirectMobileEdit.addTextChangedListener(textWatcher);
    }

    public void setOnDeliveryRedirectNameEdit(TextWatcher textWatcher) {
        this.redirectNameEdit.addTextChangedListener(textWatcher);
    }
}
