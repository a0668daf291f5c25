package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for a Play Services internal (served by no registry): the writer of zza's format. An
 * object is its size in bytes, then its fields; a field is its id, its size, then its value. A
 * null value with writeNull false writes no field.
 */
public final class b {

    /** Opens an object or a field value: a size slot that a(Parcel, int) fills. */
    public static int a(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Closes what a(Parcel) opened at start, here. */
    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private static int open(Parcel parcel, int id) {
        parcel.writeInt(id);
        return a(parcel);
    }

    public static void a(Parcel parcel, int id, int value) {
        int start = open(parcel, id);
        parcel.writeInt(value);
        a(parcel, start);
    }

    public static void a(Parcel parcel, int id, long value) {
        int start = open(parcel, id);
        parcel.writeLong(value);
        a(parcel, start);
    }

    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = open(parcel, id);
            if (value != null) {
                parcel.writeString(value);
            }
            a(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value != null || writeNull) {
            int start = open(parcel, id);
            if (value != null) {
                value.writeToParcel(parcel, flags);
            }
            a(parcel, start);
        }
    }

    public static <T extends Parcelable> void b(Parcel parcel, int id, List<T> values, boolean writeNull) {
        if (values != null || writeNull) {
            int start = open(parcel, id);
            if (values != null) {
                parcel.writeTypedList(values);
            }
            a(parcel, start);
        }
    }
}
