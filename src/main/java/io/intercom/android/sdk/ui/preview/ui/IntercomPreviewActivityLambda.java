/*
 * Defers one of two static calls behind a no-argument function, picked by kind, with the held
 * activity as the only argument.
 */
package io.intercom.android.sdk.ui.preview.ui;

import kotlin.jvm.functions.Function0;

public final class IntercomPreviewActivityLambda implements Function0 {
    public final int kind;
    public final IntercomPreviewActivity activity;

    public IntercomPreviewActivityLambda(final IntercomPreviewActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Any kind other than 0 lands here, negative values included.
            default: {
                return IntercomPreviewActivity.C(this.activity);
            }
            case 0: {
                return IntercomPreviewActivity$onCreate$1$1.c(this.activity);
            }
        }
    }
}
