/*
 * Paints a single ARGB color over its bounds and derives alpha and opacity from the color's top
 * byte. Each constructor creates its own ColorState and copies only the color from any state it is
 * given. As a result, drawables made through newDrawable never share state with their source.
 * getConstantState hands out this drawable's own state object after stamping the current
 * configuration mask into it.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class SolidColorDrawable extends Drawable {

    public final ColorState state;

    public final Paint paint;

    public SolidColorDrawable() {
        this(null);
        ColorState colorState = this.state;
        if (colorState.color != 0) {
            invalidateSelf();
            colorState.color = 0;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        int i = this.state.color;
        // Nothing is painted when alpha is zero; e.g. 0x00FF0000 is skipped, while 0x80FF0000
        // draws at alpha 128.
        if (i >>> 24 != 0) {
            Paint paint = this.paint;
            paint.setColor(i);
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getAlpha() {
        return this.state.color >>> 24;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getChangingConfigurations() {
        return super.getChangingConfigurations() | this.state.changingConfigurations;
    }

    @Override // android.graphics.drawable.Drawable
    public final Drawable.ConstantState getConstantState() {
        // Stores the combined mask in the state first, so the returned state reports the same
        // configurations as this drawable.
        int changingConfigurations = getChangingConfigurations();
        ColorState colorState = this.state;
        colorState.changingConfigurations = changingConfigurations;
        return colorState;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        int i = this.state.color >>> 24;
        if (i != 0) {
            // These are the PixelFormat values: alpha 255 gives OPAQUE (-1), any other non-zero
            // alpha gives TRANSLUCENT (-3), and zero gives TRANSPARENT (-2).
            return i != 255 ? -3 : -1;
        }
        return -2;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        ColorState colorState = this.state;
        int oldColor = colorState.color;
        colorState.color = 0;
        if (oldColor != 0) {
            invalidateSelf();
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public SolidColorDrawable(ColorState colorState) {
        ColorState colorState2 = new ColorState();
        // A null source leaves the color at zero, i.e. fully transparent.
        if (colorState != null) {
            colorState2.color = colorState.color;
        }
        this.state = colorState2;
        this.paint = new Paint();
    }
}
