/*
 * Broadcast receiver whose only effect is a debug log of the received intent's action; it changes
 * no state.
 */
package hk.braderix.m6.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.braderix.m6.utils.AppLogger;

public class BootupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logDebug("bootup " + intent.getAction());
    }
}
