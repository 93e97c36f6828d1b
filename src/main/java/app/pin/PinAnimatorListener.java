/*
 * Animator listener for a pin field that hands the field's current text to its textReadyListener
 * when an animation ends. Start, cancel and repeat do nothing. The type number selects a branch
 * only in onAnimationEnd, and both of its branches do the same thing.
 */
package app.pin;

import android.animation.Animator;

import com.pin.PinEntryEditText;

public final class PinAnimatorListener implements Animator.AnimatorListener {

    private final PinEntryEditText editText;

    private final int animationType;

    public PinAnimatorListener(PinEntryEditText editText_, int animationType) {
        this.editText = editText_;
        this.animationType = animationType;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (animationType) {

        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (animationType) {
            case 0: {
                // textReadyListener must be set before the animation ends.
                editText.textReadyListener.onTextReady(editText.getText());
                break;
            }
            default: {
                editText.textReadyListener.onTextReady(editText.getText());
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (animationType) {
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (animationType) {

        }
    }
}
