/*
 * Sends a getGmpAppId request with a BundleFuture as the callback, so a caller can block in
 * awaitString for the reply. Preconditions.checkNotNull throws if no service is returned.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class GetGmpAppIdTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final BundleFuture listener;
    GetGmpAppIdTask(AppMeasurementImpl instance, BundleFuture listener) {
        super(instance, true);
        this.owner = instance;
        this.listener = listener;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).getGmpAppId(this.listener);
    }
    /**
     * A null result unblocks awaitBundle waiters.
     */
    @Override
    protected final void finish() {
        this.listener.onResult(null);
    }
}
