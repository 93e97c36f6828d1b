package containers;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a screen that hosts one fragment under a toolbar; kind tells which screen (8: the
 * bidding screen).
 */
public final class FragmentContainerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final int kind;
    public final FrameLayout container;
    public final Object toolbar;

    public FragmentContainerBinding(ConstraintLayout root, int kind, FrameLayout container, Object toolbar) {
        this.root = root;
        this.kind = kind;
        this.container = container;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
