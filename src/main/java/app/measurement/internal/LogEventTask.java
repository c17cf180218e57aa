/*
 * Logs one event through logEventWithTimestamp, passing name, origin, params and both flags
 * unchanged and choosing the timestamp at execute time.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class LogEventTask extends ServiceTask {
    /**
     * May be null, in which case the timeMillis field inherited from ServiceTask is used instead.
     */
    final Long timestamp;
    final AppMeasurementImpl owner;
    final String name;
    final String origin;
    final Bundle params;
    final boolean enabled;
    final boolean realtime;
    LogEventTask(
            AppMeasurementImpl optional, Long timestamp, String name, String origin, Bundle params, boolean enabled, boolean realtime) {
        super(optional, true);
        this.owner = optional;
        this.timestamp = timestamp;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.enabled = enabled;
        this.realtime = realtime;
    }
    @Override
    final void execute() throws RemoteException {
        // Example: with timestamp null and timeMillis 1000, the call sends 1000; a caller-supplied
        // 42 sends 42 whatever timeMillis holds.
        long time = this.timestamp == null ? this.timeMillis : this.timestamp.longValue();
        ((AppMeasurementService) Preconditions.checkNotNull(
                AppMeasurementImpl.getService(owner))).logEventWithTimestamp(this.name, this.origin, this.params, this.enabled, this.realtime, time);
    }
}
