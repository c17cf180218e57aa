/*
 * Reports a message and one object to the service's logHealthData with level 5. The object is
 * wrapped with ObjectWrapper, and the two remaining object slots receive wrapped nulls.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.ObjectWrapper;

final class LogHealthDataTask extends ServiceTask {
    final AppMeasurementImpl owner;
    final String message;
    final Object argument;

    LogHealthDataTask(
            AppMeasurementImpl owner,
            boolean flag, int level, String message, Object argument, Object secondArgument, Object thirdArgument) {
        // Passes false to ServiceTask, where every other task in this package passes true.
        super(owner, false);
        this.owner = owner;
        this.message = message;
        this.argument = argument;
    }
    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementService) Preconditions.checkNotNull(
                AppMeasurementImpl.getService(owner)))
                .logHealthData(5, this.message, ObjectWrapper.wrap(this.argument), ObjectWrapper.wrap(null),
                        ObjectWrapper.wrap(null));
    }
}
