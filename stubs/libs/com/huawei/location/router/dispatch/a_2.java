// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: a_2 is a routed request's outcome; b is the error it ended with.
package com.huawei.location.router.dispatch;

public class a_2 {
    public Throwable b;
}
