// Stand-in for Intercom SDK internals (see io/intercom/android/sdk/Intercom.java): a plain one. The
// code reaches them only through R8 names of the SDK's internals (lambda bodies, outlined
// helpers, compiled Compose functions); each does nothing here.
package io.intercom.android.sdk.overlay;

public class OverlayPresenter {
    public static void h(io.intercom.android.sdk.overlay.OverlayPresenter p0, android.view.View p1) {
    }
}
