/*
 * Replays one of two preview composables with the same stored modifier, file, index and flags,
 * plus the Composer and int given to invoke.
 */
package io.intercom.android.sdk.ui.preview.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import io.intercom.android.sdk.ui.preview.data.IntercomPreviewFile;

import kotlin.jvm.functions.Function2;

public final class PreviewUriLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final IntercomPreviewFile file;
    public final int index;
    public final int flags;

    /**
     * Kind is the last parameter; only 0 selects the first target, and every other value selects
     * the second.
     */
    public PreviewUriLambda(final Modifier modifier, final IntercomPreviewFile file, final int index, final int flags, final int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.file = file;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                // o2 is unboxed through Object, so it must be a non-null Integer.
                return PreviewUriKt.e(this.modifier, this.file, this.index, this.flags, (Composer)o, (int)(Object)o2);
            }
            default: {
                return PreviewUriKt.g(this.modifier, this.file, this.index, this.flags, (Composer)o, (int)(Object)o2);
            }
        }
    }
}
