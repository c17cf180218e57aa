/*
 * Sends a bundle to retrieveEventParameters together with a BundleFuture for the reply, using the
 * timeMillis field inherited from ServiceTask as the timestamp. A null service stops execute
 * through Preconditions.checkNotNull.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class RetrieveEventParametersTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final Bundle bundle;
    final BundleFuture listener;
    RetrieveEventParametersTask(AppMeasurementImpl instance, Bundle bundle, BundleFuture listener) {
        super(instance, true);
        this.owner = instance;
        this.bundle = bundle;
        this.listener = listener;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(
              AppMeasurementImpl.getService(owner)))
              .retrieveEventParameters(this.bundle, this.listener, this.timeMillis);
    }
    /**
     * A null completion releases awaitBundle waiters.
     */
    @Override
    protected final void finish() {
        this.listener.onResult(null);
    }
}
