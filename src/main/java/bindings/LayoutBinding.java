package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;

import com.dravemex.custom.CustomTextView;

/**
 * Views of the payment method screen (PaymentActivity, kind 3): the pay button (imageView), the
 * add-card button (titleView), the loading layout (container), the payment methods list
 * (actionView) and the toolbar (footerView).
 */
public final class LayoutBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout root;
    public final CustomTextView imageView;
    public final CustomTextView titleView;
    public final LinearLayout container;
    public final RecyclerView actionView;
    public final ToolbarBinding footerView;

    public LayoutBinding(ConstraintLayout root, CustomTextView imageView, CustomTextView titleView,
            LinearLayout container, RecyclerView actionView, ToolbarBinding footerView, int kind) {
        this.kind = kind;
        this.root = root;
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
        this.actionView = actionView;
        this.footerView = footerView;
    }

    /** The pay button, under the name the payment method choice (MultiRoleHandler) labels it by. */
    public CustomTextView getPaymentMethodText() {
        return imageView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
