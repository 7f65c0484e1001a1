/*
 * Draws four corner images around the camera's framing rectangle, on top of an inflated overlay
 * layout. The constructor allocates the paint and reusable rectangles, inflates the layout,
 * decodes the corner images and turns drawing on. setCameraManager must be called before the first
 * draw, because onDraw asks the CameraManager for the framing rectangle on every pass. Each draw
 * helper places its image flush against one corner of that rectangle using a Rect kept in a field,
 * so no rectangles are allocated per frame.
 */
package com.cyvetec.iloyalty.layout;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import camera.CameraManager;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class QRCodeOverlayView extends RelativeLayout {
    private Bitmap bottomLeftBitmap;
    private Rect bottomLeftRect;
    private Bitmap bottomRightBitmap;
    private Rect bottomRightRect;
    /**
     * Source rectangle shared by all four corners and sized from the top-left image, so every
     * corner image is sampled from 0,0 to those dimensions.
     */
    private Rect bitmapBounds;
    private CameraManager cameraManager;
    private Paint paint;
    private Bitmap topLeftBitmap;
    private Rect topLeftRect;
    private Bitmap topRightBitmap;
    private Rect topRightRect;

    public QRCodeOverlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint();
        this.bitmapBounds = new Rect();
        this.topLeftRect = new Rect();
        this.topRightRect = new Rect();
        this.bottomLeftRect = new Rect();
        this.bottomRightRect = new Rect();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(SecondaryResourceIds.view_qrcode_overlay, this, true);
        loadBitmaps();
        // ViewGroups skip onDraw by default; clearing this flag makes onDraw run so the corners
        // are painted.
        setWillNotDraw(false);
    }

    private void loadBitmaps() {
        this.topLeftBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.corner_top_left);
        this.topRightBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.corner_top_right);
        this.bottomLeftBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.corner_bottom_left);
        this.bottomRightBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.corner_bottom_right);
        // Example: a 40x40 top-left image gives bounds (0,0,40,40).
        Rect rect2 = new Rect(0, 0, this.topLeftBitmap.getWidth(), this.topLeftBitmap.getHeight());
        this.bitmapBounds = rect2;
    }

    private void drawBottomLeft(Canvas canvas, Rect rect) {
        // Anchored at the rectangle's bottom-left: with a framing rectangle of (100,200,500,600)
        // and 40-pixel images, the destination is (100,560,140,600).
        this.bottomLeftRect.set(rect.left, rect.bottom - this.bottomLeftBitmap.getHeight(), rect.left + this.topLeftBitmap.getWidth(), rect.bottom);
        canvas.drawBitmap(this.bottomLeftBitmap, this.bitmapBounds, this.bottomLeftRect, this.paint);
    }

    private void drawTopLeft(Canvas canvas, Rect rect) {
        // Same example: the destination is (100,200,140,240).
        this.topLeftRect.set(rect.left, rect.top, rect.left + this.topLeftBitmap.getWidth(), rect.top + this.topLeftBitmap.getHeight());
        canvas.drawBitmap(this.topLeftBitmap, this.bitmapBounds, this.topLeftRect, this.paint);
    }

    private void drawBottomRight(Canvas canvas, Rect rect) {
        // Anchored at the bottom-right: the same example gives (460,560,500,600).
        this.bottomRightRect.set(rect.right - this.bottomRightBitmap.getWidth(), rect.bottom - this.bottomLeftBitmap.getHeight(), rect.right, rect.bottom);
        canvas.drawBitmap(this.bottomRightBitmap, this.bitmapBounds, this.bottomRightRect, this.paint);
    }

    private void drawTopRight(Canvas canvas, Rect rect) {
        this.topRightRect.set(rect.right - this.topRightBitmap.getWidth(), rect.top, rect.right, rect.top + this.topLeftBitmap.getHeight());
        canvas.drawBitmap(this.topRightBitmap, this.bitmapBounds, this.topRightRect, this.paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect framingRect = this.cameraManager.getFramingRect();
        // Reloads the images if any of them, or the source bounds, is missing before drawing.
        if (this.topLeftBitmap == null || this.topRightBitmap == null || this.bottomLeftBitmap == null || this.bottomRightBitmap == null || this.bitmapBounds == null) {
            loadBitmaps();
        }
        // Nothing is drawn while the camera manager reports no framing rectangle.
        if (framingRect != null) {
            drawTopLeft(canvas, framingRect);
            drawTopRight(canvas, framingRect);
            drawBottomLeft(canvas, framingRect);
            drawBottomRight(canvas, framingRect);
        }
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
