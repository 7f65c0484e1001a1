/*
 * Adds bookmark and share buttons to the header of a QR code activity and can hide its bottom menu
 * panel. Both choices come from overridable hooks that default to false, so a subclass that
 * overrides nothing shows neither the buttons nor the panel.
 */
package ui;

import app.resources.PrimaryResourceIds;

import android.view.View;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.layout.NotificationNumberImageView;

/**
 * Base of the item detail screen. Adds the bookmark and share buttons to the header; subclasses
 * turn them on through isToolbarEnabled() and keep the bottom menu through isBottomBarEnabled().
 */
public abstract class BaseDetailActivity extends BaseQRCodeActivity {
    protected NotificationNumberImageView bookmarkButton;
    protected View shareButton;

    /**
     * When false the bottom menu is hidden once bound, and only setMenuVisible can bring it back.
     */
    protected boolean isBottomBarEnabled() {
        return false;
    }

    /**
     * When false the bookmark and share buttons stay hidden.
     */
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void bindHeaderViews() {
        super.bindHeaderViews();
        bookmarkButton = (NotificationNumberImageView) findViewById(PrimaryResourceIds.bookmarkButton);
        shareButton = findViewById(PrimaryResourceIds.detailShareButton);

        // Read once while the header is bound, so a hook whose answer changes later does not
        // update the buttons.
        int visibility = isToolbarEnabled() ? View.VISIBLE : View.GONE;
        bookmarkButton.setVisibility(visibility);
        shareButton.setVisibility(visibility);
    }

    @Override
    protected void bindBottomMenuViews() {
        super.bindBottomMenuViews();
        if (!isBottomBarEnabled()) {
            // overlayPanel is inherited and is hidden only after the superclass has bound the
            // bottom menu.
            overlayPanel.setVisibility(View.GONE);
        }
    }
}
