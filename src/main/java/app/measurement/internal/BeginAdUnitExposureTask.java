package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Forwards the ad unit id to beginAdUnitExposure with the elapsed time from task creation.
 */
final class BeginAdUnitExposureTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final String adUnitId;

    BeginAdUnitExposureTask(AppMeasurementImpl service, String adUnitId) {
        super(service, true);
        this.owner = service;
        this.adUnitId = adUnitId;
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException when getService gives null.
     * timeNanos comes from ServiceTask.
     */
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).beginAdUnitExposure(adUnitId, timeNanos);
    }
}
