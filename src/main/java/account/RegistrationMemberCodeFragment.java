/*
 * Replaces the register action of LoginLandingFragment: it opens MemberCodeActivity with no extras
 * under request code 10021.
 */
package account;

import android.content.Intent;

import com.cyvetec.iloyalty.activity.login.MemberCodeActivity;

public class RegistrationMemberCodeFragment extends LoginLandingFragment {

    @Override
    void onRegisterClicked() {
        Intent intent = new Intent(getActivity(), MemberCodeActivity.class);
        startActivityForResult(intent, 10021);
    }
}
