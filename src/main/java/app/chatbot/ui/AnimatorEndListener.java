/*
 * Animator listener that reacts only to animation end, with mode choosing the reaction. Mode 0
 * restarts the bounceAnimator of a LoadingDotsHolder, which loops the typing dots while that field
 * stays set. Any other mode calls routeUser on a SplashScreenActivity once its animation finishes.
 * The target must match the mode, because it is cast without a check.
 */
package app.chatbot.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.dravemex.dravemex.activities.SplashScreenActivity;

public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final Object target;
    public final int mode;

    public AnimatorEndListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0: {
                AnimatorSet next = ((LoadingDotsHolder) target).bounceAnimator;
                if (next != null) {
                    next.start();
                }
                break;
            }
            default: {
                ((SplashScreenActivity) target).routeUser();
                break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
