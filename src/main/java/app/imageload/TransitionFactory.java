/*
 * Builds the Transition for a target and result; NONE supplies the instant factory.
 */
package app.imageload;

import app.imageload.result.ImageResult;

public interface TransitionFactory {

    public static final NoneTransitionFactory NONE = new NoneTransitionFactory();

    Transition create(TransitionTarget transitionTarget, ImageResult imageResult);
}
