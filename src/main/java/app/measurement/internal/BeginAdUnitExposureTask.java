package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Forwards name to beginAdUnitExposure with the elapsed time from task creation.
 */
final class ClearUserPropertyTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final String name;

    ClearUserPropertyTask(AppMeasurementImpl service, String name) {
        super(service, true);
        this.owner = service;
        this.name = name;
    }

    @Override
    final void execute() throws RemoteException {
        ((MeasurementServiceApi)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).beginAdUnitExposure(name, timeNanos);
    }
}
