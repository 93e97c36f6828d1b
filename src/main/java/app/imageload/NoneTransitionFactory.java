/*
 * Always yields an InstantTransition, so images switch without animation. All instances compare
 * equal and share the class's hash code.
 */
package app.imageload;

import app.imageload.result.ImageResult;

public final class NoneTransitionFactory implements TransitionFactory {
    @Override // app.imageload.TransitionFactory
    public final Transition create(TransitionTarget transitionTarget, ImageResult imageResult) {
        return new InstantTransition(transitionTarget, imageResult);
    }

    public final boolean equals(Object obj) {
        return obj instanceof NoneTransitionFactory;
    }

    public final int hashCode() {
        return NoneTransitionFactory.class.hashCode();
    }
}
