/*
 * Same shape as GetAppInstanceIdTask but calls getCachedAppInstanceId. The BundleFuture receives
 * the service's reply, or null from finish when the service is shut down or the call throws.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class GetCachedAppInstanceIdTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final BundleFuture callback;

    GetCachedAppInstanceIdTask(AppMeasurementImpl service, BundleFuture callback) {
        super(service, true);
        this.owner = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).getCachedAppInstanceId(callback);
    }

    @Override
    protected final void finish() {
        callback.onResult(null);
    }
}
