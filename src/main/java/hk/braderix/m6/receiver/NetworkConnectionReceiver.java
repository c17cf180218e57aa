/*
 * Broadcast receiver that only writes a debug log naming the received intent's action and changes
 * no state; its public no-argument constructor does nothing.
 */
package hk.braderix.m6.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.braderix.m6.utils.AppLogger;

public class NetworkConnectionReceiver extends BroadcastReceiver {
    public NetworkConnectionReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logDebug("network connection changed " + intent.getAction());
    }
}
