/*
 * Binder interface that accepts events and reports a numeric identity; EventHandlerStub dispatches
 * calls to it.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;

public interface EventHandler extends IInterface {
    void onEvent(String name, String origin, Bundle bundle, long timestamp);

    int getIdentity();
}
