/*
 * Binder interface that hands one result Bundle back through onResult.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    void onResult(Bundle bundle);
}
