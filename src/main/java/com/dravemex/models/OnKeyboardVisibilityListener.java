/*
 * Callback told whether the on-screen keyboard has become visible or hidden.
 */
package com.dravemex.models;

public interface OnKeyboardVisibilityListener {
    @SuppressWarnings("unused")
    void onVisibilityChanged(boolean visible);
}
