// Stand-in for Google Play services' GoogleApiClient, which can't be had here: records the APIs
// asked for and whether it is connected; the last one built is kept in lastBuilt.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public static volatile GoogleApiClient lastBuilt;

    public final List<Object> apis;
    public volatile boolean connected;

    private GoogleApiClient(List<Object> apis) {
        this.apis = apis;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private final List<Object> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(new ArrayList<>(apis));
            lastBuilt = client;
            return client;
        }
    }
}
