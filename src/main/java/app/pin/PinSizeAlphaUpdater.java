/*
 * Update listener that feeds a running animation into the pin field's animatedCharPaint: type 0
 * drives the text size, and any other type drives the alpha.
 */
package app.pin;

import android.animation.ValueAnimator;

import com.pin.PinEntryEditText;

public final class PinSizeAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PinEntryEditText editText;

    private final int animationType;

    public PinSizeAlphaUpdater(PinEntryEditText editText, int animationType) {
        this.animationType = animationType;
        this.editText = editText;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (animationType) {
            case 0: {
                // Unboxing needs Float values, as from ValueAnimator.ofFloat, and the redraw shows
                // the new size.
                editText.animatedCharPaint.setTextSize((float) animation.getAnimatedValue());
                editText.invalidate();
                break;
            }

            default: {
                // This branch needs Integer values, as from ValueAnimator.ofInt, and it does not
                // call invalidate.
                final Integer alpha = (Integer) animation.getAnimatedValue();
                editText.animatedCharPaint.setAlpha(alpha);
            }
        }
    }
}
