package com.google.android.gms.a.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.a.j;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.util.ArrayList;

/**
 * Creator that rebuilds a_2 from a Parcel written by a(a_2, Parcel, int).
 */
public class b implements Parcelable.Creator {

    /**
     * The field ids 1 to 10 written here must match the case labels in a(Parcel). The value from
     * the first call is passed to the last one.
     */
    static void a(a_2 account, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.b.a(parcel);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 1, account.b_3);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 2, account.a(), false);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 3, account.b(), false);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 4, account.c(), false);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 5, account.d(), false);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 6, account.e(), flags, false);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 7, account.f(), false);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 8, account.g());
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, 9, account.h(), false);
        com.google.android.gms.common.internal.safeparcel.b.b(parcel, 10, account.c, false);
        com.google.android.gms.common.internal.safeparcel.b.a(parcel, start);
    }

    public a_2 a(Parcel parcel) {
        // Fields missing from the parcel keep these defaults, so a parcel without id 10 gives a
        // null scope list.
        ArrayList list = null;
        int end = zza.b(parcel);
        int versionCode = 0;
        long expirationTime = 0L;
        String obfuscatedIdentifier = null;
        String serverAuthCode = null;
        Uri photoUrl = null;
        String displayName = null;
        String email = null;
        String tokenId = null;
        String id = null;
        // Fields may come in any order, since each one is matched by the id in its header.
        while (parcel.dataPosition() < end) {
            int header = zza.a(parcel);
            switch (zza.a(header)) {
                case 1:
                    versionCode = zza.d(parcel, header);
                    continue;
                case 2:
                    id = zza.h(parcel, header);
                    continue;
                case 3:
                    tokenId = zza.h(parcel, header);
                    continue;
                case 4:
                    email = zza.h(parcel, header);
                    continue;
                case 5:
                    displayName = zza.h(parcel, header);
                    continue;
                case 6:
                    photoUrl = zza.a(parcel, header, Uri.CREATOR);
                    continue;
                case 7:
                    serverAuthCode = zza.h(parcel, header);
                    continue;
                case 8:
                    expirationTime = zza.f(parcel, header);
                    continue;
                case 9:
                    obfuscatedIdentifier = zza.h(parcel, header);
                    continue;
                case 10:
                    list = zza.c(parcel, header, j.CREATOR);
                    continue;
                // Ids without a case reach this branch and reading goes on, so no exception is
                // thrown for them here.
                default:
                    zza.b(parcel, header);
                    continue;
            }
        }
        // Reading past the end throws rather than returning a partly read account.
        if (parcel.dataPosition() != end) {
            throw new zza.zza_2("Overread allowed size end=" + end, parcel);
        }
        // The stored version code comes from the parcel rather than the fixed 2 used by the
        // factory.
        return new a_2(versionCode, id, tokenId, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedIdentifier, list);
    }

    public a_2[] a(int size) {
        return new a_2[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.a(size);
    }
}
