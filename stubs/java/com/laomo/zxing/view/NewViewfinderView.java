// Stand-in for the laomo zxing library's NewViewfinderView (not the vendor's code): written from the app's callers.
package com.laomo.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraManager;

/**
 * Drawn over the camera preview: a dimming mask outside the scan frame, corner marks on the
 * frame and a scan line sweeping down inside it. Each part can be shown or hidden, with a
 * colour (0 keeps the default colour).
 */
public class NewViewfinderView extends View {

    private static final int DEFAULT_MASK_COLOR = 0x60000000;
    private static final int DEFAULT_CORNER_COLOR = Color.GREEN;
    private static final int DEFAULT_LASER_COLOR = Color.GREEN;
    private static final long LASER_FRAME_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private CameraManager cameraManager;
    private boolean cornerVisible = true;
    private int cornerColor = DEFAULT_CORNER_COLOR;
    private boolean laserVisible = true;
    private int laserColor = DEFAULT_LASER_COLOR;
    private boolean maskVisible = true;
    private int maskColor = DEFAULT_MASK_COLOR;
    private int laserOffset;

    public NewViewfinderView(Context context) {
        this(context, null);
    }

    public NewViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Source of the frame rectangle; set by the capture activity. */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public void setCornerVisible(boolean visible, int color) {
        cornerVisible = visible;
        cornerColor = color != 0 ? color : DEFAULT_CORNER_COLOR;
        invalidate();
    }

    public void setLaserVisible(boolean visible, int color) {
        laserVisible = visible;
        laserColor = color != 0 ? color : DEFAULT_LASER_COLOR;
        invalidate();
    }

    public void setMaskVisible(boolean visible, int color) {
        maskVisible = visible;
        maskColor = color != 0 ? color : DEFAULT_MASK_COLOR;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        // The frame is in screen coordinates; shift it into this view's own.
        int[] location = new int[2];
        getLocationOnScreen(location);
        frame = new Rect(frame);
        frame.offset(-location[0], -location[1]);

        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        if (maskVisible) {
            paint.setColor(maskColor);
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, width, height, paint);
        }
        if (cornerVisible) {
            paint.setColor(cornerColor);
            int length = (int) (16 * density);
            int thickness = (int) (3 * density);
            drawCorner(canvas, frame.left, frame.top, length, thickness, 1, 1);
            drawCorner(canvas, frame.right, frame.top, length, thickness, -1, 1);
            drawCorner(canvas, frame.left, frame.bottom, length, thickness, 1, -1);
            drawCorner(canvas, frame.right, frame.bottom, length, thickness, -1, -1);
        }
        if (laserVisible && frame.height() > 0) {
            paint.setColor(laserColor);
            int y = frame.top + laserOffset;
            canvas.drawRect(frame.left + 2 * density, y, frame.right - 2 * density, y + 2 * density, paint);
            laserOffset = (laserOffset + Math.max(1, (int) (3 * density))) % frame.height();
            postInvalidateDelayed(LASER_FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /** Two bars meeting at (x, y), running into the frame along dx and dy. */
    private void drawCorner(Canvas canvas, int x, int y, int length, int thickness, int dx, int dy) {
        canvas.drawRect(Math.min(x, x + dx * length), Math.min(y, y + dy * thickness),
                Math.max(x, x + dx * length), Math.max(y, y + dy * thickness), paint);
        canvas.drawRect(Math.min(x, x + dx * thickness), Math.min(y, y + dy * length),
                Math.max(x, x + dx * thickness), Math.max(y, y + dy * length), paint);
    }
}
