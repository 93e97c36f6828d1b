// Stand-in for Huawei UCS/KFS (com.huawei.wisesecurity ucs-credential and kfs, served only by Huawei's
// repository), whose internals the tree keeps as its own code: the exception types and the
// interfaces that code implements or calls.
package com.huawei.wisesecurity.ucs.credential.outer;

import java.util.Map;

public class NetworkRequest {
    private final String url;
    private final Map<String, String> headers;
    private final String body;

    public NetworkRequest(String url, Map<String, String> headers) {
        this(url, headers, null);
    }

    public NetworkRequest(String url, Map<String, String> headers, String body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
