/*
 * Replaces the sign-up action of LoginFormFragment: it opens MemberCodeActivity with the
 * BundleManager.fromLogin() extras under request code 10011.
 */
package account;

import android.content.Intent;

import com.cyvetec.iloyalty.activity.login.MemberCodeActivity;
import com.cyvetec.iloyalty.helper.BundleManager;

public class LoginMemberCodeFragment extends LoginFormFragment {

    @Override
    void onSignUpClicked() {
        Intent intent = new Intent(getActivity(), MemberCodeActivity.class);
        intent.putExtras(BundleManager.fromLogin());
        startActivityForResult(intent, 10011);
    }
}
