package layoutbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a screen made of an included header and one text; kind tells which screen built it
 * (7: what banner plans are, with the header in toolbar and the description in titleView).
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final View root;
    public final int kind;
    public final Object toolbar;
    public final Object titleView;

    public ToolbarBinding(@NonNull View root, int kind, Object toolbar, Object titleView) {
        this.root = root;
        this.kind = kind;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
