/*
 * Wraps one stored value and a kind as a one-argument function; kind 0 pairs an ExoPlayer with a
 * Context, and any other kind pairs a List with a LazyListScope.
 */
package io.intercom.android.sdk.ui.preview.ui;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PreviewLazyLambda implements Function1 {
    public final int kind;
    public final Object value;

    /**
     * Argument order is value first, kind second; mixing them up changes which branch runs and
     * which casts apply.
     */
    public PreviewLazyLambda(final Object value, final int n) {
        this.kind = n;
        this.value = value;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                return PreviewUriKt.c((List)this.value, (LazyListScope)o);
            }
            case 0: {
                return PreviewUriKt.f((ExoPlayer)this.value, (Context)o);
            }
        }
    }
}
