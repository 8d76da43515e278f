// Stand-in for Google app indexing's AppIndex: the API handle and an index API that does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Object API = new Object();

    public static class AppIndexApi {
        /**
         * Returns nothing, where the library's start returns a PendingResult of the status.
         */
        public static void start(GoogleApiClient client, Action action) {
        }

        public static void end(GoogleApiClient client, Action action) {
        }
    }
}
