package com.google.android.gms.common.internal;

import android.text.TextUtils;

/**
 * Stand-in for a Play Services internal (served by no registry): argument checks.
 */
public final class ac {

    public static String a(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static <T> T a(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
