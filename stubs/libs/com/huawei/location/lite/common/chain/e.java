// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: e is the task chain.
package com.huawei.location.lite.common.chain;

public class e {
}
