/*
 * Stand-in for Google Play services' GoogleSignInOptions and its Builder (Google Sign-In,
 * play-services-auth, which needs Google Play services on the device). It lets the app's sign-in
 * code run under Robolectric. The options only record whether the email address was requested.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /** The default sign-in: the user's id and basic profile, no email unless requested. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    public static final class Builder {

        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested);
        }
    }
}
