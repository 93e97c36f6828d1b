package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Views of a screen with a toolbar, one action button and a progress bar (kind 5: the delete
 * account screen), or of the toolbar alone (kind 0, from bind): there header is the title and
 * action the back button.
 */
public final class ToolbarBinding implements ViewBinding {
    public final int kind;
    public final View root;
    public final Object action;
    public final ProgressBar progressBar;
    public final Object header;

    public ToolbarBinding(View root, Object action, ProgressBar progressBar, Object header, int kind) {
        this.kind = kind;
        this.root = root;
        this.action = action;
        this.progressBar = progressBar;
        this.header = header;
    }

    /**
     * Binds an included toolbar; a missing title or back button is reported by its id.
     */
    public static ToolbarBinding bind(View toolbar) {
        int id = R.id.txt_title;
        CustomTextView title = ViewBindings.findChildViewById(toolbar, id);
        if (title != null) {
            id = R.id.back_button;
            ImageView back = ViewBindings.findChildViewById(toolbar, id);
            if (back != null) {
                return new ToolbarBinding(toolbar, back, null, title, 0);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + toolbar.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
