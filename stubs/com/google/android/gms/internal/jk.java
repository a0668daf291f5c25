package com.google.android.gms.internal;

/**
 * Stand-in for a Play Services internal (served by no registry): a clock in milliseconds.
 */
public interface jk {

    long a();
}
