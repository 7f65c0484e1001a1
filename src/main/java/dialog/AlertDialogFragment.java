/*
 * Alert dialog whose texts, flags and items all live in its arguments Bundle, filled by the
 * factories and static setters before show(). onCreateDialog reads each text as a plain string or,
 * failing that, a string resource. It adds a list only when both the list flag and the static
 * listEnabled switch are on, and routes every button and the cancel event into sendResult, which
 * picks exactly one receiver.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Alert with a title, a message or a list, and up to two buttons. The texts are set through the
 * static setters before show(). A button reaches, in this order, the listener set with setListener,
 * the target fragment (its DialogActionListener methods, or else onActivityResult with the request
 * code) and the host activity's DialogActionListener methods.
 */
public class AlertDialogFragment extends DialogFragment {
    /**
     * Static, so it applies to every instance in the process. It is read when a dialog is built,
     * not when the dialog is created.
     */
    private static boolean listEnabled;

    /**
     * Held in a field, unlike every other setting, which goes into the arguments.
     */
    private DialogActionListener listener;

    public interface DialogActionListener {
        default void onAlertDialogPositiveEvent() {
        }

        default void onAlertDialogNegativeEvent() {
        }

        default void onAlertDialogNeutralEvent() {
        }

        default void onDialogPositiveClick() {
        }

        default void onDialogNegativeClick() {
        }

        default void onDialogDismiss() {
        }
    }

    // --- factories ---

    public static AlertDialogFragment newInstance(boolean cancelable) {
        // Every other factory goes through this one, so dialogs made by them always have an
        // arguments Bundle; the setters and getArguments calls below rely on that.
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    public static AlertDialogFragment newInstance(Fragment target, int requestCode, boolean cancelable) {
        AlertDialogFragment fragment = newInstance(cancelable);
        // The request code stored here is what sendResult uses when setRequestCode gave none.
        fragment.setTargetFragment(target, requestCode);
        return fragment;
    }

    public static AlertDialogFragment create(boolean cancelable) {
        return newInstance(cancelable);
    }

    public static AlertDialogFragment create(Fragment target, int requestCode, boolean cancelable) {
        return newInstance(target, requestCode, cancelable);
    }

    public static AlertDialogFragment createForTarget(Fragment target, int requestCode, boolean cancelable) {
        return newInstance(target, requestCode, cancelable);
    }

    public static AlertDialogFragment createForResult(Fragment target, int requestCode, boolean cancelable) {
        return newInstance(target, requestCode, cancelable);
    }

    public static AlertDialogFragment newInstanceForTarget(Fragment target, int requestCode, boolean cancelable) {
        return newInstance(target, requestCode, cancelable);
    }

    public static AlertDialogFragment newInstanceForResult(Fragment target, int requestCode, boolean cancelable) {
        return newInstance(target, requestCode, cancelable);
    }

    public static AlertDialogFragment newInstanceWithTarget(Fragment target, int requestCode, boolean cancelable) {
        return newInstance(target, requestCode, cancelable);
    }

    public static AlertDialogFragment newListInstance(Fragment target, int requestCode, boolean cancelable) {
        AlertDialogFragment fragment = newInstance(target, requestCode, cancelable);
        // The list also needs setItems and setListEnabled(true) before it shows.
        fragment.getArguments().putBoolean("list", true);
        return fragment;
    }

    // --- setters: an int is a string resource, a String is shown as it is ---

    private static void put(AlertDialogFragment d, String key, int resId) {
        // Resource ids go under the key plus "Res", e.g. "titleRes". A resource and a string for
        // the same text can therefore both be present, and text() then prefers the string.
        d.getArguments().putInt(key + "Res", resId);
    }

    private static void put(AlertDialogFragment d, String key, String text) {
        d.getArguments().putString(key, text);
    }

    public static void setTitle(AlertDialogFragment d, int resId) { put(d, "title", resId); }
    public static void setTitle(AlertDialogFragment d, String text) { put(d, "title", text); }
    public static void setTitleRes(AlertDialogFragment d, int resId) { put(d, "title", resId); }
    public static void setTitleResource(AlertDialogFragment d, int resId) { put(d, "title", resId); }

    public static void setMessage(AlertDialogFragment d, int resId) { put(d, "message", resId); }
    public static void setMessage(AlertDialogFragment d, String text) { put(d, "message", text); }
    public static void setMessageText(AlertDialogFragment d, String text) { put(d, "message", text); }
    public static void setMessageRes(AlertDialogFragment d, int resId) { put(d, "message", resId); }

    public static void setPositiveButton(AlertDialogFragment d, int resId) { put(d, "positive", resId); }
    public static void setPositiveButton(AlertDialogFragment d, String text) { put(d, "positive", text); }
    public static void setPositiveButtonRes(AlertDialogFragment d, int resId) { put(d, "positive", resId); }
    public static void setPositiveButtonResource(AlertDialogFragment d, int resId) { put(d, "positive", resId); }
    public static void setPositiveButtonText(AlertDialogFragment d, int resId) { put(d, "positive", resId); }
    public static void setPositiveButtonText(AlertDialogFragment d, String text) { put(d, "positive", text); }
    public static void setPositiveText(AlertDialogFragment d, int resId) { put(d, "positive", resId); }
    public static void setPositiveText(AlertDialogFragment d, String text) { put(d, "positive", text); }
    public static void setPositiveLabel(AlertDialogFragment d, int resId) { put(d, "positive", resId); }

    public static void setNegativeButton(AlertDialogFragment d, int resId) { put(d, "negative", resId); }
    public static void setNegativeButton(AlertDialogFragment d, String text) { put(d, "negative", text); }
    public static void setNegativeButtonRes(AlertDialogFragment d, int resId) { put(d, "negative", resId); }
    public static void setNegativeButtonText(AlertDialogFragment d, int resId) { put(d, "negative", resId); }
    public static void setNegativeButtonText(AlertDialogFragment d, String text) { put(d, "negative", text); }
    public static void setNegativeText(AlertDialogFragment d, int resId) { put(d, "negative", resId); }
    public static void setNegativeLabel(AlertDialogFragment d, int resId) { put(d, "negative", resId); }

    // A dialog with a single button: it answers like the positive one.
    public static void setButton(AlertDialogFragment d, int resId) { put(d, "positive", resId); }
    public static void setButtonText(AlertDialogFragment d, int resId) { put(d, "positive", resId); }
    public static void setButtonText(AlertDialogFragment d, String text) { put(d, "positive", text); }
    public static void setSingleButtonRes(AlertDialogFragment d, int resId) { put(d, "positive", resId); }

    /**
     * Overrides the target request code in sendResult, and is also copied into the result Intent
     * along with the other arguments.
     */
    public static void setRequestCode(AlertDialogFragment d, int requestCode) {
        d.getArguments().putInt("requestCode", requestCode);
    }

    /**
     * TYPE, MESSAGE_INDEX and MESSAGE_ID are not read here. They reach an onActivityResult
     * receiver as Intent extras, because sendResult copies the whole arguments Bundle.
     */
    public static void setType(AlertDialogFragment d, int type) {
        d.getArguments().putInt("TYPE", type);
    }

    public static void setPosition(AlertDialogFragment d, int position) {
        d.getArguments().putInt("MESSAGE_INDEX", position);
    }

    public static void setMessageId(AlertDialogFragment d, int messageId) {
        d.getArguments().putInt("MESSAGE_ID", messageId);
    }

    public static void setItems(AlertDialogFragment d, ArrayList<String> items) {
        d.getArguments().putStringArrayList("items", items);
    }

    public static void setListener(AlertDialogFragment d, DialogActionListener listener) {
        d.listener = listener;
    }

    /**
     * Whether the next list dialogs show their items.
     */
    public static void setListEnabled(boolean enabled) {
        listEnabled = enabled;
    }

    private String text(String key) {
        Bundle args = getArguments();
        // Uses containsKey rather than a null check, so a string key set to null still wins over a
        // resource and gives a null text.
        if (args.containsKey(key)) {
            return args.getString(key);
        }
        int resId = args.getInt(key + "Res", 0);
        // 0 means no text, since getInt returns it for an absent key.
        return resId == 0 ? null : getString(resId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        setCancelable(args.getBoolean("cancelable", true));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(text("title"));
        ArrayList<String> items = args.getStringArrayList("items");
        // All three conditions must hold. Otherwise the dialog falls back to the message, so a
        // list dialog with listEnabled false shows its message text instead of its items.
        if (args.getBoolean("list") && listEnabled && items != null) {
            // Tapping a row closes the dialog and reports RESULT_OK, just like the positive
            // button.
            builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent data = new Intent();
                    // The chosen row index, counted from 0, goes out as POSITION. A
                    // DialogActionListener receiver gets only the positive events and never sees
                    // the index.
                    data.putExtra("POSITION", which);
                    sendResult(Activity.RESULT_OK, data, false);
                }
            });
        } else {
            builder.setMessage(text("message"));
        }
        // A button appears only when its text is non-null. A dialog with no button texts has no
        // buttons and, if it is not cancelable, can only be closed from code.
        if (text("positive") != null) {
            builder.setPositiveButton(text("positive"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendResult(Activity.RESULT_OK, null, false);
                }
            });
        }
        if (text("negative") != null) {
            // A lone button answers like the positive one, whichever setter gave its text.
            final int result = text("positive") == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            builder.setNegativeButton(text("negative"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendResult(result, null, false);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, e.g. by the back key, lands here instead of in a button listener. The true
        // flag routes it to the dismiss events.
        sendResult(Activity.RESULT_CANCELED, null, true);
    }

    /**
     * A dialog closed without a button reports RESULT_CANCELED to a target fragment, and the
     * dismiss events to a listener.
     */
    private void sendResult(int resultCode, Intent data, boolean dismissed) {
        Bundle args = getArguments();
        // Receivers are tried in this order: the setListener listener, then the target fragment,
        // then the activity. The first one present gets the result and no other is told.
        DialogActionListener target = listener;
        Fragment targetFragment = getTargetFragment();
        if (target == null && targetFragment != null) {
            if (targetFragment instanceof DialogActionListener) {
                target = (DialogActionListener) targetFragment;
            } else {
                Intent intent = data != null ? data : new Intent();
                // The arguments are merged into the result extras, so the receiver sees the texts,
                // the request code and POSITION together.
                intent.putExtras(args);
                // Example: newInstance(target, 5, true) followed by setRequestCode(d, 7) reports
                // request code 7.
                int requestCode = args.getInt("requestCode", getTargetRequestCode());
                targetFragment.onActivityResult(requestCode, resultCode, intent);
                return;
            }
        }
        // Used only when there is neither a listener nor a target fragment.
        if (target == null && getActivity() instanceof DialogActionListener) {
            target = (DialogActionListener) getActivity();
        }
        if (target == null) {
            return;
        }
        // Each outcome calls two methods; a positive result, for example, calls
        // onAlertDialogPositiveEvent and then onDialogPositiveClick. A receiver that implements
        // both methods acts twice.
        if (dismissed) {
            target.onAlertDialogNeutralEvent();
            target.onDialogDismiss();
        } else if (resultCode == Activity.RESULT_OK) {
            target.onAlertDialogPositiveEvent();
            target.onDialogPositiveClick();
        } else {
            // Any code other than RESULT_OK takes this branch. Here that is only RESULT_CANCELED,
            // from a negative button shown beside a positive one.
            target.onAlertDialogNegativeEvent();
            target.onDialogNegativeClick();
        }
    }
}
