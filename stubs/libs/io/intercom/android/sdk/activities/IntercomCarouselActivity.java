// Stand-in for Intercom SDK internals (see io/intercom/android/sdk/Intercom.java): a plain one. The
// code reaches them only through R8 names of the SDK's internals (lambda bodies, outlined
// helpers, compiled Compose functions); each does nothing here.
package io.intercom.android.sdk.activities;

public class IntercomCarouselActivity {
    public static Object G(io.intercom.android.sdk.activities.IntercomCarouselActivity p0, Object p1) {
        return null;
    }
}
