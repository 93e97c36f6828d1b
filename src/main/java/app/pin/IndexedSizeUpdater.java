/*
 * Writes each frame's animated value into one slot of the pin field's per-character values, then
 * redraws the field.
 */
package app.pin;

import android.animation.ValueAnimator;

import com.pin.PinEntryEditText;

public final class IndexedSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PinEntryEditText editText;

    private final int index;

    public IndexedSizeUpdater(PinEntryEditText pinEntryEditText, int idx) {
        editText = pinEntryEditText;
        index = idx;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values, as ValueAnimator.ofFloat does.
        Float value = (Float) animation.getAnimatedValue();
        editText.charAnimatedValues[index] = value;
        editText.invalidate();
    }
}
