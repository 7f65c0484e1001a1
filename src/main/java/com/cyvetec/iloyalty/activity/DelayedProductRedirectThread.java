/*
 * Waits 800 ms on a background thread, then posts two tasks to the activity's UI thread, which run
 * in posting order. ProductRedirectRunnable selects the section, sets its title and shows the
 * fragment container. The second task puts a CategoryGridFragment for the section into that
 * container and records it in currentFragmentClass. redirectToCategory starts this thread right
 * after opening ProductSubCategoryActivity.
 */
package com.cyvetec.iloyalty.activity;

import app.product.CategoryGridFragment;
import app.resources.PrimaryResourceIds;

import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;

class DelayedProductRedirectThread extends Thread {

    final MainSectionBaseActivity activity;
    final int sectionId;
    final ContentSection section;

    DelayedProductRedirectThread(MainSectionBaseActivity activity, int sectionId, ContentSection section) {
        this.activity = activity;
        this.sectionId = sectionId;
        this.section = section;
    }

    @Override
    public void run() {
        // An interrupt only cuts the wait short; the catch ignores it and the redirect is still
        // posted.
        try {
            synchronized (this) {
                this.wait(800);
            }
        } catch (InterruptedException e) {
        }
        activity.runOnUiThread(new ProductRedirectRunnable(this));
        // The fragment transaction and the currentFragmentClass update run on the UI thread too,
        // after the runnable above.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.currentFragmentClass != CategoryGridFragment.class) {
                    FragmentTransactionUtil.findFragmentRedirect(activity.getSupportFragmentManager(), new CategoryGridFragment(), PrimaryResourceIds.contentContainer, BundleManager.swipePageBundle(section), activity.currentFragmentClass);
                    activity.currentFragmentClass = CategoryGridFragment.class;
                }
            }
        });
    }
}
