/*
 * Receives bundle results over binder and handles only code 1. It reads one Bundle, checks that
 * the parcel was fully read, passes the bundle to onResult and then writes an empty success reply.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends BaseStub implements BundleCallback {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
        ParcelHelper.assertFullyRead(data);
        onResult(bundle);
        reply.writeNoException();
        return true;
    }
}
