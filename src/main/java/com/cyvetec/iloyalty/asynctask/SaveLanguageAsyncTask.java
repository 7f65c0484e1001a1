/*
 * Background task that has LanguageDao load the language sheet off the main thread, with no
 * result.
 */
package com.cyvetec.iloyalty.asynctask;

import app.content.LanguageDao;

public class SaveLanguageAsyncTask extends BaseAsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        LanguageDao.getInstance().loadLanguageSheet();
        return null;
    }
}
