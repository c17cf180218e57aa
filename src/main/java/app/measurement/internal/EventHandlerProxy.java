package app.measurement.internal;

import android.os.Bundle;

import measurementsupport.EventListener;

final class EventHandlerProxy extends EventHandlerStub {

    /**
     * The listener argument is not stored.
     */
    EventHandlerProxy(EventListener listener) {}

    @Override
    public final void onEvent(String name, String origin, Bundle bundle, long elapsedRealtime) {
        // This always throws NullPointerException when invoked.
        throw null;
    }

    @Override
    public final int getIdentity() {
        // Always hashes null, so the value does not depend on this instance.
        return System.identityHashCode(null);
    }
}
