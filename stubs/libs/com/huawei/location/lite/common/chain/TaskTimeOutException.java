// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: thrown when a task chain runs out of
// time.
package com.huawei.location.lite.common.chain;

public class TaskTimeOutException extends Exception {
    public TaskTimeOutException(String message) {
        super(message);
    }
}
