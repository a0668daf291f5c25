package com.google.android.gms.a.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account record that can be written to a Parcel through b and to and from a JSON string. Equality
 * compares that JSON.
 */
public class a_2 implements SafeParcelable {

   public static final Parcelable.Creator<a_2> CREATOR = new b();

   public static Clock a = DefaultClock.getInstance();
   final int b_3;
   private String d;
   private String e;
   private String f;
   private String g;
   private Uri h;
   private String i;
   private long j;
   private String k;
   List<Scope> c;

   /**
    * Keeps the given list itself, and j() later sorts that same list in place.
    */
   a_2(int versionCode, String id, String tokenId, String email, String displayName, Uri photoUrl, String serverAuthCode, long expirationTime, String obfuscatedIdentifier, List<Scope> grantedScopes) {
      this.b_3 = versionCode;
      this.d = id;
      this.e = tokenId;
      this.f = email;
      this.g = displayName;
      this.h = photoUrl;
      this.i = serverAuthCode;
      this.j = expirationTime;
      this.k = obfuscatedIdentifier;
      this.c = grantedScopes;
   }

    // orders scopes by their string form
    private static Comparator<Scope> l = new Comparator() {
        public int a(Scope first, Scope second) {
            return first.getScopeUri().compareTo(second.getScopeUri());
        }

        @Override
        public int compare(Object first, Object second) {
            return this.a((Scope) first, (Scope) second);
        }
    };

    public static a_2 a(String json) throws JSONException {
        if (TextUtils.isEmpty((CharSequence) json)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        String photoUrl = jsonObject.optString("photoUrl", null);
        Uri uri = !TextUtils.isEmpty((CharSequence) photoUrl) ? Uri.parse(photoUrl) : null;
        // getString also accepts the numeric value written by j() and returns it as text.
        long expirationTime = Long.parseLong(jsonObject.getString("expirationTime"));
        HashSet<Scope> scopes = new HashSet<>();
        JSONArray scopeArray = jsonObject.getJSONArray("grantedScopes");
        int count = scopeArray.length();
        for (int index = 0; index < count; ++index) {
            scopes.add(new Scope(scopeArray.getString(index)));
        }
        // optString without a fallback gives "" for a missing id, while the other optional fields
        // become null.
        a_2 account = a(jsonObject.optString("id"), jsonObject.optString("tokenId", null), jsonObject.optString("email", null), jsonObject.optString("displayName", null), uri, expirationTime, jsonObject.getString("obfuscatedIdentifier"), scopes);
        String serverAuthCode = jsonObject.optString("serverAuthCode", null);
        // Set afterwards because the factory always passes a null serverAuthCode.
        account = account.b(serverAuthCode);
        return account;
    }

    /**
     * A null expirationTime becomes the current time in seconds. The version code is always 2.
     */
    public static a_2 a(String id, String tokenId, String email, String displayName, Uri photoUrl, Long expirationTime, String obfuscatedIdentifier, Set<Scope> scopes) {
        Long expiration;
        if (expirationTime == null) {
            // current time in seconds
            expiration = a.currentTimeMillis() / 1000L;
        } else {
            expiration = expirationTime;
        }
        String identifier = Preconditions.checkNotEmpty(obfuscatedIdentifier);
        // Copies the set into a new list whose order follows set iteration. j() sorts it before
        // writing.
        List<Scope> list = new ArrayList<Scope>(Preconditions.checkNotNull(scopes));
        return new a_2(2, id, tokenId, email, displayName, photoUrl, null, expiration, identifier, list);
    }

    private JSONObject j() {
        JSONObject jsonObject = new JSONObject();
        try {
            String string;
            if (this.a() != null) {
                string = this.a();
                jsonObject.put("id", string);
            }
            if (this.b() != null) {
                string = this.b();
                jsonObject.put("tokenId", string);
            }
            if (this.c() != null) {
                string = this.c();
                jsonObject.put("email", string);
            }
            if (this.d() != null) {
                string = this.d();
                jsonObject.put("displayName", string);
            }
            if (this.e() != null) {
                string = this.e().toString();
                jsonObject.put("photoUrl", string);
            }
            if (this.f() != null) {
                string = this.f();
                jsonObject.put("serverAuthCode", string);
            }
            jsonObject.put("expirationTime", this.j);
            string = this.h();
            jsonObject.put("obfuscatedIdentifier", string);
            JSONArray scopeArray = new JSONArray();
            // Sorting makes the JSON text independent of scope order, which equals relies on. It
            // reorders this.c in place.
            Collections.sort(this.c, l);
            for (Scope scope : this.c) {
                string = scope.getScopeUri();
                scopeArray.put(string);
            }
            string = "grantedScopes";
            jsonObject.put(string, scopeArray);
            return jsonObject;
        } catch (JSONException e) {
                throw new RuntimeException(e);

        }
    }

   public String a() {
      return this.d;
   }

    public a_2 b(String serverAuthCode) {
        // Changes this object and returns it, not a copy.
        this.i = serverAuthCode;
        return this;
    }

    public String b() {
        return this.e;
    }

    public String c() {
        return this.f;
    }

    public String d() {
        return this.g;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri e() {
        return this.h;
    }

    /**
     * Any field difference, including expirationTime, makes two accounts unequal. Each call also
     * sorts both scope lists.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof a_2)) {
            return false;
        }
        return ((a_2) object).i().equals(this.i());
    }

    public String f() {
        return this.i;
    }

    public long g() {
        return this.j;
    }

    public String h() {
        return this.k;
    }

    public String i() {
        return this.j().toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        b.a(this, parcel, flags);
    }
}
