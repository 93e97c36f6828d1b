// Stand-in for Balloon (com.github.skydoves:balloon, not served here), a tooltip popup. The code never
// builds one; it keeps the popup state and the listener bodies R8 had turned into the statics
// c, i, k and n.
package com.skydoves.balloon;

public interface OnBalloonOverlayClickListener {
    void onBalloonOverlayClick();
}
