// Stand-in for Firebase Performance's URL connection wrapper: hands back the connection it is
// given, so every web-service call in XML goes through the real HttpURLConnection.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
