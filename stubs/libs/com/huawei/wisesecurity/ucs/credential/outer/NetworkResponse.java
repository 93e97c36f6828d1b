// Stand-in for Huawei UCS/KFS (com.huawei.wisesecurity ucs-credential and kfs, served only by Huawei's
// repository), whose internals the tree keeps as its own code: the exception types and the
// interfaces that code implements or calls.
package com.huawei.wisesecurity.ucs.credential.outer;

import java.util.List;
import java.util.Map;

public class NetworkResponse {
    private int code;
    private Map<String, List<String>> headers;
    private String body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
