/*
 * Icon view with an optional count badge drawn in code. addIcon clears all children and re-adds
 * the icon, placed by an alignment code. addBadge draws a grey circle holding the count into a
 * bitmap and pins it to the icon's top-right corner. The icon resource and alignment come from XML
 * attributes at construction and can be changed with setIcon; because addIcon removes every child,
 * any rebuild of the icon also drops the badge.
 */
package com.cyvetec.iloyalty.layout;

import app.resources.StringRes;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.PrimaryResourceIds;
import resources.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvetec.iloyalty.util.LogController;

public class NotificationNumberImageView extends RelativeLayout {

    ImageView iconView;
    ImageView badgeView;
    Context context;
    int iconResId;
    int alignment;
    /**
     * Layout params of the icon view; addBadge uses its own local params for the badge.
     */
    RelativeLayout.LayoutParams badgeParams;
    int number;

    public NotificationNumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView(attrs);
    }

    private void addBadge() {
        // Zero or negative counts draw nothing and leave the current children as they are.
        if (this.number <= 0) {
            return;
        }
        int textSize = (int) this.getResources().getDimension(DimenIds.dimenFooter);
        int radius = (int) this.getResources().getDimension(DimenIds.dimenHeader);
        int radiusAll = (int) this.getResources().getDimension(DimenIds.dimenCardRadius);
        // The text baseline sits half a radius below the circle's centre; e.g. radius 20 gives a
        // circle centred at (20, 20) and a baseline at y = 30.
        int h = (int) (radius * 1.5);
        String numberText;
        // 1 to 9 are shown as digits; anything larger shows the overflow string.
        if (this.number <= 9) {
            numberText = String.valueOf(this.number);
        } else {
            numberText = this.context.getResources().getString(StringRes.notificationOverflow);
        }
        Paint textP = new Paint();
        textP.setColor(Color.WHITE);
        textP.setTextSize(textSize);
        textP.setAntiAlias(true);
        textP.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        textP.getTextBounds(numberText, 0, numberText.length(), textBounds);

        Paint p = new Paint();

        p.setColor(this.getResources().getColor(ColorIds.colorGrey));
        p.setAntiAlias(true);
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(radiusAll, radiusAll, conf);
        Canvas canvas = new Canvas(bitmap);
        // The circle spans 0 to 2 * radius on each axis of this radiusAll-square bitmap.
        canvas.drawCircle(radius, radius, radius, p);
        canvas.drawText(numberText, radius, h, textP);

        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(radiusAll, radiusAll);
        // These rules refer to the icon's id, set in addIcon, so addIcon must have run first.
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, iconView.getId());
        badgeParams.addRule(RelativeLayout.ABOVE, iconView.getId());

        // Negative margins push the badge right and down by one radius, so it overlaps the icon's
        // top-right corner.
        badgeParams.rightMargin = -radius;
        badgeParams.bottomMargin = radius * -1;
        badgeView = new ImageView(this.context);
        badgeView.setImageBitmap(bitmap);

        this.addView(badgeView, badgeParams);
    }

    private void addIcon() {
        // Removes everything, including any badge, before adding the new icon.
        this.removeAllViews();
        iconView = new ImageView(this.context);
        Drawable d = this.getResources().getDrawable(this.iconResId);
        iconView.setImageDrawable(d);
        // The icon is laid out at the drawable's own pixel size.
        int w = iconView.getDrawable().getIntrinsicWidth();
        int h = iconView.getDrawable().getIntrinsicHeight();
        this.badgeParams = new RelativeLayout.LayoutParams(w, h);
        this.badgeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // 1 is left, 2 is right and 3 is centred, also the XML default; other values keep only the
        // vertical centring.
        if (this.alignment == 1) {
            this.badgeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if (this.alignment == 2) {
            this.badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else if (this.alignment == 3) {
            this.badgeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        iconView.setId(PrimaryResourceIds.notificationIcon);
        this.addView(iconView, this.badgeParams);
    }

    private void setupView(AttributeSet attrs) {
        // iconResId defaults to 0 when the attribute is absent; a failure while building the icon
        // is logged and swallowed, and the typed array is recycled either way.
        TypedArray ta = this.context.getTheme().obtainStyledAttributes(attrs, StyleableIds.notificationNumberImageView,
            0, 0);
        try {
            this.iconResId = ta.getResourceId(StyleableIds.iconSrc, 0);
            this.alignment = ta.getInt(StyleableIds.alignment, 3);
            addIcon();
        } catch (Exception e) {
            LogController.log("exception");
        } finally {
            ta.recycle();
        }
    }

    /**
     * Rebuilds the icon, which also drops the badge; errors are printed, not thrown.
     */
    public void refresh() {
        try {
            addIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike refresh, failures here are rethrown as RuntimeException.
     */
    public void setIcon(int resId, int align) {
        this.iconResId = resId;
        this.alignment = align;
        try {
            addIcon();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setNotificationNumber(int n) {
        this.number = n;
        // Zero rebuilds the bare icon, removing any badge.
        if (number == 0) {
            try {
                addIcon();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        addBadge();
    }
}
