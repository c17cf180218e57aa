// Stand-in for Firebase Cloud Messaging's RemoteMessage (the library can't be had here): a push's
// data map, built by the stand-in FirebaseMessagingService from a delivering intent's extras.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
