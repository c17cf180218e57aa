package app.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Forwards the bundle to setUserProperties, stamped with the wall-clock time from task creation.
 */
final class SetDefaultParamsTask extends ServiceTask {
    final AppMeasurementImpl service6;
    final Bundle bundle;

    SetDefaultParamsTask(AppMeasurementImpl service, Bundle bundle) {
        super(service, true);
        this.service6 = service;
        this.bundle = bundle;
    }

    @Override
    final void execute() throws RemoteException {
        ((MeasurementServiceApi)Preconditions.checkNotNull(AppMeasurementImpl.getService(service6))).setUserProperties(bundle, timeMillis);
    }
}
