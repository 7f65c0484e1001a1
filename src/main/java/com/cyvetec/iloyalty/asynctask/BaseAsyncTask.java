/*
 * Gives background tasks one start method, executeTask, which runs them on the executor held by
 * AndroidApplication rather than AsyncTask's default.
 */
package com.cyvetec.iloyalty.asynctask;

import android.os.AsyncTask;

import com.cyvetec.iloyalty.AndroidApplication;

public abstract class BaseAsyncTask extends AsyncTask {

    public void executeTask() {
        executeOnExecutor(AndroidApplication.executor);
    }
}
