package app.layouts;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.ToolbarBinding;

import com.dravemex.custom.CustomTextView;

/**
 * Binding of the showrooms screen (activity_showrooms): the list, the empty text, the loading
 * bar, the search bar and the header, as ShowroomsActivity looks them up. The two included bars
 * are ToolbarBindings.
 */
public final class ActivityShowroomsBinding implements ViewBinding {
    public final int variant;
    public final ConstraintLayout rootView;
    /** The showrooms list. */
    public final View imageView;
    /** Shown when the first page comes back empty. */
    public final CustomTextView titleView;
    /** The loading bar of the first page. */
    public final ProgressBar container;
    /** The search bar. */
    public final ToolbarBinding actionView;
    /** The header (back button and title). */
    public final ToolbarBinding footerView;

    public ActivityShowroomsBinding(ConstraintLayout rootView, androidx.recyclerview.widget.RecyclerView imageView,
            CustomTextView titleView, ProgressBar container, ToolbarBinding actionView, ToolbarBinding footerView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
        this.actionView = actionView;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
