/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient and its
 * Builder (play-services-base, which needs Google Play services on the device). It lets the app's
 * sign-in code run under Robolectric. The client only holds the APIs it was built with; there is
 * no Google Play services process, so connect() binds to nothing and only marks it connected,
 * and disconnect() marks it disconnected.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private boolean connected;

    private GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
        this.context = context;
        this.apis = apis;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {

        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new HashMap<>(apis));
        }
    }
}
