// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: a_2 is a task run by a task chain.
package com.huawei.location.lite.common.chain;

public class a_2 {
}
