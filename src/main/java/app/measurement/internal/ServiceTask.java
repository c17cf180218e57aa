/*
 * Base for work queued against AppMeasurementImpl. The constructor reads both clocks when the task
 * is built, run skips execute once the service is shut down, and an exception from execute goes to
 * handleError before finish runs as a fallback.
 */
package app.measurement.internal;

import android.os.RemoteException;

abstract class ServiceTask implements Runnable {

    final long timeMillis;
    /**
     * Passed to handleError as its last argument when execute throws.
     */
    final boolean reportErrors;
    final long timeNanos;

    ServiceTask(AppMeasurementImpl service, boolean reportErrors) {
        this.service = service;
        this.timeMillis = service.clock.currentTime();
        this.timeNanos = service.clock.elapsedTime();
        this.reportErrors = reportErrors;
    }

    /**
     * Empty by default; the Get tasks override it to deliver null to their BundleFuture.
     */
    protected void finish() {
    }

    final AppMeasurementImpl service;

    abstract void execute() throws RemoteException;

    @Override
    public final void run() {
        // Skip the remote call and only run the fallback.
        if (AppMeasurementImpl.isShutdown(service)) {
            finish();
            return;
        }
        try {
            execute();
        } catch (Exception exception) {
            AppMeasurementImpl.handleError(service, exception, false, reportErrors);
            finish();
        }
    }
}
