/*
 * Sets the current screen on the measurement service for the wrapped activity with the given
 * origin and name, plus the timeMillis read at construction. Because that time is fixed when the
 * task is queued, a delay before run does not change it.
 */
package app.measurement.internal;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.common.internal.Preconditions;

final class SetCurrentScreenTask extends ServiceTask {
    final Activity activity;
    final AppMeasurementImpl owner;
    final String origin;
    final String name;

    SetCurrentScreenTask(AppMeasurementImpl service, Activity activity, String origin, String name) {
        super(service, true);
        this.owner = service;
        this.activity = activity;
        this.origin = origin;
        this.name = name;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).setCurrentScreen(ObjectWrapper.wrap(activity), origin, name, timeMillis);
    }
}
