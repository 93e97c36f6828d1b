/*
 * Holds the views of a ConstraintLayout screen with an action button, a content layout, a progress
 * bar, a RecyclerView and a nested ActionBarBinding, each set once in the constructor along with a
 * caller-chosen variant.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomCardButton;

import layouts.ActionBarBinding;

public final class ListHeaderBinding implements ViewBinding {

    // Selects which of the merged layouts this binding holds.
    public final int variant;
    public final ConstraintLayout root;
    public final CustomCardButton actionButton;
    public final RelativeLayout contentLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final ActionBarBinding actionBar;

    /**
     * The caller supplies every view and the variant; the constructor checks none of them for
     * null.
     */
    public ListHeaderBinding(ConstraintLayout constraintLayout, CustomCardButton customCardButton, RelativeLayout relativeLayout, ProgressBar progressBar, RecyclerView recyclerView, ActionBarBinding actionBarBinding, int variant) {
        this.variant = variant;
        this.root = constraintLayout;
        this.actionButton = customCardButton;
        this.contentLayout = relativeLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.actionBar = actionBarBinding;
    }

    @Override
    public final View getRoot() {
        // Both branches return the same ConstraintLayout root, so the variant number does not
        // change the result.
        switch (this.variant) {
            case 0:
                return this.root;
            default:
                return this.root;
        }
    }
}
