// Stand-in for Huawei UCS/KFS (com.huawei.wisesecurity ucs-credential and kfs, served only by Huawei's
// repository), whose internals the tree keeps as its own code: the exception types and the
// interfaces that code implements or calls.
package com.huawei.wisesecurity.ucs.credential.outer;

import java.io.IOException;

public interface NetworkCapability {
    void initConfig(int connectTimeout, int retryCount);

    NetworkResponse get(NetworkRequest request) throws IOException;

    NetworkResponse post(NetworkRequest request) throws IOException;
}
