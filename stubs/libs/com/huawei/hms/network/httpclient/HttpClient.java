// Stand-in for Huawei HMS Core kits (served only by Huawei's repository) whose internals the tree
// keeps as its own code; Network Kit's HttpClient: the connection settings.
package com.huawei.hms.network.httpclient;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Only keeps the builder's settings and gives no way to send a request, unlike Network Kit's
 * HttpClient, which creates and runs calls.
 */
public class HttpClient {
    final int connectTimeout;
    final int callTimeout;
    final int retryTimeOnConnectionFailure;
    final SSLSocketFactory sslSocketFactory;
    final X509TrustManager trustManager;

    HttpClient(Builder b) {
        connectTimeout = b.connectTimeout;
        callTimeout = b.callTimeout;
        retryTimeOnConnectionFailure = b.retryTimeOnConnectionFailure;
        sslSocketFactory = b.sslSocketFactory;
        trustManager = b.trustManager;
    }

    public static class Builder {
        int connectTimeout = 10000;
        int callTimeout;
        int retryTimeOnConnectionFailure = 1;
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;

        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder callTimeout(int millis) {
            callTimeout = millis;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            this.trustManager = trustManager;
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            retryTimeOnConnectionFailure = times;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
