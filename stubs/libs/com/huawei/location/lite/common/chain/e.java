// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: e is the task chain.
package com.huawei.location.lite.common.chain;

public class e {
    /** The chain's id, shown in its log lines. */
    public String f;
    /** How long the chain may run, in milliseconds. */
    public long d = 10000L;
    /** Set when the chain timed out. */
    public boolean e;
}
