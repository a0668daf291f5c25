package com.google.android.gms.internal;

/**
 * Stand-in for a Play Services internal (served by no registry): the system clock.
 */
public final class jm implements jk {

    private static final jm CLOCK = new jm();

    public static jk d() {
        return CLOCK;
    }

    @Override
    public long a() {
        return System.currentTimeMillis();
    }
}
