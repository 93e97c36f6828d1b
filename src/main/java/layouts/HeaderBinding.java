package layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Views of a screen's header; variant tells which screen built it. Variant 0 (from bind): the
 * banner screens' included header: the back area (container), the header image, the large title
 * (footerView), the action icon, the small title (titleView), the subtitle (titleText) and the
 * close button. Variant 12: the filter editor's toolbar (EditFilterActivity): the toolbar itself
 * (imageView, it takes the background colour), its title, the back icon (container), the action
 * icon and the footer frame; it has no subtitle or close button.
 */
public final class HeaderBinding implements ViewBinding {
    @NonNull
    public final View root;
    public final Object container;
    public final Object imageView;
    public final Object footerView;
    public final Object actionView;
    public final Object titleView;
    public final Object titleText;
    public final Object closeButton;
    public final int variant;

    public HeaderBinding(@NonNull View root, LinearLayout container, ImageView imageView,
            CustomTextView footerView, ImageView actionView, CustomTextView titleView,
            CustomTextView titleText, ImageView closeButton) {
        this.root = root;
        this.container = container;
        this.imageView = imageView;
        this.footerView = footerView;
        this.actionView = actionView;
        this.titleView = titleView;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.variant = 0;
    }

    public HeaderBinding(@NonNull View root, View imageView, View titleView, View container,
            View actionView, View footerView, int variant) {
        this.root = root;
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
        this.actionView = actionView;
        this.footerView = footerView;
        this.titleText = null;
        this.closeButton = null;
        this.variant = variant;
    }

    /** Binds an included header; a missing view is reported by its id. */
    @NonNull
    public static HeaderBinding bind(@NonNull View header) {
        int id = R.id.iv_back;
        LinearLayout container = ViewBindings.findChildViewById(header, id);
        if (container != null) {
            id = R.id.header_image;
            ImageView imageView = ViewBindings.findChildViewById(header, id);
            if (imageView != null) {
                id = R.id.toolbar_title;
                CustomTextView footerView = ViewBindings.findChildViewById(header, id);
                if (footerView != null) {
                    id = R.id.action_icon;
                    ImageView actionView = ViewBindings.findChildViewById(header, id);
                    if (actionView != null) {
                        id = R.id.txt_title;
                        CustomTextView titleView = ViewBindings.findChildViewById(header, id);
                        if (titleView != null) {
                            id = R.id.titleText;
                            CustomTextView titleText = ViewBindings.findChildViewById(header, id);
                            if (titleText != null) {
                                id = R.id.close_button;
                                ImageView closeButton = ViewBindings.findChildViewById(header, id);
                                if (closeButton != null) {
                                    return new HeaderBinding(header, container, imageView, footerView,
                                            actionView, titleView, titleText, closeButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + header.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
