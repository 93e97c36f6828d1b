// Stand-in for Huawei HMS Core kits (served only by Huawei's repository) whose internals the tree
// keeps as its own code; Network Kit's RestClient: builds a service interface; no Network Kit service exists here, so
// create() answers null.
package com.huawei.hms.network.restclient;

import com.huawei.hms.network.httpclient.HttpClient;

public class RestClient {
    private final HttpClient httpClient;

    RestClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public <T> T create(Class<T> service) {
        return null;
    }

    public static class Builder {
        private HttpClient httpClient;

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public RestClient build() {
            return new RestClient(httpClient);
        }
    }
}
