/*
 * Maps each activity lifecycle callback to a ServiceTask submitted to the shared
 * AppMeasurementImpl, so remote calls run later while each task's timestamps record the callback
 * moment. Six callbacks only enqueue and return. Saving instance state instead blocks the callback
 * thread for the service's answer and merges that answer into the outgoing bundle.
 */
package app.measurement.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Every task built here reads this back as owner.service.
     */
    final AppMeasurementImpl service;

    ActivityLifecycleObserver(AppMeasurementImpl service) {
        this.service = service;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        AppMeasurementImpl.submit(service, new ActivityCreatedTask(this, bundle, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        AppMeasurementImpl.submit(service, new ActivityDestroyedTask(this, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        AppMeasurementImpl.submit(service, new ActivityPausedTask(this, activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        AppMeasurementImpl.submit(service, new ActivityResumedTask(this, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        BundleFuture future = new BundleFuture();
        AppMeasurementImpl.submit(service, new SaveStateTask(this, activity, future));
        // Wait briefly for the service's state and merge it into the saved bundle.
        Bundle savedBundle = future.awaitBundle(50L);
        // With a null result the bundle is left as is; otherwise putAll overwrites keys of the
        // same name. On recreation Android passes this bundle to onActivityCreated, where
        // ActivityCreatedTask keeps only its screen service entry.
        if (savedBundle != null) {
            bundle.putAll(savedBundle);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        AppMeasurementImpl.submit(service, new ActivityStartedTask(this, activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        AppMeasurementImpl.submit(service, new ActivityStoppedTask(this, activity));
    }
}
