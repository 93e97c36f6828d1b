/*
 * Builds a TransitionResult from the target's current drawable, the result's drawable, the
 * request's scale, the duration and an animation flag. It then reports that result to the target
 * as a success or an error, depending on the result's type. The TransitionResult is built before
 * the type is checked.
 */
package app.imageload;

import app.imageload.drawable.TransitionResult;

import app.imageload.result.ErrorResult;
import app.imageload.result.ImageResult;
import app.imageload.result.SuccessResult;

import app.imageload.size.ImageScale;

import android.graphics.drawable.Drawable;

import kotlin.NoWhenBranchMatchedException;

public final class CrossfadeTransition implements Transition {

    public final TransitionTarget target;

    public final ImageResult result;

    public final int durationMillis;

    public CrossfadeTransition(TransitionTarget transitionTarget, ImageResult imageResult, int durationMillis) {
        this.target = transitionTarget;
        this.result = imageResult;
        this.durationMillis = durationMillis;
        // Validated again here, so a transition built without the factory also rejects zero or
        // negative durations.
        if (durationMillis <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public final void start() {
        TransitionTarget transitionTarget = this.target;
        Drawable drawable = transitionTarget.getDrawable();
        ImageResult imageResult = this.result;
        Drawable drawable2 = imageResult.getDrawable();
        ImageScale imageScale = imageResult.getRequest().scale;
        // For example, a SuccessResult with fromCache set gives false, while a fresh success or
        // any ErrorResult gives true.
        boolean allowAnimation = !(imageResult instanceof SuccessResult) || !((SuccessResult) imageResult).fromCache;
        int i = this.durationMillis;
        TransitionResult transitionResult = new TransitionResult(drawable, drawable2, imageScale, i, allowAnimation);
        if (imageResult instanceof SuccessResult) {
            transitionTarget.onSuccess(transitionResult);
        } else {
            // Only SuccessResult and ErrorResult are handled; any other ImageResult subtype throws
            // NoWhenBranchMatchedException.
            if (!(imageResult instanceof ErrorResult)) {
                throw new NoWhenBranchMatchedException();
            }
            transitionTarget.onError(transitionResult);
        }
    }
}
