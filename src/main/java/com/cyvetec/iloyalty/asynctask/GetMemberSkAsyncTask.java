/*
 * Background task that asks UserApi for the member's sk value. It passes the stored member id and
 * the API string for the saved locale, and both outcomes go to the two listeners given to the
 * constructor.
 */
package com.cyvetec.iloyalty.asynctask;

import app.api.UserApi;

import callback.ApiCallbacks;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

public class GetMemberSkAsyncTask extends BaseAsyncTask {

    private ApiCallbacks.ResponseListener mGetMemberSkListener;
    private ApiCallbacks.ResponseListener mErrorListener;

    public GetMemberSkAsyncTask(ApiCallbacks.ResponseListener getMemberSkListener, ApiCallbacks.ResponseListener errorListener) {
        mGetMemberSkListener = getMemberSkListener;
        mErrorListener= errorListener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        UserApi.getInstance().getMemberSk(
                SharedPreferenceHelper.getInstance().getMemberId(),
                LocaleHelper.getInstance().getLocaleAPIString(SharedPreferenceHelper.getInstance().getCurrentLocale()),
                mGetMemberSkListener,
                mErrorListener
        );
        // Returns null because callers get results through the listeners, not through
        // onPostExecute.
        return null;
    }
}
