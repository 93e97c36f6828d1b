// Stand-in for Intercom SDK internals (see io/intercom/android/sdk/Intercom.java): a plain one. The
// code reaches them only through R8 names of the SDK's internals (lambda bodies, outlined
// helpers, compiled Compose functions); each does nothing here.
package io.intercom.android.sdk.m5.push;

public class IntercomNotificationHandler {
    public static Object b(io.intercom.android.sdk.m5.push.ui.IntercomPushConversation p0, io.intercom.android.sdk.m5.push.ui.IntercomPushConversation p1) {
        return null;
    }
}
