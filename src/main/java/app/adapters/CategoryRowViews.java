/*
 * Groups the label, icon and badge of one category row, which is stored as the row's tag.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class CategoryRowViews {
    public TextView label;
    public ImageView icon;
    public ImageView badge;
}
