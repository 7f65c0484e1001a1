/*
 * Shows a plain Dialog whose only content is a ProgressBar. The dialog is cancelable only when
 * newInstance was given true.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * A spinner shown while a request or a download runs.
 */
public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment newInstance(boolean cancelable) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The false default applies only when the arguments lack the flag, and newInstance always
        // sets it.
        setCancelable(getArguments().getBoolean("cancelable", false));
        Dialog dialog = new Dialog(getActivity());
        // A ProgressBar built in code is indeterminate by default, so it spins without any
        // progress values.
        dialog.setContentView(new ProgressBar(getActivity()));
        return dialog;
    }
}
