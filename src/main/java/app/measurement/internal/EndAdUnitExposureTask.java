/*
 * Ends an ad unit exposure on the measurement service from the queue. The time is read in the
 * ServiceTask constructor, so it reflects when the task was queued. A null service throws at
 * checkNotNull, and ServiceTask.run passes that to handleError.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Forwards adUnitId to endAdUnitExposure with the elapsed time from task creation.
 */
final class EndAdUnitExposureTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final String adUnitId;

    EndAdUnitExposureTask(AppMeasurementImpl service, String adUnitId) {
        super(service, true);
        this.owner = service;
        this.adUnitId = adUnitId;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).endAdUnitExposure(adUnitId, timeNanos);
    }
}
