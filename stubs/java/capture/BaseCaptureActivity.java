// Stand-in for the laomo zxing library's CaptureActivity (not the vendor's code), under the package the app's code uses; written from the app's callers.
package capture;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import base.BaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.laomo.zxing.view.NewViewfinderView;

import java.nio.charset.StandardCharsets;

import camera.CameraManager;

/**
 * Base of the QR scanner screens. onCreate runs initLayout, bindViews and initCamera; scanning
 * runs while the screen is resumed. No camera device is used: a scanned text reaches the screen
 * through onDecoded(String), which hands a QR-code Result to handleResult and pauses scanning
 * until one of the resume calls restarts it. handleResult passes the result on to
 * onQrCodeDecoded.
 */
public abstract class BaseCaptureActivity extends BaseActivity {

    protected CameraManager cameraManager;
    protected NewViewfinderView viewfinderView;
    protected SurfaceView surfaceView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning;
    private boolean resumed;

    private final Runnable restartScan = new Runnable() {
        @Override
        public void run() {
            if (resumed) {
                scanning = true;
                showScanHint();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        bindViews();
        initCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        handler.removeCallbacks(restartScan);
        restartScan.run();
    }

    @Override
    protected void onPause() {
        resumed = false;
        scanning = false;
        handler.removeCallbacks(restartScan);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(restartScan);
        super.onDestroy();
    }

    /** Sets the content view. */
    protected abstract void initLayout();

    /** Looks up the views, viewfinderView and surfaceView among them. */
    protected abstract void bindViews();

    /** Binds the optional header views of the layout; the stand-in's layouts have none of its own. */
    protected void bindHeaderViews() {
    }

    /** Creates the camera manager for the viewfinder size and hands it to the viewfinder. */
    protected void initCamera() {
        cameraManager = new CameraManager(this, getViewfinderWidth(), getViewfinderHeight());
        if (viewfinderView != null) {
            viewfinderView.setCameraManager(cameraManager);
        }
    }

    /** Called whenever scanning (re)starts. */
    protected void showScanHint() {
    }

    /** Width of the scan frame in pixels: by default 60% of the shorter screen side. */
    protected int getViewfinderWidth() {
        return defaultFrameSide();
    }

    /** Height of the scan frame in pixels: by default the same as the width. */
    protected int getViewfinderHeight() {
        return defaultFrameSide();
    }

    private int defaultFrameSide() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return (int) (Math.min(size.x, size.y) * 0.6);
    }

    /** Restarts scanning after delayMillis. */
    public void resumeScan(long delayMillis) {
        handler.removeCallbacks(restartScan);
        handler.postDelayed(restartScan, Math.max(0L, delayMillis));
    }

    /** Same as resumeScan. */
    public void resumeScanning(long delayMillis) {
        resumeScan(delayMillis);
    }

    /** Same as resumeScan. */
    public void resumeScanDelayed(long delayMillis) {
        resumeScan(delayMillis);
    }

    /** A code was decoded; scanning is paused. Passes it on to onQrCodeDecoded. */
    public void handleResult(Result result, Bitmap barcode) {
        onQrCodeDecoded(result, barcode);
    }

    /** A code was decoded; override to act on it. */
    public void onQrCodeDecoded(Result result, Bitmap barcode) {
    }

    /**
     * Feeds a scanned QR text to the screen, as the decoder would. Returns false, delivering
     * nothing, while scanning is not running (screen not resumed, or paused after a decode).
     */
    public boolean onDecoded(String text) {
        if (!scanning || text == null) {
            return false;
        }
        scanning = false;
        Result result = new Result(text, text.getBytes(StandardCharsets.UTF_8), new ResultPoint[0],
                BarcodeFormat.QR_CODE);
        handleResult(result, null);
        return true;
    }
}
