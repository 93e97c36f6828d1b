/*
 * Holds the three dots of a typing indicator and the AnimatorSet that bounces them.
 * createBounceAnimator builds one animator per dot that lifts it 8 pixels and raises its alpha
 * from 0.4 to full and back over 600 ms, after a given delay. resetDots cancels the running set
 * and returns the dots to that resting state.
 */
package app.chatbot.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;

public final class LoadingDotsHolder extends RecyclerView.ViewHolder {

    /**
     * Set by the caller; AnimatorEndListener restarts it each time it ends, as long as this field
     * is non-null.
     */
    public AnimatorSet bounceAnimator;
    public final View dot1;
    public final View dot2;
    public final View dot3;


    public LoadingDotsHolder(View item) {
        super(item);

        this.dot1 = item.findViewById(R.id.dot1);
        this.dot2 = item.findViewById(R.id.dot2);
        this.dot3 = item.findViewById(R.id.dot3);
    }

    public final void resetDots() {
        AnimatorSet animatorSet = this.bounceAnimator;

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        this.bounceAnimator = null;

        View dot1 = this.dot1;
        View dot2 = this.dot2;
        View dot3 = this.dot3;

        // Translation 0 and alpha 0.4 match the animators' start values, so a later start does not
        // jump.
        dot1.setTranslationY(0.0F);
        dot2.setTranslationY(0.0F);
        dot3.setTranslationY(0.0F);

        dot1.setAlpha(0.4F);
        dot2.setAlpha(0.4F);
        dot3.setAlpha(0.4F);
    }

    public static ObjectAnimator createBounceAnimator(View view, long delay) {
        ObjectAnimator bounce = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F, -8.0F, 0.0F});

        bounce.setDuration(600L);
        bounce.setStartDelay(delay);
        bounce.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.4F, 1.0F, 0.4F});

        fade.setDuration(600L);
        fade.setStartDelay(delay);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());

        // Replacing the values puts both the translationY and alpha holders on the bounce
        // animator, so one animator drives both properties with its own 600 ms duration, delay and
        // interpolator.
        bounce.setValues(bounce.getValues()[0], fade.getValues()[0]);

        return bounce;
    }
}
