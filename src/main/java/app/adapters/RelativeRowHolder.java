/*
 * Wraps a CustomTextViewsBinding as a list row, using its root view and keeping the binding for
 * later access.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CustomTextViewsBinding;

public final class RelativeRowHolder extends RecyclerView.ViewHolder{
    public final CustomTextViewsBinding binding;

    public RelativeRowHolder(@NonNull CustomTextViewsBinding binding01) {
        super(binding01.getRoot());
        this.binding = binding01;
    }
}
