/*
 * Sends its bundle to the measurement service's setUserProperties along with the timeMillis read
 * at construction. A null service throws at checkNotNull and is handled in ServiceTask.run.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class SetDefaultParamsTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final Bundle bundle;

    SetDefaultParamsTask(AppMeasurementImpl service, Bundle bundle) {
        super(service, true);
        this.owner = service;
        this.bundle = bundle;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).setUserProperties(bundle, timeMillis);
    }
}
