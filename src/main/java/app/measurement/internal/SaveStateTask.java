/*
 * Fetches the current screen state for an activity during onSaveInstanceState: the service's
 * getCurrentScreenClass answers into the BundleFuture that ActivityLifecycleObserver waits on.
 * This task keeps the empty finish, so on shutdown or failure nothing is delivered, and the
 * observer's wait and null check cover that case.
 */
package app.measurement.internal;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.common.internal.Preconditions;

final class SaveStateTask extends ServiceTask {
    final Activity activity;
    final BundleFuture callback;
    final ActivityLifecycleObserver owner;

    SaveStateTask(ActivityLifecycleObserver owner, Activity activity, BundleFuture callback) {
        super(owner.service, true);
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner.service))).getCurrentScreenClass(ObjectWrapper.wrap(activity), callback, timeNanos);
    }
}
