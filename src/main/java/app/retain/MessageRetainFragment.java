/*
 * Loads the message list, marks notifications as read and reports the app version for a member,
 * keeping the Volley callbacks alive across activity recreation. Message and read outcomes go to a
 * MessageListFragment target, while version-report outcomes are only logged. Listeners deliver
 * live when attached or park the value for onAttach. Replay runs in this order: messages, then
 * read outcomes, then version-report logs. Only fetchMessage is guarded by an in-flight flag.
 */
package app.retain;

import app.resources.AppState;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.Message;
import com.cyvetec.iloyalty.pojo.NotificationRead;
import com.cyvetec.iloyalty.util.LogController;

import java.util.List;

import app.api.DataUploadApi;
import app.api.NotificationApi;
import app.message.MessageListFragment;

public class MessageRetainFragment extends BaseFragment {

    /**
     * Uses add rather than replace, so what already sits in android.R.id.content stays. It records
     * the tag once and rebinds the target on every call.
     */
    static public MessageRetainFragment obtain(FragmentManager fm, Fragment target) {
        MessageRetainFragment fragment = (MessageRetainFragment) fm.findFragmentByTag(MessageRetainFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new MessageRetainFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fm.beginTransaction().add(android.R.id.content, fragment, MessageRetainFragment.class.getSimpleName()).commit();
            } else {
                fm.beginTransaction().add(android.R.id.content, fragment, MessageRetainFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        List<String> tagList = AppState.getInstance().getRetainedFragmentTags();
        if (!tagList.contains(MessageRetainFragment.class.getSimpleName())) {
            tagList.add(MessageRetainFragment.class.getSimpleName());
        }
        fragment.setTargetFragment(target, -1);
        return fragment;
    }

    private boolean messageInFlight;
    private Message pendingMessage;
    private VolleyError pendingMessageError;

    /**
     * The cast requires a MessageListFragment target; messageInFlight is lowered after the
     * callback.
     */
    private void notifyMessageError(VolleyError error) {
        ((MessageListFragment) getTargetFragment()).handleLoadError(error);
        messageInFlight = false;
    }

    private void notifyMessage(Message result) {
        ((MessageListFragment) getTargetFragment()).onMessagesLoaded(result);
        messageInFlight = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The message result is replayed before its error, but for reads the error is replayed
        // before the result.
        if (pendingMessage != null) {
            notifyMessage(pendingMessage);
            pendingMessage = null;
        }
        if (pendingMessageError != null) {
            notifyMessageError(pendingMessageError);
            pendingMessageError = null;
        }

        if (pendingReadError != null) {
            notifyReadError(pendingReadError);
            pendingReadError = null;
        }

        if (pendingNotificationRead != null) {
            notifyRead(pendingNotificationRead);
            pendingNotificationRead = null;
        }

        if (pendingSetVersionError != null) {
            logSetVersionError(pendingSetVersionError);
            pendingSetVersionError = null;
        }
        if (pendingSetVersionResult != null) {
            logSetVersionResult(pendingSetVersionResult);
            pendingSetVersionResult = null;
        }
    }

    private class MessageListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyMessageError(error);
            } else {
                pendingMessageError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleMessage((Message) response);
        }

        public void handleMessage(Message response) {
            if (!detached) {
                notifyMessage(response);
            } else {
                pendingMessage = response;
            }
        }

    }

    /**
     * Ignored while a list request is pending; messageId goes to getNotificationList unchanged.
     */
    public void fetchMessage(String messageId) {
        if (!messageInFlight) {
            messageInFlight = true;
            MessageListener listener = new MessageListener();
            NotificationApi.getInstance().getNotificationList(messageId, listener, listener);
        }
    }

    /**
     * Reads have no in-flight flag, so every readNotification call sends a request. While
     * detached, only the last result and the last error are kept.
     */
    private NotificationRead pendingNotificationRead;
    private VolleyError pendingReadError;

    /**
     * Neither read handler touches messageInFlight, so a read never releases or blocks a message
     * load.
     */
    private void notifyReadError(VolleyError error) {
        ((MessageListFragment) getTargetFragment()).handleNotificationError(error);
    }

    private void notifyRead(NotificationRead result) {
        ((MessageListFragment) getTargetFragment()).onNotificationRead(result);
    }

    private class NotificationReadListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyReadError(error);
            } else {
                pendingReadError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleRead((NotificationRead) response);
        }

        public void handleRead(NotificationRead response) {
            if (!detached) {
                notifyRead(response);
            } else {
                pendingNotificationRead = response;
            }
        }

    }

    /**
     * The id and status go to markNotificationRead unchanged, with a new listener for each call.
     */
    public void readNotification(String id, int status) {
        NotificationReadListener listener = new NotificationReadListener();
        NotificationApi.getInstance().markNotificationRead(id, status, listener, listener);
    }

    private VolleyError pendingSetVersionError;
    private BaseAPIObject pendingSetVersionResult;

    private class SetVersionListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                logSetVersionError(error);
            }
            // Stored even after a live log, so the next onAttach logs the same error again.
            pendingSetVersionError = error;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleSetVersion((BaseAPIObject) response);
        }

        public void handleSetVersion(BaseAPIObject response) {
            if (!detached) {
                logSetVersionResult(response);
            }
            // Likewise stored whether or not it was logged, so onAttach logs it once more and then
            // clears it.
            pendingSetVersionResult = response;
        }

    }

    /**
     * Each call sends a request with no in-flight guard; the uuid is passed to setAppVersion
     * unchanged.
     */
    public void setMemberVersion(String uuid) {
        SetVersionListener listener = new SetVersionListener();
        DataUploadApi.getInstance().setAppVersion( uuid, listener, listener);
    }

    /**
     * Writes the response's toString under a class prefix; nothing else reacts to a version
     * report.
     */
    private void logSetVersionResult(BaseAPIObject object) {
        LogController.log("[MessageRetainFragment]memberSetVersionResponse:" + object.toString());
    }

    private void logSetVersionError(VolleyError error) {
        LogController.log("[MessageRetainFragment]memberSetVersionErrorResponse:" + error.toString());

    }
}
