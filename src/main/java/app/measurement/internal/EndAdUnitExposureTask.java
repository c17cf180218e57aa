package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Forwards userId to endAdUnitExposure with the elapsed time from task creation.
 */
final class SetUserIdTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final String userId;

    SetUserIdTask(AppMeasurementImpl service, String userId) {
        super(service, true);
        this.owner = service;
        this.userId = userId;
    }

    @Override
    final void execute() throws RemoteException {
        ((MeasurementServiceApi)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).endAdUnitExposure(userId, timeNanos);
    }
}
