// Stand-in for the Facebook SDK's AccessToken: the identity a login result handed over (extras keys below),
// kept in memory as the current token.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_TOKEN = "token";
    private static AccessToken current;
    final Bundle identity;

    public AccessToken(Bundle identity) {
        this.identity = identity;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return false;
    }

    public String getToken() {
        return identity.getString(EXTRA_TOKEN);
    }

    public String getUserId() {
        return identity.getString(EXTRA_ID);
    }
}
