package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stand-in for a Play Services internal (served by no registry): the reader of the format that b
 * writes. Each reader leaves the parcel at the end of its field, as the field's size says.
 */
public final class zza {

    /** Reads a size and returns where what it measures ends. */
    public static int b(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    public static int a(int header) {
        return header;
    }

    public static int d(Parcel parcel, int header) {
        int end = b(parcel);
        int value = parcel.readInt();
        parcel.setDataPosition(end);
        return value;
    }

    public static long f(Parcel parcel, int header) {
        int end = b(parcel);
        long value = parcel.readLong();
        parcel.setDataPosition(end);
        return value;
    }

    public static String h(Parcel parcel, int header) {
        int end = b(parcel);
        String value = parcel.dataPosition() == end ? null : parcel.readString();
        parcel.setDataPosition(end);
        return value;
    }

    public static <T extends Parcelable> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int end = b(parcel);
        T value = parcel.dataPosition() == end ? null : creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    public static <T> ArrayList<T> c(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int end = b(parcel);
        ArrayList<T> values = parcel.dataPosition() == end ? null : parcel.createTypedArrayList(creator);
        parcel.setDataPosition(end);
        return values;
    }

    /** Skips a field that the caller doesn't know. */
    public static void b(Parcel parcel, int header) {
        parcel.setDataPosition(b(parcel));
    }

    /** What a creator throws for a parcel that doesn't hold what it says. */
    public static class zza_2 extends RuntimeException {

        public zza_2(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }
}
