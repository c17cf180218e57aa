/*
 * Forwards an activity resume to the measurement service's onActivityResumed. The timeNanos it
 * sends was taken in the ServiceTask constructor during the lifecycle callback, so waiting in the
 * queue does not shift it. A missing service throws at checkNotNull and is handled by
 * ServiceTask.run.
 */
package app.measurement.internal;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.common.internal.Preconditions;

final class ActivityResumedTask extends ServiceTask {
    final ActivityLifecycleObserver owner;
    final Activity activity;

    ActivityResumedTask(ActivityLifecycleObserver owner, Activity activity) {
        super(owner.service, true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner.service))).onActivityResumed(ObjectWrapper.wrap(activity), timeNanos);
    }
}
