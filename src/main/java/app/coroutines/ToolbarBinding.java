package app.coroutines;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Views of a screen's included toolbar (from bind): the back button, the title and the
 * notification frame. Screens read them as backButton/backView/frameContainer,
 * titleText/titleView/title and frameLayout.
 */
public final class ToolbarBinding implements ViewBinding {
    public final View root;
    public final ImageView backButton;
    public final CustomTextView titleText;
    public final FrameLayout frameLayout;

    public ToolbarBinding(View root, ImageView backButton, CustomTextView titleText, FrameLayout frameLayout) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
        this.frameLayout = frameLayout;
    }

    /**
     * Binds an included toolbar; a missing back button, title or notification frame is reported
     * by its id.
     */
    public static ToolbarBinding bind(View toolbar) {
        int id = R.id.back_button;
        ImageView back = ViewBindings.findChildViewById(toolbar, id);
        if (back != null) {
            id = R.id.txt_title;
            CustomTextView title = ViewBindings.findChildViewById(toolbar, id);
            if (title != null) {
                id = R.id.notificationLayout;
                FrameLayout notification = ViewBindings.findChildViewById(toolbar, id);
                if (notification != null) {
                    return new ToolbarBinding(toolbar, back, title, notification);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + toolbar.getResources().getResourceName(id));
    }

    public CustomTextView getTitleView() {
        return titleText;
    }

    public ImageView getBackView() {
        return backButton;
    }

    public ImageView getFrameContainer() {
        return backButton;
    }

    public CustomTextView getTitle() {
        return titleText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
