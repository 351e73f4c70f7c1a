// Stand-in for Google app indexing's AppIndex, which can't be had here (the index service is out of
// reach): start/end only record the last action and whether indexing is under way.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    /** What GoogleApiClient.Builder.addApi is given. */
    public static final Object API = "AppIndex.API";

    private AppIndex() {
    }

    public static final class AppIndexApi {
        public static volatile Action lastStarted;
        public static volatile Action lastEnded;
        /** True between start and end. */
        public static volatile boolean indexing;

        private AppIndexApi() {
        }

        public static void start(GoogleApiClient client, Action action) {
            lastStarted = action;
            indexing = true;
        }

        public static void end(GoogleApiClient client, Action action) {
            lastEnded = action;
            indexing = false;
        }
    }
}
