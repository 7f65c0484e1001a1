/*
 * Shows a landing screen with a sign-up button and a member-login button. Views are found and
 * labelled in onViewCreated. In onActivityCreated the presenter is obtained, an optional logout
 * message from the arguments is shown and the click listeners are attached. Member login opens the
 * login screen for a result, and onActivityResult then either finishes the host activity or
 * reopens the login screen.
 */
package account;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.resources.StringRes;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvetec.iloyalty.activity.login.LoginActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.util.DataUtil;

import dialog.AlertDialogFragment;
import app.retain.PlainRetainFragment;

public abstract class LoginLandingFragment extends BaseFragment {
    private View rootView;
    private Button signUpButton;
    private Button memberLoginButton;
    private PlainRetainFragment presenter;

    private void findView() {
        signUpButton = (Button) rootView.findViewById(PrimaryResourceIds.registerButton);
        memberLoginButton = (Button) rootView.findViewById(PrimaryResourceIds.memberLoginButton);
    }

    private void showLogoutMessage() {
        Bundle bundle = getArguments();
        // The alert appears only when the arguments carry LOGOUT_MESSAGE. If the arguments or the
        // key are missing, nothing is shown.
        if (bundle != null && bundle.containsKey("LOGOUT_MESSAGE")) {
            AlertDialogFragment alert = AlertDialogFragment.create(this, 0, true);
            AlertDialogFragment.setTitle(alert, StringRes.alertTitle);
            AlertDialogFragment.setMessage(alert, bundle.getString("LOGOUT_MESSAGE"));
            AlertDialogFragment.setPositiveButton(alert, StringRes.alertPositiveButton);
            alert.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    private void setupLabel() {
        memberLoginButton.setText(DataUtil.getStringFromLanguageMap("login_member_login"));
    }

    private void setupView() {
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClicked();
            }
        });
        memberLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Request code 10011 is the one onActivityResult checks for.
                startActivityForResult(intent, 10011);
            }
        });
    }

    /**
     * Called by the sign-up button, and subclasses define what it does.
     */
    abstract void onRegisterClicked();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = PlainRetainFragment.obtain(getFragmentManager(), this);
        showLogoutMessage();
        setupView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10011 or 10021 with result 10031 finishes the host activity. Request 10021 with
        // result 10041 reopens the login screen under 10011, so its result later comes back
        // through the first branch. Any other pair is ignored.
        if (requestCode == 10011 && resultCode == 10031) {
            getActivity().finish();
        } else if (requestCode == 10021 && resultCode == 10031) {
            getActivity().finish();
        } else if (requestCode == 10021 && resultCode == 10041) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10011);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.loginLanding, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        setupLabel();
    }
}
