/*
 * Binds a row layout that has a ConstraintLayout root, a button, an image, a list, a progress bar,
 * two labels, a compact bar and a nested ToolbarBinding. The caller supplies a kind value, but
 * getRoot returns layout in every case, so kind only records which variant was inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomTextView;

import app.coroutines.ToolbarBinding;

public final class ItemRowBinding implements ViewBinding {
    public final CustomCardButton button;
    public final AppCompatImageView image;
    public final ConstraintLayout layout;
    /**
     * Set from the last constructor argument; nothing in this class limits its range.
     */
    public final int kind;
    public final CustomTextView label;
    public final LinearLayoutCompat compactBar;
    public final RecyclerView list;
    public final ProgressBar progress;
    public final CustomTextView caption;
    public final ToolbarBinding chartHost;

    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.layout;
            default:
                return this.layout;
        }
    }

    /**
     * kind comes last after the nine views, and any int is accepted.
     */
    public ItemRowBinding(ConstraintLayout constraintLayout, CustomCardButton customCardButton, AppCompatImageView appCompatImageView, CustomTextView customTextView, LinearLayoutCompat linearLayoutCompat, ProgressBar progressBar, RecyclerView recyclerView, ToolbarBinding toolbarBinding, CustomTextView customTextView2, int i) {
        this.kind = i;
        this.layout = constraintLayout;
        this.button = customCardButton;
        this.image = appCompatImageView;
        this.label = customTextView;
        this.compactBar = linearLayoutCompat;
        this.progress = progressBar;
        this.list = recyclerView;
        this.chartHost = toolbarBinding;
        this.caption = customTextView2;
    }
}
