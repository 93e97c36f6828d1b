/*
 * A GradientDrawable subtype that adds no members of its own.
 */
package app.indicator;

import android.graphics.drawable.GradientDrawable;

public final class RoundedDrawable extends GradientDrawable {
}
