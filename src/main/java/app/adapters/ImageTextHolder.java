/*
 * Plain holder for an icon, a title and a badge view, with no behavior of its own.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextHolder {

    public ImageView iconView;
    public TextView titleView;
    public ImageView badgeView;
}
