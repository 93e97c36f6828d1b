/*
 * Defers one of three preview computations behind a no-argument function; the single stored value
 * must match the type that the chosen kind casts it to.
 */
package io.intercom.android.sdk.ui.preview.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.pager.PagerState;

import io.intercom.android.sdk.ui.preview.model.PreviewUiState;

import kotlin.jvm.functions.Function0;

public final class PreviewLambda implements Function0 {
    public final int kind;
    public final Object value;

    /**
     * The value comes first and the kind second.
     */
    public PreviewLambda(final Object value, final int n) {
        this.kind = n;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Taken by every kind other than 0 and 1, with value read as a PreviewUiState.
            default: {
                return PreviewRootScreenKt.d((PreviewUiState)this.value);
            }
            case 1: {
                return PreviewRootScreenKt$PreviewRootScreen$1.a((PagerState)this.value);
            }
            case 0: {
                return PreviewBottomBarKt$ThumbnailList$1$1.a((LazyListState)this.value);
            }
        }
    }
}
