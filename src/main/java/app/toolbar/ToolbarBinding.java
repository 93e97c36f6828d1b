package app.toolbar;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;

/**
 * An included toolbar: its back icon and its title. kind tells which screen's toolbar it is.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final View root;

    public final int kind;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final CustomTextView titleView;

    public ToolbarBinding(@NonNull View root, int kind, @NonNull ImageView backIcon,
                          @NonNull CustomTextView titleView) {
        this.root = root;
        this.kind = kind;
        this.backIcon = backIcon;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
