/*
 * Fetches the user properties that match a name and origin through getUserPropertiesWithFlag. It
 * forwards includeInternal unchanged and delivers the answer to a BundleFuture. If
 * AppMeasurementImpl.getService returns null, Preconditions.checkNotNull stops execute.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class GetUserPropertiesTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final String name;
    final String origin;
    final boolean includeInternal;
    final BundleFuture listener;
    GetUserPropertiesTask(AppMeasurementImpl instance, String name, String origin, boolean includeInternal, BundleFuture listener) {
        super(instance, true);
        this.owner = instance;
        this.name = name;
        this.origin = origin;
        this.includeInternal = includeInternal;
        this.listener = listener;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).getUserPropertiesWithFlag(this.name, this.origin, this.includeInternal, this.listener);
    }
    /**
     * Completing with null lets an awaitBundle caller return at once with null.
     */
    @Override
    protected final void finish() {
        this.listener.onResult(null);
    }
}
