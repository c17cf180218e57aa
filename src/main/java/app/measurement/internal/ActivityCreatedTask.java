/*
 * Reports an activity creation to the measurement service with a trimmed copy of the activity's
 * saved state. ActivityLifecycleObserver builds the task inside its callback, so timeNanos marks
 * that moment, and ServiceTask.run calls execute later.
 */
package app.measurement.internal;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.common.internal.Preconditions;

final class ActivityCreatedTask extends ServiceTask {
    final Bundle savedState;
    final Activity activity;
    final ActivityLifecycleObserver owner;

    ActivityCreatedTask(ActivityLifecycleObserver owner, Bundle savedState, Activity activity) {
        super(owner.service, true);
        this.owner = owner;
        this.savedState = savedState;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        // Only the screen service entry of the saved state is passed on.
        Bundle bundle;
        // A null saved state stays null, but any non-null state yields a new bundle that is empty
        // when the entry is missing or is not a Bundle. For example, a String stored under that
        // key sends an empty bundle, not null.
        if (savedState != null) {
            bundle = new Bundle();
            if (savedState.containsKey("com.google.app_measurement.screen_service")) {
                Object value = savedState.get("com.google.app_measurement.screen_service");
                if (value instanceof Bundle) {
                    bundle.putBundle("com.google.app_measurement.screen_service", (Bundle) value);
                }
            }
        } else {
            bundle = null;
        }
        ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(owner.service))).onActivityCreated(ObjectWrapper.wrap(activity), bundle, timeNanos);
    }
}
