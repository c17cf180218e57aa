/*
 * Rebuilds a zzcl object from a SafeParcel-encoded Parcel. It reads the object header to find
 * where the object ends, then loops over tagged fields, reading ids 1 to 8 into locals and
 * skipping the rest. Finally it checks that reading stopped at that boundary and passes the locals
 * to the zzcl constructor.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserPropertyParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        int end = SafeParcelReader.validateObjectHeader(source);
        // Defaults for fields absent from the parcel: a parcel carrying only ids 4 and 6 yields
        // zero for both longs, false, and null for origin, trigger params and trigger event name.
        long creationTimestamp = 0L;
        long timestamp = 0L;
        boolean active = false;
        String name = null;
        String origin = null;
        String value = null;
        Bundle triggerParams = null;
        String triggerEventName = null;

        while (source.dataPosition() < end) {
            int tag = SafeParcelReader.readHeader(source);
            // Each case uses continue, so only unknown ids fall through to skipUnknownField. A repeated
            // id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(tag)) {
                case 1:
                    creationTimestamp = SafeParcelReader.readLong(source, tag);
                    continue;
                case 2:
                    timestamp = SafeParcelReader.readLong(source, tag);
                    continue;
                case 3:
                    active = SafeParcelReader.readBoolean(source, tag);
                    continue;
                case 4:
                    name = SafeParcelReader.createString(source, tag);
                    continue;
                case 5:
                    origin = SafeParcelReader.createString(source, tag);
                    continue;
                case 6:
                    value = SafeParcelReader.createString(source, tag);
                    continue;
                case 7:
                    triggerParams = SafeParcelReader.createBundle(source, tag);
                    continue;
                case 8:
                    triggerEventName = SafeParcelReader.createString(source, tag);
                    continue;
            }

            // Reached only for ids outside 1 to 8. The field's length from its header is skipped,
            // so the loop stays aligned on the next header.
            SafeParcelReader.skipUnknownField(source, tag);
        }

        // Throws unless the position ends exactly at end, so a malformed length is rejected
        // instead of returning a partial object.
        SafeParcelReader.ensureAtEnd(source, end);
        return new com.google.android.gms.internal.measurement.zzcl(creationTimestamp, timestamp, active, name, origin, value, triggerParams, triggerEventName);
    }

    @Override
    public final Object[] newArray(int size) { return new com.google.android.gms.internal.measurement.zzcl[size]; }
}
