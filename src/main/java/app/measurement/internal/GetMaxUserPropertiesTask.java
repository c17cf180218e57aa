/*
 * Calls getMaxUserProperties on the service from AppMeasurementImpl.getService and hands it an
 * EventHandlerProxy as the receiver. Preconditions.checkNotNull rejects a null service. Unlike the
 * BundleFuture tasks, this class defines no finish.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class GetMaxUserPropertiesTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final EventHandlerProxy listener;
    GetMaxUserPropertiesTask(AppMeasurementImpl instance, EventHandlerProxy eventHandlerProxy) {
        super(instance, true);
        this.owner = instance;
        this.listener = eventHandlerProxy;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(AppMeasurementImpl.getService(owner)))
                .getMaxUserProperties(this.listener);
    }
}
