/*
 * A window-insets listener that hands the view, the insets and a stored int to a static handler
 * chosen by mode: 0 goes to UiUtil.a, and other modes go to UCropActivity.H.
 */
package com.sangcomz.fishbun.adapter.util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.yalantis.ucrop.UCropActivity;

public final class a_2 implements OnApplyWindowInsetsListener {
    public final int a;
    public final int b;

    /**
     * The first argument is stored in b and the second in a.
     */
    public a_2(int value, int mode) {
        this.a = mode;
        this.b = value;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.a) {
            case 0:
                return UiUtil.a(this.b, view, windowInsetsCompat);
            default:
                return UCropActivity.H(this.b, view, windowInsetsCompat);
        }
    }
}
