/*
 * Holds two objects and a kind so that one of two preview callbacks can run later with a single
 * argument; the types first and second must have depend on kind.
 */
package io.intercom.android.sdk.ui.preview.ui;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.functions.Function1;

import s7.D_2;

public final class PreviewEffectLambda implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public PreviewEffectLambda(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            // Any kind but 0: first is an ExoPlayer, second a State, and the argument a
            // DisposableEffectScope.
            default: {
                return PreviewUriKt.d((ExoPlayer)this.first, (State)this.second, (DisposableEffectScope)o);
            }
            case 0: {
                // The argument is cast to Integer, so a non-Integer value throws here.
                return PreviewRootScreenKt$PreviewRootScreen$2.d((D_2)this.first, (PagerState)this.second, (Integer)o);
            }
        }
    }
}
