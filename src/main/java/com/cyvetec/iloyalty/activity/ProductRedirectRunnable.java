/*
 * Runs on the UI thread as DelayedProductRedirectThread's first posted task, using its fields to
 * select the section, set its localized title and show the fragment container.
 */
package com.cyvetec.iloyalty.activity;

import com.cyvetec.iloyalty.helper.LocaleHelper;

class ProductRedirectRunnable implements Runnable {

    final DelayedProductRedirectThread thread;

    ProductRedirectRunnable(DelayedProductRedirectThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.setSelectedSectionId(thread.sectionId);
        thread.activity.setTitleString(LocaleHelper.getInstance().getLocaleText(thread.section.getTitleEN(), thread.section.getTitleZH(), thread.section.getTitleSC()));
        thread.activity.showFragmentContainer();
    }
}
