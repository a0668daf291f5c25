package com.google.android.gms.common.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a Play Services internal (served by no registry): a scope, named by its String.
 */
public final class j implements Parcelable {

    public static final Parcelable.Creator<j> CREATOR = new Parcelable.Creator<j>() {
        @Override
        public j createFromParcel(Parcel parcel) {
            return new j(parcel.readString());
        }

        @Override
        public j[] newArray(int size) {
            return new j[size];
        }
    };

    private final String scope;

    public j(String scope) {
        this.scope = scope;
    }

    public String a() {
        return scope;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof j && scope.equals(((j) object).scope);
    }

    @Override
    public int hashCode() {
        return scope.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(scope);
    }
}
