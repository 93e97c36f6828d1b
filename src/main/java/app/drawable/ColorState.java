/*
 * Constant state for SolidColorDrawable, holding its color and configuration mask. Both
 * newDrawable overloads build a SolidColorDrawable that copies this color, and the Resources
 * argument is ignored.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ColorState extends Drawable.ConstantState {

    /**
     * Packed ARGB value; SolidColorDrawable treats its top byte as alpha.
     */
    public int color;

    public int changingConfigurations;

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return this.changingConfigurations;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        return new SolidColorDrawable(this);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        return new SolidColorDrawable(this);
    }
}
