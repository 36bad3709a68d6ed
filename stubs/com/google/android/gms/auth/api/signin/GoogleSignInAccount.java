/*
 * Stand-in for Google Play services' GoogleSignInAccount (Google Sign-In, play-services-auth,
 * which needs Google Play services on the device). It lets the app's sign-in code run under
 * Robolectric. It holds the account the account chooser returned: email, display name, id token.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;
    private final String displayName;
    private final String idToken;

    public GoogleSignInAccount(String email, String displayName, String idToken) {
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
