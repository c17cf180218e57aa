/*
 * Asks the measurement service's getUserProperties for entries matching origin and name, with the
 * reply going to the BundleFuture. On shutdown or an exception, finish sends the future null so
 * its waiter is not left without a result.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class GetConditionalPropertiesTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final BundleFuture callback;
    final String origin;
    final String name;

    GetConditionalPropertiesTask(AppMeasurementImpl service, String origin, String name, BundleFuture callback) {
        super(service, true);
        this.owner = service;
        this.origin = origin;
        this.name = name;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).getUserProperties(origin, name, callback);
    }

    @Override
    protected final void finish() {
        callback.onResult(null);
    }
}
