// Stand-in for Huawei UCS/KFS (com.huawei.wisesecurity ucs-credential and kfs, served only by Huawei's
// repository), whose internals the tree keeps as its own code: the exception types and the
// interfaces that code implements or calls.
package com.huawei.wisesecurity.kfs.exception;

public class CodecException extends KfsException {
    public CodecException(String message) {
        super(message);
    }
}
