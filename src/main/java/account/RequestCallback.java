/*
 * Success and error hooks for a request, carrying either the response object or the Volley error.
 */
package account;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;

public interface RequestCallback {
    void onSuccess(BaseAPIObject baseAPIObject);
    void onError(VolleyError error);
}
