package layouts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Views of an included action bar (the package lists' toolbar): its back button, title and
 * notification frame.
 */
public final class ActionBarBinding implements ViewBinding {
    public final View root;
    public final ImageView backButton;
    public final CustomTextView titleText;
    public final FrameLayout notification;

    public ActionBarBinding(View root, ImageView backButton, CustomTextView titleText, FrameLayout notification) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
        this.notification = notification;
    }

    /**
     * Binds an included action bar; a missing back button, title or notification frame is
     * reported by its id.
     */
    public static ActionBarBinding bind(View toolbar) {
        int id = R.id.back_button;
        ImageView back = ViewBindings.findChildViewById(toolbar, id);
        if (back != null) {
            id = R.id.txt_title;
            CustomTextView title = ViewBindings.findChildViewById(toolbar, id);
            if (title != null) {
                id = R.id.notificationLayout;
                FrameLayout notification = ViewBindings.findChildViewById(toolbar, id);
                if (notification != null) {
                    return new ActionBarBinding(toolbar, back, title, notification);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + toolbar.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
