/*
 * Adapts an EventListener to the binder-facing EventHandlerStub, with getIdentity reporting the
 * listener's identity hash.
 */
package app.measurement.internal;

import android.os.Bundle;

import measurementsupport.EventListener;

final class EventHandlerProxy extends EventHandlerStub {

    private final EventListener listener;

    /**
     * The listener is kept; its identity tells this handler from others.
     */
    EventHandlerProxy(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(String name, String origin, Bundle bundle, long elapsedRealtime) {
        throw null;
    }

    @Override
    public final int getIdentity() {
        // identityHashCode is not guaranteed unique, so distinct listeners can share a value.
        return System.identityHashCode(this.listener);
    }
}
