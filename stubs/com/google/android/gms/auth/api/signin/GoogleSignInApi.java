/*
 * Stand-in for Google Play services' GoogleSignInApi (Google Sign-In, play-services-auth, which
 * needs Google Play services on the device). It lets the app's sign-in code run under
 * Robolectric. Its implementation is Auth.GoogleSignInApi.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {

    /** The intent that opens the account chooser; start it with startActivityForResult. */
    Intent getSignInIntent(GoogleApiClient client);

    /** Reads the account chooser's result intent. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);

    /** Signs the account out; the result is a Status. */
    PendingResult<Status> signOut(GoogleApiClient client);
}
