/*
 * Lets a thread block until a binder callback delivers a Bundle. onResult stores the bundle and
 * calls notify while holding the monitor of the AtomicReference. awaitBundle waits on that same
 * monitor, and awaitString pulls the "r" entry out as a String.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleFuture extends BundleReceiverStub {
    /**
     * Read and written only under the result monitor; once it is true, awaitBundle returns the
     * stored value without waiting.
     */
    private boolean resultSet;
    private final AtomicReference result;
    public BundleFuture() {
        this.result = new AtomicReference<>();
    }
    /**
     * A null bundle or a missing "r" entry yields null; a value of another type is logged and its
     * ClassCastException rethrown.
     */
    public static final Object getTypedValue(Bundle bundle, Class<?> type) {
        if (bundle != null) {
            Object value = bundle.get("r");
            if (value != null) {
                try {
                    return type.cast(value);
                } catch (ClassCastException e) {
                    Log.w(
                            "AM",
                            String.format(
                                    "Unexpected object type. Expected, Received: %s, %s",
                                    type.getCanonicalName(), value.getClass().getCanonicalName()),
                            e);
                    throw e;
                }
            }
        }
        return null;
    }
    public final Bundle awaitBundle(long timeout) {
        synchronized (this.result) {
            if (!this.resultSet) {
                try {
                    // Returns on notify, on timeout or on a spurious wakeup, in each case with the
                    // current value, which is null if nothing arrived; a timeout of 0 waits
                    // without limit.
                    this.result.wait(timeout);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return (Bundle) this.result.get();
        }
    }
    public final String awaitString(long timeout) {
        return (String) getTypedValue(awaitBundle(timeout), String.class);
    }
    @Override
    public final void onResult(Bundle bundle) {
        synchronized (this.result) {
            try {
                this.result.set(bundle);
                this.resultSet = true;
            } finally {
                this.result.notify();
            }
        }
    }
}
