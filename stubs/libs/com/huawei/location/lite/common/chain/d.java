// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: d is a task-chain interceptor: b(task) and c(task) are called for the task
// a_2 as the chain runs it.
package com.huawei.location.lite.common.chain;

public interface d {
    void b(a_2 task);

    void c(a_2 task);
}
