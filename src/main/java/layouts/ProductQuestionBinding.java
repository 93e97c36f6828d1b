package layouts;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;

import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;

/**
 * Views of a lot's questions screen (kind 1): the question input (imageView) and its send text
 * (titleView), the loading progress (container), the question list (actionView) and the toolbar
 * (footerView).
 */
public final class ProductQuestionBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout root;
    public final CustomEditText imageView;
    public final CustomTextView titleView;
    public final ProgressBar container;
    public final RecyclerView actionView;
    public final ToolbarBinding footerView;

    public ProductQuestionBinding(ConstraintLayout root, CustomEditText imageView, CustomTextView titleView,
            ProgressBar container, RecyclerView actionView, ToolbarBinding footerView, int kind) {
        this.kind = kind;
        this.root = root;
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
        this.actionView = actionView;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
