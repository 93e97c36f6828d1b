/*
 * Groups the label, check icon, image, arrow icon and progress bar of one sub-category row.
 * MultiModeListAdapter stores it as the row's tag.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SubCategoryRowViews {
    public TextView label;
    public ImageView checkIcon;
    public ImageView icon;
    public ImageView arrowIcon;
    public ProgressBar progress;
}
