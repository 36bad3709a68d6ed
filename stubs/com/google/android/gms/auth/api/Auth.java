/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (Google Sign-In,
 * play-services-auth, which needs Google Play services on the device). It lets the app's sign-in
 * code run under Robolectric.
 * - getSignInIntent gives an intent with the action ACTION_SIGN_IN for the account chooser.
 * - getSignInResultFromIntent reads the account from the chooser's result intent, the String
 *   extras "email", "displayName" and "idToken" (under Robolectric the test puts them there, as
 *   whoever drives the app). It succeeds when email and idToken are there; otherwise, as when the
 *   chooser is left without a choice, it fails with status 12501 (sign-in cancelled). No account
 *   is ever made up here.
 * - signOut has no account stored to forget here; it completes with a success Status, delivered
 *   on the main thread.
 * Status, Result and ResultCallback are the real ones from play-services-basement.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    private static final class SignInApi implements GoogleSignInApi {

        static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
        static final String EXTRA_EMAIL = "email";
        static final String EXTRA_DISPLAY_NAME = "displayName";
        static final String EXTRA_ID_TOKEN = "idToken";
        // The status code Google Sign-In gives when the chooser is closed without an account.
        static final int SIGN_IN_CANCELLED = 12501;

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data != null) {
                String email = data.getStringExtra(EXTRA_EMAIL);
                String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(idToken)) {
                    GoogleSignInAccount account = new GoogleSignInAccount(email,
                            data.getStringExtra(EXTRA_DISPLAY_NAME), idToken);
                    return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
                }
            }
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>() {
                @Override
                public void setResultCallback(final ResultCallback<? super Status> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(Status.RESULT_SUCCESS);
                        }
                    });
                }
            };
        }
    }
}
