/*
 * Requests the current screen name from the service returned by AppMeasurementImpl.getService and
 * delivers the answer to a BundleFuture. A null service makes Preconditions.checkNotNull throw.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class GetCurrentScreenNameTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final BundleFuture listener;
    GetCurrentScreenNameTask(AppMeasurementImpl instance, BundleFuture listener) {
        super(instance, true);
        this.owner = instance;
        this.listener = listener;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).getCurrentScreenName(this.listener);
    }
    /**
     * onResult(null) releases any awaitBundle waiter with a null bundle.
     */
    @Override
    protected final void finish() {
        this.listener.onResult(null);
    }
}
