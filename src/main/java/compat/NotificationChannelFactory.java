package compat;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {

    /** Only called on API 26 and above, where notification channels exist. */
    public static NotificationChannel createChannel(String id, String name, int importance){
        return new NotificationChannel(id, name, importance);
    }
}
