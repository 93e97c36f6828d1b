/*
 * Delivers the result's drawable straight to the target with no animation. A SuccessResult goes to
 * onSuccess and an ErrorResult goes to onError.
 */
package app.imageload;

import app.imageload.result.ErrorResult;
import app.imageload.result.ImageResult;
import app.imageload.result.SuccessResult;

import app.imageloader.target.ImageTarget;

import kotlin.NoWhenBranchMatchedException;

public final class InstantTransition implements Transition {

    public final TransitionTarget target;

    public final ImageResult result;

    public InstantTransition(TransitionTarget transitionTarget, ImageResult imageResult) {
        this.target = transitionTarget;
        this.result = imageResult;
    }

    @Override
    public final void start() {
        ImageResult imageResult = this.result;
        boolean z = imageResult instanceof SuccessResult;
        // Typed as ImageTarget, since TransitionTarget extends it and only its callbacks are
        // needed here.
        ImageTarget imageTarget = this.target;
        if (z) {
            imageTarget.onSuccess(((SuccessResult) imageResult).drawable);
        } else {
            // Any other ImageResult subtype throws NoWhenBranchMatchedException.
            if (!(imageResult instanceof ErrorResult)) {
                throw new NoWhenBranchMatchedException();
            }
            imageTarget.onError(((ErrorResult) imageResult).drawable);
        }
    }
}
