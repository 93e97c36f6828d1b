// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf): the only served
// version, 22.0.5, is built against firebase-common 22 and OkHttp 4 internals that the rest of the
// Firebase set here (common 21) does not match. Performance traces are an analytics service, so
// this stand-in measures nothing: the connection is handed back as it is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
