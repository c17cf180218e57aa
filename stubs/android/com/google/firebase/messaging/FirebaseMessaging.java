// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the library can't be had here). There
// is no push server: subscribing to a topic succeeds at once and changes nothing. Pushes reach the
// app as intents to its FirebaseMessagingService (see that class).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
