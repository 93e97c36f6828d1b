package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a screen's toolbar (the filter editor, EditFilterActivity): the toolbar itself
 * (imageView, it takes the background colour), its title, the back icon (container), the action
 * icon and the footer frame. variant tells which screen built it (12: the filter editor).
 */
public final class HeaderBinding implements ViewBinding {
    @NonNull
    public final View root;
    public final View imageView;
    public final View titleView;
    public final View container;
    public final View actionView;
    public final View footerView;
    public final int variant;

    public HeaderBinding(@NonNull View root, View imageView, View titleView, View container,
            View actionView, View footerView, int variant) {
        this.root = root;
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
        this.actionView = actionView;
        this.footerView = footerView;
        this.variant = variant;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
