package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Requests the cached app instance id. The result arrives later through the callback.
 */
final class GetSessionIdTask2 extends ServiceTask {
    final AppMeasurementImpl service11;
    final BundleFuture callback;

    GetSessionIdTask2(AppMeasurementImpl service, BundleFuture callback) {
        super(service, true);
        this.service11 = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((MeasurementServiceApi)Preconditions.checkNotNull(AppMeasurementImpl.getService(service11))).getCachedAppInstanceId(callback);
    }

    /**
     * On shutdown or failure this completes the callback with null, so a waiter is not left
     * blocked.
     */
    @Override
    protected final void finish() {
        callback.onResult(null);
    }
}
