/*
 * Registers a BundleFuture as the service's event listener through setEventListener.
 * Preconditions.checkNotNull throws if AppMeasurementImpl.getService returns null.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class RegisterListenerTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final BundleFuture listener;
    RegisterListenerTask(AppMeasurementImpl instance, BundleFuture listener) {
        super(instance, true);
        this.owner = instance;
        this.listener = listener;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(AppMeasurementImpl.getService(owner))).setEventListener(this.listener);
    }
    /**
     * Completing with null wakes any thread waiting in awaitBundle on this listener.
     */
    @Override
    protected final void finish() {
        this.listener.onResult(null);
    }
}
