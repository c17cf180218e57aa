/*
 * Asks the service returned by AppMeasurementImpl.getService for the conditional user properties
 * of one origin, delivering the answer to a BundleFuture. Preconditions.checkNotNull throws if
 * getService returns null.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class GetConditionalUserPropertiesTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final String origin;
    final BundleFuture listener;
    GetConditionalUserPropertiesTask(AppMeasurementImpl instance, String origin, BundleFuture listener) {
        super(instance, true);
        this.owner = instance;
        this.origin = origin;
        this.listener = listener;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).getConditionalUserProperties(this.origin, this.listener);
    }
    /**
     * Completing with null wakes a thread blocked in awaitBundle, which then returns null.
     */
    @Override
    protected final void finish() {
        this.listener.onResult(null);
    }
}
