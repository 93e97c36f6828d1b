package layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the "select all" row the chooser sheets include: a tappable row and its check
 * icon. The sheets read the row as container, selectAllLayout, selectAllContainer or
 * toggleLayout, and the icon as icon, selectAllIcon or toggleIcon.
 */
public final class CommonBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final int variant;
    public final LinearLayout container;
    public final AppCompatImageView icon;

    public CommonBinding(LinearLayout rootView, int variant, LinearLayout container, AppCompatImageView icon) {
        this.rootView = rootView;
        this.variant = variant;
        this.container = container;
        this.icon = icon;
    }

    public LinearLayout getSelectAllLayout() {
        return container;
    }

    public LinearLayout getSelectAllContainer() {
        return container;
    }

    public LinearLayout getToggleLayout() {
        return container;
    }

    public AppCompatImageView getSelectAllIcon() {
        return icon;
    }

    public AppCompatImageView getToggleIcon() {
        return icon;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
