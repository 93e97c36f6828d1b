package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Views of one of several layouts; kind tells which. Kind 0: the banner plans screen (pager in
 * imageView, its tab strip in container, the purchase button in actionView, the help text in
 * titleView and the included header in footerView). Kind 1 (from bind): an included toolbar with
 * its back area (container), image, large title (footerView), action icon and small title
 * (titleView).
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final View root;
    public final Object imageView;
    public final Object container;
    public final Object actionView;
    public final Object titleView;
    public final Object footerView;
    public final int kind;

    public ToolbarBinding(@NonNull View root, Object imageView, Object container, Object actionView,
            Object titleView, Object footerView, int kind) {
        this.root = root;
        this.imageView = imageView;
        this.container = container;
        this.actionView = actionView;
        this.titleView = titleView;
        this.footerView = footerView;
        this.kind = kind;
    }

    /** Binds an included toolbar (kind 1); a missing view is reported by its id. */
    @NonNull
    public static ToolbarBinding bind(@NonNull View toolbar) {
        int id = R.id.iv_back;
        LinearLayout container = ViewBindings.findChildViewById(toolbar, id);
        if (container != null) {
            id = R.id.header_image;
            ImageView imageView = ViewBindings.findChildViewById(toolbar, id);
            if (imageView != null) {
                id = R.id.toolbar_title;
                CustomTextView footerView = ViewBindings.findChildViewById(toolbar, id);
                if (footerView != null) {
                    id = R.id.action_icon;
                    ImageView actionView = ViewBindings.findChildViewById(toolbar, id);
                    if (actionView != null) {
                        id = R.id.txt_title;
                        CustomTextView titleView = ViewBindings.findChildViewById(toolbar, id);
                        if (titleView != null) {
                            return new ToolbarBinding(toolbar, imageView, container, actionView, titleView, footerView, 1);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + toolbar.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
