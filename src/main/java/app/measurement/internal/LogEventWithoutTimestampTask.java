/*
 * Queued task that logs an event on the measurement service with its origin, name and params.
 * Unlike the lifecycle and screen tasks, it passes no timestamp to logEvent, though the
 * ServiceTask constructor still records both times.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class LogEventWithoutTimestampTask extends ServiceTask {
    final String origin;
    final String name;
    final Bundle params;
    final AppMeasurementImpl owner;

    LogEventWithoutTimestampTask(AppMeasurementImpl service, String origin, String name, Bundle params) {
        super(service, true);
        this.owner = service;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).logEvent(origin, name, params);
    }
}
