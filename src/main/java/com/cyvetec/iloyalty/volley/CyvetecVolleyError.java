package com.cyvetec.iloyalty.volley;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;

/**
 * CyvetecVolleyError handles with the data manage of volley error for the cyvetec projects.
 */
public class CyvetecVolleyError extends VolleyError {

    /**
     * Carries the parsed API response, which may be null, so error handlers can read the server's
     * result rather than only the network failure.
     */
    private BaseAPIObject mBaseAPIObject;

    public CyvetecVolleyError(BaseAPIObject baseAPIObject) {
        this.mBaseAPIObject = baseAPIObject;
    }

    public BaseAPIObject getmBaseAPIObject() {
        return mBaseAPIObject;
    }

    public void setmBaseAPIObject(BaseAPIObject mBaseAPIObject) {
        this.mBaseAPIObject = mBaseAPIObject;
    }
}
