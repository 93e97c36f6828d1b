// Stand-in for Intercom SDK internals (see io/intercom/android/sdk/Intercom.java): a plain one. The
// code reaches them only through R8 names of the SDK's internals (lambda bodies, outlined
// helpers, compiled Compose functions); each does nothing here.
package io.intercom.android.sdk.blocks;

public class VideoFile {
    public static void a(Object p0, Object p1, Object p2, Object p3) {
    }
}
