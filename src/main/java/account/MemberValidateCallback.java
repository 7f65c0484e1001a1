/*
 * Receives the outcome of a member-code validation: the parsed MemberValidate on success, or the
 * Volley error.
 */
package account;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.pojo.MemberValidate;

public interface MemberValidateCallback {
    void onValidateSuccess(MemberValidate memberValidate);
    void onValidateError(VolleyError error);
}
