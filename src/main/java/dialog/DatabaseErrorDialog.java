/*
 * Builds an update prompt whose buttons act on whichever activity hosts it at click time. The
 * positive button calls openUpdateLink on SplashScreenActivity or openPendingUrl on
 * MainSectionBaseActivity. The negative button calls retryLaunch, and only on the splash screen.
 * On any other host, a button just closes the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.resources.StringRes;

import com.cyvetec.iloyalty.activity.MainSectionBaseActivity;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;

/**
 * Tells that a newer app version is out. Update opens the store link of the host screen; later
 * lets the splash screen go on.
 */
public class DatabaseErrorDialog extends DialogFragment {

    /**
     * The cancelable flag is the only value stored; onCreateDialog reads it back from the
     * arguments.
     */
    public static DatabaseErrorDialog newInstance(Activity host, boolean cancelable) {
        DatabaseErrorDialog dialog = new DatabaseErrorDialog();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The false default applies only when the arguments lack the flag, and newInstance always
        // sets it.
        setCancelable(getArguments().getBoolean("cancelable", false));
        return new AlertDialog.Builder(getActivity())
                .setTitle(StringRes.updateTitle)
                .setMessage(StringRes.updateMessage)
                .setPositiveButton(StringRes.updateNow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read at click time, so the current host is used. getActivity() is null
                        // once the fragment is detached, and then neither branch runs.
                        Activity activity = getActivity();
                        if (activity instanceof SplashScreenActivity) {
                            ((SplashScreenActivity) activity).openUpdateLink();
                        } else if (activity instanceof MainSectionBaseActivity) {
                            ((MainSectionBaseActivity) activity).openPendingUrl();
                        }
                    }
                })
                .setNegativeButton(StringRes.updateLater, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof SplashScreenActivity) {
                            ((SplashScreenActivity) getActivity()).retryLaunch();
                        }
                    }
                })
                .create();
    }
}
