/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult
 * (play-services-base, which needs Google Play services on the device). It lets the app's
 * sign-in code run under Robolectric. It is the result of a call that completes later; the
 * callback gets it on the main thread.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    /** Has the result delivered to the callback on the main thread once it is ready. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
