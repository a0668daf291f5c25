/*
 * Writes a_2 into a Parcel and reads it back in the safe-parcel layout: each value sits under a
 * numbered field id inside an object header, and finishObjectHeader fills in the header's size
 * after the fields are written. The writer's ids 1 to 10 must match the reader's switch cases, or
 * values land in the wrong fields with no error. a_2.CREATOR is an instance of this class, and
 * a_2.writeToParcel calls the static writer.
 */
package com.google.android.gms.a.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class b implements Parcelable.Creator {

    static void a(a_2 account, Parcel parcel, int flags) {
        // beginObjectHeader returns the start position that finishObjectHeader needs to record the
        // total size, so every field write must sit between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, account.versionCode);
        // With the final false, a null string is omitted rather than written, and the reader then
        // leaves that variable at its null default.
        SafeParcelWriter.writeString(parcel, 2, account.a(), false);
        SafeParcelWriter.writeString(parcel, 3, account.b(), false);
        SafeParcelWriter.writeString(parcel, 4, account.c(), false);
        SafeParcelWriter.writeString(parcel, 5, account.d(), false);
        SafeParcelWriter.writeParcelable(parcel, 6, account.e(), flags, false);
        SafeParcelWriter.writeString(parcel, 7, account.f(), false);
        SafeParcelWriter.writeLong(parcel, 8, account.g());
        SafeParcelWriter.writeString(parcel, 9, account.h(), false);
        // Writes the scopes in their current list order, which toJsonObject may already have
        // changed by sorting.
        SafeParcelWriter.writeTypedList(parcel, 10, account.grantedScopes, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Reads fields in whatever order they appear and leaves an absent field at its default, 0 or
     * null. Unlike the static factory, it neither checks the identifier nor defaults the expiry,
     * and it keeps the stored version code and server auth code.
     */
    public a_2 a(Parcel parcel) {
        ArrayList<Scope> list = null;
        // Returns the end position of this object, which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        long expirationTime = 0L;
        String obfuscatedIdentifier = null;
        String serverAuthCode = null;
        Uri photoUrl = null;
        String displayName = null;
        String email = null;
        String tokenId = null;
        String id = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    id = SafeParcelReader.createString(parcel, header);
                    continue;
                case 3:
                    tokenId = SafeParcelReader.createString(parcel, header);
                    continue;
                case 4:
                    email = SafeParcelReader.createString(parcel, header);
                    continue;
                case 5:
                    displayName = SafeParcelReader.createString(parcel, header);
                    continue;
                case 6:
                    photoUrl = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    continue;
                case 7:
                    serverAuthCode = SafeParcelReader.createString(parcel, header);
                    continue;
                case 8:
                    expirationTime = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 9:
                    obfuscatedIdentifier = SafeParcelReader.createString(parcel, header);
                    continue;
                case 10:
                    list = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    continue;
                // An unknown field id is skipped by the size in its header, so the fields after it
                // still line up.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Ending past end means a field's size ran beyond the object, so the method throws rather
        // than return an instance built from neighbouring data.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new a_2(versionCode, id, tokenId, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedIdentifier, list);
    }

    /**
     * Backs newArray: a typed array of the requested length with every slot null.
     */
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
