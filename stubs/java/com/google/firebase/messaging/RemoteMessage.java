// Stand-in for Firebase Cloud Messaging (not the vendor's code): written from the app's callers.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received push message: its data fields, optional notification payload, id and type. Public
 * constructors let the app's service be fed a message.
 */
public class RemoteMessage {

    /**
     * The notification part of a message.
     */
    public static class Notification {

        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final String messageId;
    private final String messageType;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * This Map constructor exists only in the stub; the library builds messages from a Bundle or
     * through RemoteMessage.Builder.
     */
    public RemoteMessage(Map<String, String> data) {
        this(null, null, data, null);
    }

    public RemoteMessage(String messageId, String messageType, Map<String, String> data,
                         Notification notification) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }
}
