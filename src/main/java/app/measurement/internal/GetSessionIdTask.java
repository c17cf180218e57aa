/*
 * Calls getSessionId on the service from AppMeasurementImpl.getService with an EventHandlerProxy
 * as the receiver, and throws through Preconditions.checkNotNull if no service is returned. It has
 * the same shape as GetMaxUserPropertiesTask.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class GetSessionIdTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final EventHandlerProxy listener;
    GetSessionIdTask(AppMeasurementImpl instance, EventHandlerProxy eventHandlerProxy) {
        super(instance, true);
        this.owner = instance;
        this.listener = eventHandlerProxy;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).getSessionId(this.listener);
    }
}
