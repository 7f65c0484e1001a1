/*
 * Runs a QR scanning screen on top of the capture base. It shows a laser-only viewfinder, an
 * overlay with close, offline-mode, torch toggle and flash controls, and a coupon panel that can
 * display a generated QR code. bindViews fills the view fields, and initCamera then configures the
 * viewfinder, hands cameraManager to the overlay and wires the click listeners. The offline-mode
 * button shows a confirm dialog and stores 10121 in pendingRequestCode. onDialogPositiveClick
 * reads that code to start the offline purchase screen with the same request code, and
 * onActivityResult closes this screen when that screen answers with result 10122.
 */
package com.cyvetec.iloyalty.activity.qrcode;

import app.resources.StringRes;
import capture.BaseCaptureActivity;
import dialog.AlertDialogFragment;
import app.resources.AppState;
import app.resources.DimenIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.iloyalty.activity.purchase.PurchaseOffineActivity;
import com.cyvetec.iloyalty.helper.EdgeToEdgeHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.layout.QRCodeOverlayView;
import com.cyvetec.iloyalty.layout.QRCouponCodeView;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.BitmapUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.google.zxing.WriterException;
import com.laomo.zxing.view.NewViewfinderView;

/**
 * Base activity for the QR code camera screens with the scan overlay and the coupon QR code.
 */
public abstract class QRCodeBaseActivity  extends BaseCaptureActivity implements AlertDialogFragment.DialogActionListener {

	/**
	 * Text beside the torch toggle; it switches between the toggled and default strings only when
	 * the camera manager accepts a torch change.
	 */
	protected TextView toggleLabel;
	protected TextView statusText;
	protected ImageView flashButton;
	protected ImageView closeButton;
	protected ImageView offlineModeButton;
	protected LinearLayout toggleContainer;
	protected RelativeLayout couponLayout;
	protected ImageView qrCodeImage;
	protected QRCodeOverlayView overlayView;
	/**
	 * Requested torch state, flipped on every toggle click before setTorch is called, whether or
	 * not that call succeeds.
	 */
	protected boolean textToggled;
	/**
	 * Read only by updateFlashVisibility, so its value at the end of setupClickListeners decides
	 * whether the flash button is shown or gone.
	 */
	protected boolean flashOn;
	/**
	 * Cleared when a positive dialog click arrives while pendingRequestCode is 10133.
	 */
	protected boolean purchasing = false;
	/**
	 * Request code of the dialog shown last, which onDialogPositiveClick uses to pick its action;
	 * 0 means none, and it returns to 0 after a known code is handled.
	 */
	protected int pendingRequestCode = 0;


	private void toggleLabelText() {
		textToggled = !textToggled;
		// The label only changes when the camera manager accepted the new state
		if (cameraManager.setTorch(textToggled)) {
			if (textToggled) {
				toggleLabel.setText(StringRes.toggle_label_toggled);
			} else {
				toggleLabel.setText(StringRes.toggle_label_default);
			}
		}
	}

	private void updateFlashVisibility() {
		if (flashOn) {
			flashButton.setVisibility(View.VISIBLE);
		} else {
			flashButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A null argument throws NullPointerException when the Boolean is unboxed by the if.
	 */
	protected void setCouponVisible(Boolean visible) {
		if(visible){
			couponLayout.setVisibility(View.VISIBLE);
		}else {
			couponLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty by default, so the flash button does nothing unless a subclass overrides this.
	 */
	protected void onFlashClicked() {
	}

	/**
	 * Encodes couponNumber into a square bitmap whose width and height both come from the
	 * dimenItemHeight dimension in pixels; on WriterException it only logs, and the image view
	 * keeps what it had.
	 */
	protected void showQRCode(String couponNumber) {
		Bitmap qrCodeBitmap = null;
		try {
			qrCodeBitmap = BitmapUtil.stringToQRCodeBitmap(couponNumber,getResources().getDimension(DimenIds.dimenItemHeight),getResources().getDimension(DimenIds.dimenItemHeight));
			qrCodeImage.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			LogController.log("QRCodeWriter Fail " + e);
		}
	}


	/**
	 * Runs the base camera setup first, then uses viewfinderView, overlayView and cameraManager,
	 * so all of them must be set by then; only the laser stays visible, with the mask and corners
	 * hidden.
	 */
	@Override
	protected void initCamera() {
		super.initCamera();
		viewfinderView.setMaskVisible(false, 0);
		viewfinderView.setLaserVisible(true, 0);
		viewfinderView.setCornerVisible(false, 0);
		overlayView.setCameraManager(cameraManager);
		setupClickListeners();
	}

	@Override
	protected void initLayout() {
		setContentView(SecondaryResourceIds.activity_qrcode_screen);
	}

	/**
	 * Edge-to-edge setup follows super.onCreate; if no id_root view is found at that point,
	 * applyInsetsToRoot does nothing.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Edge-to-edge support
		EdgeToEdgeHelper.enableEdgeToEdge(this);
		applyInsetsToRoot();
	}
 
	/**
	 * Apply window insets to the root view for edge-to-edge support.
	 */
	protected void applyInsetsToRoot() {
		View rootView = findViewById(PrimaryResourceIds.id_root);
		if (rootView != null) {
			EdgeToEdgeHelper.applyWindowInsets(rootView, true, true);
		}
	}

	/**
	 * Every listener goes on a view found by bindViews, so this must not run before it.
	 */
	protected void setupClickListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QRCodeBaseActivity.this.finish();
			}
		});
		offlineModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Builds the offline-mode confirm dialog, whose message LocaleHelper picks from
				// the EN, ZH and SC texts of the language entry.
				AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(true);
				// Throws NullPointerException if the language map has no
				// "alert_offline_mode_introduction" entry.
				LanguageObject alertOfflineModeIntroduction = AppState.getInstance().getLanguageMap().get("alert_offline_mode_introduction");
                AlertDialogFragment.setMessage(alertDialogFragment, LocaleHelper.getInstance().getLocaleText(alertOfflineModeIntroduction.getMessageEN(), alertOfflineModeIntroduction.getMessageZH(), alertOfflineModeIntroduction.getMessageSC()));
				AlertDialogFragment.setPositiveButtonText(alertDialogFragment, StringRes.dialog_confirm);
				AlertDialogFragment.setNegativeButtonText(alertDialogFragment, StringRes.dialog_cancel);
				// Stored before show so that onDialogPositiveClick knows to open the offline
				// purchase screen; the dialog itself also carries 10121 as its request code.
				pendingRequestCode = 10121;
				AlertDialogFragment.setRequestCode(alertDialogFragment, 10121);
				alertDialogFragment.show(QRCodeBaseActivity.this.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
			}
		});
		toggleContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleLabelText();
			}
		});
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFlashClicked();
			}
		});
		updateFlashVisibility();
	}

	/**
	 * Binds the camera, overlay and coupon views of the layout.
	 */
	@Override
	protected void bindViews() {
		// Camera-related views
		this.viewfinderView = (NewViewfinderView) findViewById(PrimaryResourceIds.id_viewfinder_view);
		this.surfaceView = (SurfaceView) findViewById(PrimaryResourceIds.id_container);

		// Overlay controls are looked up inside overlayView, and the QR image inside couponLayout,
		// so each must be a descendant of that view in the layout.
		this.overlayView = (QRCodeOverlayView) findViewById(PrimaryResourceIds.id_overlay_view);
		this.closeButton = (ImageView) overlayView.findViewById(PrimaryResourceIds.id_close_button);
		this.offlineModeButton = (ImageView) overlayView.findViewById(PrimaryResourceIds.id_offline_mode_button);
		this.toggleContainer = (LinearLayout) overlayView.findViewById(PrimaryResourceIds.id_toggle_container);
		this.toggleLabel = (TextView) overlayView.findViewById(PrimaryResourceIds.id_toggle_label);
		this.statusText = (TextView) overlayView.findViewById(PrimaryResourceIds.id_status_text);
		this.flashButton = (ImageView) overlayView.findViewById(PrimaryResourceIds.id_flash_button);
		this.couponLayout = (QRCouponCodeView) findViewById(PrimaryResourceIds.id_coupon_layout);
		this.qrCodeImage = (ImageView) couponLayout.findViewById(PrimaryResourceIds.id_qr_code_image);
	}

	/**
	 * Finishes the scanner only when the screen started with 10121 returns result 10122; any other
	 * result leaves it open.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogController.log("purchaseOffline onActivityReuslt capture activity");
		if (requestCode == 10121) {
			if (resultCode == 10122) {
				LogController.log("why not finished??");
				QRCodeBaseActivity.this.finish();
			}
		}
	}

	@Override
	public void onDialogDismiss() { }
	@Override
	public void onDialogNegativeClick() { }
	@Override
	public void onDialogPositiveClick() {
		// Runs the action of the dialog that was shown last; unknown codes are left pending
		switch (pendingRequestCode) {
			case 10121:
				startActivityForResult(new Intent(this, PurchaseOffineActivity.class), 10121);
				break;
			case 10133:
				purchasing = false;
				break;
			default:
				return;
		}
		// Clearing the code means a later positive click without a new dialog falls to the default
		// branch and does nothing.
		pendingRequestCode = 0;
	}

	/**
	 * Takes 85% of the shorter display side and truncates it: a 1080 by 1920 display gives 918
	 * pixels.
	 */
	@Override
	protected int getViewfinderWidth() {
		Point point = new Point();
		this.getWindowManager().getDefaultDisplay().getSize(point);
		return (int) (Math.min(point.y, point.x) * 0.85) ;
	}

	/**
	 * Same formula as the width, so the viewfinder is square.
	 */
	@Override
	protected int getViewfinderHeight() {
		Point point = new Point();
		this.getWindowManager().getDefaultDisplay().getSize(point);
		return (int) (Math.min(point.y,point.x) * 0.85);
	}
}
