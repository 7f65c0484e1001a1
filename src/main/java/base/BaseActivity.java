/*
 * Sets up shared screen behaviour that subclasses adjust by overriding small hooks.
 * onContentChanged rebinds the header views after every setContentView, onStart checks the
 * location permission when a subclass opts in, and back presses go through onBackAction. The
 * dialog listener methods are empty, so a subclass overrides only the ones it uses.
 */
package base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.resources.PrimaryResourceIds;

import com.cyvetec.iloyalty.layout.NotificationNumberImageView;

import dialog.AlertDialogFragment;

/**
 * Base of every screen. Binds the common header views once the content view is set, receives the
 * alert dialog buttons and sends the back key to onBackAction.
 */
public abstract class BaseActivity extends FragmentActivity implements AlertDialogFragment.DialogActionListener {
    public View backButton;
    protected View backgroundView;
    protected View toolbarView;
    protected View headerRightView;
    protected NotificationNumberImageView headerBar;
    protected NotificationNumberImageView toolbarHelper;
    protected View shareIcon;
    public TextView actionBarButton;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The left header icon is the back button; layouts without a header leave these null.
        headerBar = (NotificationNumberImageView) findViewById(PrimaryResourceIds.headerNotification);
        // toolbarHelper and backButton are the same view as headerBar, so a listener or icon set
        // through one of them shows on all three.
        toolbarHelper = headerBar;
        backButton = headerBar;
        toolbarView = findViewById(PrimaryResourceIds.header);
        headerRightView = findViewById(PrimaryResourceIds.headerRightView);
        shareIcon = findViewById(PrimaryResourceIds.shareIcon);
        actionBarButton = (TextView) findViewById(PrimaryResourceIds.doneButton);
        // The first child of the content frame is the root of the layout passed to setContentView.
        backgroundView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screens that show places ask for the location permission when they come up.
        if (needsLocation() && needsLocationPermission() && Build.VERSION.SDK_INT >= 23
                && checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // checkSelfPermission and requestPermissions exist on Activity only from API 23, hence
            // the SDK check before them. The request asks for fine and coarse location together,
            // with code 1001.
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1001);
        }
    }

    /**
     * True once the screen is finishing or gone, when no dialog may be shown on it.
     */
    public boolean isInactive() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    /**
     * What the back key does; by default the platform's back handling.
     */
    public void onBackAction() {
        // super here is FragmentActivity, so the default does not loop back through onBackPressed
        // above. A subclass that overrides onBackAction and still wants normal back behaviour must
        // call super.onBackAction.
        super.onBackPressed();
    }

    /**
     * All three location hooks default to false. onStart reads the first two, and a subclass must
     * return true from both to trigger the request.
     */
    protected boolean needsLocation() {
        return false;
    }

    protected boolean needsLocationPermission() {
        return false;
    }

    protected boolean needsLocationUpdates() {
        return false;
    }

    protected Class getParentActivityClass() {
        return null;
    }

    /**
     * Empty defaults for both dialog listener styles; a screen overrides only the buttons it
     * handles.
     */
    @Override
    public void onAlertDialogPositiveEvent() {
    }

    @Override
    public void onAlertDialogNegativeEvent() {
    }

    @Override
    public void onAlertDialogNeutralEvent() {
    }

    @Override
    public void onDialogPositiveClick() {
    }

    @Override
    public void onDialogNegativeClick() {
    }

    @Override
    public void onDialogDismiss() {
    }
}
