/*
 * Binder stub that decodes incoming transactions for an EventHandler and dispatches them to the
 * subclass's onEvent or getIdentity. EventHandlerProxy is the subclass shown here.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;

public abstract class EventHandlerStub extends BaseStub implements EventHandler {
    public EventHandlerStub() {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 carries an event and code 2 asks for the identity. Any other code returns false,
        // which leaves the transaction unhandled here.
        if (code != 1) {
            if (code != 2) {
                return false;
            }

            int id = this.getIdentity();
            reply.writeNoException();
            reply.writeInt(id);
        } else {
            // Fields are read in the fixed order name, origin, bundle, timestamp, so a sender must
            // write them in that same order.
            String name = data.readString();
            String origin = data.readString();
            Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
            long timestamp = data.readLong();
            ParcelHelper.checkConsumed(data);
            this.onEvent(name, origin, bundle, timestamp);
            reply.writeNoException();
        }

        return true;
    }
}
