package app.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelFieldReader;

/**
 * Reads a field-tagged parcel. Fields may come in any order, and unknown field ids are skipped, so
 * newer writers stay readable.
 */
public final class UserPropertyParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // Returns the end position of this object. The loop must not read past it.
        int end = ParcelFieldReader.readObjectHeader(source);
        // Fields missing from the parcel keep these defaults: 0, false or null.
        long creationTimestamp = 0L;
        long timestamp = 0L;
        boolean active = false;
        String name = null;
        String origin = null;
        String value = null;
        Bundle triggerParams = null;
        String triggerEventName = null;

        while (source.dataPosition() < end) {
            int tag = ParcelFieldReader.readFieldHeader(source);
            // Each case uses continue, so only unknown ids fall through to skipField. A repeated
            // id overwrites the earlier value.
            switch (ParcelFieldReader.getFieldId(tag)) {
                case 1:
                    creationTimestamp = ParcelFieldReader.readLong(source, tag);
                    continue;
                case 2:
                    timestamp = ParcelFieldReader.readLong(source, tag);
                    continue;
                case 3:
                    active = ParcelFieldReader.readBoolean(source, tag);
                    continue;
                case 4:
                    name = ParcelFieldReader.readString(source, tag);
                    continue;
                case 5:
                    origin = ParcelFieldReader.readString(source, tag);
                    continue;
                case 6:
                    value = ParcelFieldReader.readString(source, tag);
                    continue;
                case 7:
                    triggerParams = ParcelFieldReader.readBundle(source, tag);
                    continue;
                case 8:
                    triggerEventName = ParcelFieldReader.readString(source, tag);
                    continue;
            }

            ParcelFieldReader.skipField(source, tag);
        }

        // Checks that the read stopped exactly at the object's end position.
        ParcelFieldReader.ensureAtEnd(source, end);
        return new com.google.android.gms.internal.measurement.zzcl(creationTimestamp, timestamp, active, name, origin, value, triggerParams, triggerEventName);
    }

    @Override
    public final Object[] newArray(int size) { return new com.google.android.gms.internal.measurement.zzcl[size]; }
}
