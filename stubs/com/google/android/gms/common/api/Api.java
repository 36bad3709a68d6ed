/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (play-services-base,
 * which needs Google Play services on the device). It lets the app's sign-in code run under
 * Robolectric. An Api only names a service a GoogleApiClient is built with; O is the type of the
 * options that go with it.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
