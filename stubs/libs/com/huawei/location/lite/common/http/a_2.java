// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: the kit's HTTP client holder:
// a = its interceptors, c = the OkHttp client built from them, d = the connection pool it shares.
package com.huawei.location.lite.common.http;

import java.util.List;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class a_2 {
    public static final ConnectionPool d = new ConnectionPool();

    public List<Interceptor> a;
    public OkHttpClient c;

    public a_2() {
    }
}
