/*
 * Checks the account record a_2 and its CREATOR: round trips through a JSON string and a Parcel,
 * the arguments that are refused, and an equality that ignores scope order. The helper account
 * builds every record from the same fixed values plus a caller's email and scopes, so two calls
 * with equal arguments should compare equal. The parcel test also rewrites the written object's
 * size header, to check that reading refuses to run past it.
 */
package com.google.android.gms.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account record a_2 and its creator b: JSON, Parcel and equality.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every record built here shares the same id, name, photo Uri, long value and "obf" string.
     * The scopes go into a HashSet, so duplicates collapse and their order is lost.
     */
    private static a_2 account(String email, Scope... scopes) {
        return a_2.a("42", null, email, "Ann", Uri.parse("http://photos.example/ann.png"), 1700000000L,
                "obf", new HashSet<>(Arrays.asList(scopes)));
    }

    @Test
    public void factoryToJsonAndBack() throws Exception {
        a_2 account = account("ann@example.com", new Scope("profile"), new Scope("email")).b("code");
        JSONObject json = new JSONObject(account.i());
        // Scopes went in profile first, yet the array reads email then profile, and the parsed
        // copy must still equal the original.
        assertEquals("[\"email\",\"profile\"]", json.getJSONArray("grantedScopes").toString());
        a_2 back = a_2.a(account.i());
        assertEquals(account, back);
        assertEquals("ann@example.com", back.c());
        assertEquals("code", back.f());
        assertEquals(Uri.parse("http://photos.example/ann.png"), back.e());
        assertNull(back.b());
    }

    @Test
    public void factoryRules() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        a_2 account = a_2.a("42", null, null, null, null, null, "obf", new HashSet<Scope>());
        // The long was passed as null here, and the record is expected to hold the current time in
        // whole seconds, with 2 seconds of slack for a slow run.
        assertEquals(now, account.g(), 2);
        assertNull(a_2.a(""));
        // An empty "obf" argument and a null scope set are each refused, with different exception
        // types.
        assertThrows(IllegalArgumentException.class,
                () -> a_2.a("42", null, null, null, null, 1L, "", new HashSet<Scope>()));
        assertThrows(NullPointerException.class,
                () -> a_2.a("42", null, null, null, null, 1L, "obf", null));
    }

    @Test
    public void parcelRoundTripAndOverreadRefused() {
        a_2 account = account("ann@example.com", new Scope("profile"), new Scope("email"));
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        a_2 back = a_2.CREATOR.createFromParcel(parcel);
        assertEquals(account, back);
        assertEquals(2, back.versionCode);
        assertNull(back.b());
        assertEquals(1700000000L, back.g());

        // The object's size, fixed where a_2's own writing fixes it, now ends inside the last field.
        int end = parcel.dataSize();
        // A fresh parcel yields the same start offset the written object had, because both headers
        // begin at position 0. With the position set to end - 4, finishObjectHeader records a size
        // four bytes short of the real one.
        int start = SafeParcelWriter.beginObjectHeader(Parcel.obtain());
        parcel.setDataPosition(end - 4);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        // Reading with the shortened size must throw, rather than build a record from bytes past
        // the object's recorded end.
        assertThrows(SafeParcelReader.ParseException.class, () -> a_2.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void equalityIgnoresScopeOrderAndSeesEveryField() {
        a_2 first = new a_2(2, "42", null, "a@example.com", null, null, null, 5L, "obf",
                Arrays.asList(new Scope("x"), new Scope("y")));
        a_2 second = new a_2(2, "42", null, "a@example.com", null, null, null, 5L, "obf",
                Arrays.asList(new Scope("y"), new Scope("x")));
        // Same fields with the scopes listed y, x instead of x, y are equal. Changing only the
        // email, or only the long value from 5 to 6, breaks equality.
        assertEquals(first, second);
        assertNotEquals(first, new a_2(2, "42", null, "b@example.com", null, null, null, 5L, "obf",
                Arrays.asList(new Scope("x"), new Scope("y"))));
        assertNotEquals(first, new a_2(2, "42", null, "a@example.com", null, null, null, 6L, "obf",
                Arrays.asList(new Scope("x"), new Scope("y"))));
    }
}
