/*
 * Turns a binder into an AppMeasurementService and acts as the base for local implementations.
 * asInterface returns null for a null binder. It returns the object itself when the binder lives
 * in this process under the service descriptor, which skips parcelling. Otherwise it returns a new
 * AppMeasurementServiceProxy.
 */
package app.measurement.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppMeasurementServiceStub extends BaseStub implements AppMeasurementService {
    public static AppMeasurementService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface =
                binder.queryLocalInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
        if (queryLocalInterface instanceof AppMeasurementService) {
            return (AppMeasurementService) queryLocalInterface;
        }
        return new AppMeasurementServiceProxy(binder);
    }
    protected AppMeasurementServiceStub() {
        // Attaches under the service descriptor, so asInterface's local lookup finds this object.
        super("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }
}
