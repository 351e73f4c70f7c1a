// Stand-in for Google app indexing's AppIndex, which can't be had here (the index service is out of
// reach): start and end index nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    /** What GoogleApiClient.Builder.addApi is given. */
    public static final Object API = "AppIndex.API";

    private AppIndex() {
    }

    public static final class AppIndexApi {

        private AppIndexApi() {
        }

        public static void start(GoogleApiClient client, Action action) {
        }

        public static void end(GoogleApiClient client, Action action) {
        }
    }
}
