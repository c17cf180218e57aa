/*
 * Sets one user property on the service and stamps it with the timeMillis field inherited from
 * ServiceTask. The value is wrapped with ObjectWrapper.wrap, so any object type fits the
 * IObjectWrapper parameter. Name, origin and enabled pass through unchanged, and a null service
 * stops execute through Preconditions.checkNotNull.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

final class SetUserPropertyTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final String name;
    final String origin;
    final Object value;
    final boolean enabled;
    SetUserPropertyTask(AppMeasurementImpl instance, String name, String origin, Object value, boolean enabled) {
        super(instance, true);
        this.owner = instance;
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.enabled = enabled;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(
                AppMeasurementImpl.getService(owner)))
                .setUserProperty(this.name, this.origin, ObjectWrapper.wrap(this.value), this.enabled, this.timeMillis);
    }
}
