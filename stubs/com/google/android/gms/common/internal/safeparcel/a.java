package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * Stand-in for a Play Services internal (served by no registry): the type of a safe-parcelable.
 */
public interface a extends Parcelable {
}
