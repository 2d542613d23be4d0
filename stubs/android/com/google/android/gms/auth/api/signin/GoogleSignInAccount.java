// Stand-in for Google Sign-In's GoogleSignInAccount: the identity handed over in the result Intent's extras (keys on GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {
    private final Bundle extras;

    GoogleSignInAccount(Bundle extras) {
        this.extras = extras;
    }

    public String getEmail() {
        return extras.getString(GoogleSignIn.EXTRA_EMAIL);
    }

    public String getGivenName() {
        return extras.getString(GoogleSignIn.EXTRA_GIVEN_NAME);
    }

    public String getFamilyName() {
        return extras.getString(GoogleSignIn.EXTRA_FAMILY_NAME);
    }

    public Uri getPhotoUrl() {
        String url = extras.getString(GoogleSignIn.EXTRA_PHOTO_URL);
        return url == null ? null : Uri.parse(url);
    }

    /**
     * Returned whatever the options; Google Sign-In gives null unless an ID token was requested.
     */
    public String getIdToken() {
        return extras.getString(GoogleSignIn.EXTRA_ID_TOKEN);
    }
}
