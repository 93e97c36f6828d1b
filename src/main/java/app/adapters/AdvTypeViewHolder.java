/*
 * Field bag for one advertise-type row; AdvTypeAdapter.getView fills it and stores it as the view
 * tag.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class AdvTypeViewHolder {

    public TextView nameView;
    public ImageView statusIcon;
    public ImageView toggleIcon;
    public AdvTypeViewHolder() {
    }
}
