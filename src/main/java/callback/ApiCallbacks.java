package callback;

import com.android.volley.Response;
import com.cyvetec.iloyalty.pojo.MemberSk;

/**
 * Callback types of the API calls made from async tasks.
 */
public class ApiCallbacks {

    /**
     * Receives the getMemberSk reply and its error; one object is passed as both listeners.
     */
    public interface ResponseListener extends Response.Listener<MemberSk>, Response.ErrorListener {
    }
}
