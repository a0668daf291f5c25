/*
 * Holds an id, token id, email, display name, photo Uri, server auth code, expiry time and a list
 * of scopes, and converts them to and from JSON text and a Parcel. Instances come from the static
 * factory or from the JSON parser. The parser goes through that factory and then attaches the
 * server auth code with b(String). i() writes the scopes in sorted order, and equals compares
 * those strings, so two instances match when every written field and the scope set agree. Parcel
 * reading and writing are delegated to b.
 */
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

public class a_2 implements SafeParcelable {

   /**
    * Reads instances back through b, the same class writeToParcel uses, so both directions agree
    * on field ids.
    */
   public static final Parcelable.Creator<a_2> CREATOR = new b();

   /**
    * Public and non-final, so assigning another Clock changes the default expiry of every later
    * factory call.
    */
   public static Clock a = DefaultClock.getInstance();
   /**
    * Stored in the parcel as field 1; the static factory always sets 2, while the parcel path
    * keeps whatever number was stored.
    */
   final int versionCode;
   private String id;
   private String tokenId;
   private String email;
   private String displayName;
   private Uri photoUrl;
   private String serverAuthCode;
   /**
    * In seconds when it comes from the factory's default.
    */
   private long expirationTime;
   private String obfuscatedIdentifier;
   /**
    * Package-visible so b can write it directly; toJsonObject sorts and iterates it, so it must be
    * non-null before i() or equals runs.
    */
   List<Scope> grantedScopes;

   /**
    * Keeps the given list itself, and toJsonObject() later sorts that same list in place.
    */
   a_2(int versionCode, String id, String tokenId, String email, String displayName, Uri photoUrl, String serverAuthCode, long expirationTime, String obfuscatedIdentifier, List<Scope> grantedScopes) {
      this.versionCode = versionCode;
      this.id = id;
      this.tokenId = tokenId;
      this.email = email;
      this.displayName = displayName;
      this.photoUrl = photoUrl;
      this.serverAuthCode = serverAuthCode;
      this.expirationTime = expirationTime;
      this.obfuscatedIdentifier = obfuscatedIdentifier;
      this.grantedScopes = grantedScopes;
   }

    // orders scopes by their string form
    private static Comparator<Scope> scopeOrder = new Comparator<Scope>() {
        @Override
        public int compare(Scope first, Scope second) {
            return first.getScopeUri().compareTo(second.getScopeUri());
        }
    };

    public static a_2 a(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        String photoUrl = jsonObject.optString("photoUrl", null);
        // An empty photoUrl string is treated like a missing one and gives a null Uri.
        Uri uri = !TextUtils.isEmpty(photoUrl) ? Uri.parse(photoUrl) : null;
        // getString also accepts the numeric value written by toJsonObject() and returns it as
        // text.
        long expirationTime = Long.parseLong(jsonObject.getString("expirationTime"));
        // Collecting into a HashSet drops scopes that Scope.equals treats as equal, so a repeated
        // entry appears once.
        HashSet<Scope> scopes = new HashSet<>();
        JSONArray scopeArray = jsonObject.getJSONArray("grantedScopes");
        int count = scopeArray.length();
        for (int index = 0; index < count; ++index) {
            scopes.add(new Scope(scopeArray.getString(index)));
        }
        a_2 account = a(jsonObject.optString("id"), jsonObject.optString("tokenId", null), jsonObject.optString("email", null), jsonObject.optString("displayName", null), uri, expirationTime, jsonObject.getString("obfuscatedIdentifier"), scopes);
        String serverAuthCode = jsonObject.optString("serverAuthCode", null);
        // The factory always stores a null server auth code, so it is set afterwards; b(String)
        // changes and returns the same instance.
        account = account.b(serverAuthCode);
        return account;
    }

    /**
     * Builds a version-2 instance with no server auth code. A null expirationTime falls back to
     * the clock time in seconds, and the division truncates: 5_500 ms becomes 5.
     */
    public static a_2 a(String id, String tokenId, String email, String displayName, Uri photoUrl, Long expirationTime, String obfuscatedIdentifier, Set<Scope> scopes) {
        Long expiration;
        if (expirationTime == null) {
            // current time in seconds
            expiration = a.currentTimeMillis() / 1000L;
        } else {
            expiration = expirationTime;
        }
        // Rejects a null or empty identifier before anything is constructed.
        String identifier = Preconditions.checkNotEmpty(obfuscatedIdentifier);
        // Copies the set into a new list whose order follows set iteration. toJsonObject() sorts it
        // before writing.
        List<Scope> list = new ArrayList<Scope>(Preconditions.checkNotNull(scopes));
        return new a_2(2, id, tokenId, email, displayName, photoUrl, null, expiration, identifier, list);
    }

    private JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.a() != null) {
                jsonObject.put("id", this.a());
            }
            if (this.b() != null) {
                jsonObject.put("tokenId", this.b());
            }
            if (this.c() != null) {
                jsonObject.put("email", this.c());
            }
            if (this.d() != null) {
                jsonObject.put("displayName", this.d());
            }
            if (this.e() != null) {
                jsonObject.put("photoUrl", this.e().toString());
            }
            if (this.f() != null) {
                jsonObject.put("serverAuthCode", this.f());
            }
            jsonObject.put("expirationTime", this.expirationTime);
            jsonObject.put("obfuscatedIdentifier", this.h());
            JSONArray scopeArray = new JSONArray();
            // Sorting makes the JSON text independent of scope order, which equals relies on. It
            // reorders this.grantedScopes in place.
            Collections.sort(this.grantedScopes, scopeOrder);
            for (Scope scope : this.grantedScopes) {
                scopeArray.put(scope.getScopeUri());
            }
            jsonObject.put("grantedScopes", scopeArray);
            return jsonObject;
        } catch (JSONException e) {
                throw new RuntimeException(e);

        }
    }

   public String a() {
      return this.id;
   }

    /**
     * Sets the server auth code on this instance and returns it for chaining, as a(String) does.
     */
    public a_2 b(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
        return this;
    }

    public String b() {
        return this.tokenId;
    }

    public String c() {
        return this.email;
    }

    public String d() {
        return this.displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri e() {
        return this.photoUrl;
    }

    /**
     * Two instances are equal when their JSON strings match. That covers every field i() writes,
     * including the server auth code, but not versionCode. Because i() sorts, calling equals
     * reorders both instances' scope lists.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof a_2)) {
            return false;
        }
        return ((a_2) object).i().equals(this.i());
    }

    public String f() {
        return this.serverAuthCode;
    }

    public long g() {
        return this.expirationTime;
    }

    public String h() {
        return this.obfuscatedIdentifier;
    }

    /**
     * Builds the JSON anew on each call, so a change made through b(String) shows up in the next
     * result.
     */
    public String i() {
        return this.toJsonObject().toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        b.a(this, parcel, flags);
    }
}
