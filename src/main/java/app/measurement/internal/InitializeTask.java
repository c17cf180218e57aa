/*
 * Connects AppMeasurementImpl to its measurement service and makes the first initialize call.
 * execute stores the result of connectService on the owner and stops with a warning if that result
 * is null. It then builds the init parameters from the app id, origin and tag, the larger dynamite
 * module version, and ContextInfo from the context. Any exception, a null context included, is
 * caught here and given to handleError, so run's catch and finish are not reached.
 */
package app.measurement.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamite.DynamiteModule;
import measurementsupport.ContextInfo;

final class InitializeTask extends ServiceTask {
    final String appId;
    final String appOrigin;
    final Context context;
    final Bundle params;
    final AppMeasurementImpl owner;

    InitializeTask(AppMeasurementImpl service, String appId, String appOrigin, Context context, Bundle params) {
        super(service, true);
        this.owner = service;
        this.appId = appId;
        this.appOrigin = appOrigin;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void execute() {
        int localVersion;

        try {
            String appOrigin = null;
            String appId = null;
            String tag = null;
            // If isValidConfig rejects the id and origin, all three stay null and are sent as
            // null.
            if (AppMeasurementImpl.isValidConfig(this.owner, this.appId, this.appOrigin)) {
                appOrigin = this.appOrigin;
                appId = this.appId;
                tag = AppMeasurementImpl.getTag(this.owner);
            }

            // A null context throws here, before any connection attempt.
            Preconditions.checkNotNull(context);
            AppMeasurementImpl.setService(this.owner, this.owner.connectService(this.context, true));
            if (AppMeasurementImpl.getService(this.owner) == null) {
                Log.w(AppMeasurementImpl.getTag(this.owner), "Failed to connect to measurement client.");
                return;
            }

            localVersion = DynamiteModule.getLocalVersion(this.context, "com.google.android.gms.measurement.dynamite");
            int remoteVersion = DynamiteModule.getRemoteVersion(this.context, "com.google.android.gms.measurement.dynamite");
            // Local 5 and remote 3 give version 5 with the flag remoteVersion < localVersion true;
            // local 2 and remote 4 give 4 with the flag false.
            int version = Math.max(localVersion, remoteVersion);
            com.google.android.gms.internal.measurement.zzcl params = new com.google.android.gms.internal.measurement.zzcl(61000L, version, remoteVersion < localVersion, tag, appId, appOrigin, this.params, ContextInfo.read(this.context));
            ((AppMeasurementService)Preconditions.checkNotNull(AppMeasurementImpl.getService(this.owner))).initialize(ObjectWrapper.wrap(this.context), params, this.timeMillis);
        } catch (Exception e) {
            AppMeasurementImpl.handleError(this.owner, e, true, false);
        }
    }
}
