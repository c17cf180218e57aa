package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Forwards name to beginAdUnitExposure with the elapsed time from task creation.
 */
final class ClearUserPropertyTask extends ServiceTask {
    final AppMeasurementImpl service9;
    final String name;

    ClearUserPropertyTask(AppMeasurementImpl service, String name) {
        super(service, true);
        this.service9 = service;
        this.name = name;
    }

    @Override
    final void execute() throws RemoteException {
        ((MeasurementServiceApi)Preconditions.checkNotNull(AppMeasurementImpl.getService(service9))).beginAdUnitExposure(name, timeNanos);
    }
}
