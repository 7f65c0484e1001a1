/*
 * Turns WebView scroll events into the agree button's state. On each scroll change it asks
 * TermsOfServiceFragment to check, through JavaScript, whether the page is near its bottom, then
 * enables the button with its normal background or disables it and turns it grey.
 */
package account;

import android.graphics.Color;
import android.view.View;

import com.cyvetec.iloyalty.pojo.TermsOfServiceEntryPoint;

import app.resources.DrawableIds;

class ScrollListener implements View.OnScrollChangeListener {
    final TermsOfServiceFragment fragment;

    ScrollListener(TermsOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.fragment.checkScrollPosition(
                (isOnBottom -> {
                    // The LOGIN entry point hides the button in setupView, so the button is left
                    // as it is there.
                    if (this.fragment.entryPoint != TermsOfServiceEntryPoint.LOGIN) {

                        if (isOnBottom) {
                            this.fragment.agreeButton.setEnabled(true);
                            this.fragment.agreeButton.setBackgroundResource(DrawableIds.enabledButtonBackground);
                        } else {
                            this.fragment.agreeButton.setEnabled(false);
                            this.fragment.agreeButton.setBackgroundColor(Color.LTGRAY);
                        }
                    }
                    return isOnBottom;
                })
        );
    }
}
