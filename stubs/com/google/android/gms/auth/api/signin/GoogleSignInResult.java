/*
 * Stand-in for Google Play services' GoogleSignInResult (Google Sign-In, play-services-auth,
 * which needs Google Play services on the device). It lets the app's sign-in code run under
 * Robolectric. It pairs the real Status of a sign-in with the account it gave (null on failure).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result {

    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
