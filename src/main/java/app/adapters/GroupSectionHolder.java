/*
 * Holder wrapping a CustomTextViewsBinding, whose root view is cast to FrameLayout to serve as the
 * item view. It also keeps the AttachmentsAdapter it was given.
 */
package app.adapters;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CustomTextViewsBinding;

public final class GroupSectionHolder extends RecyclerView.ViewHolder {
    public final CustomTextViewsBinding binding;
    public final AttachmentsAdapter owner;

    public GroupSectionHolder(AttachmentsAdapter adapter, CustomTextViewsBinding uiBinding) {
        super((FrameLayout) uiBinding.rootView);
        this.owner = adapter;
        this.binding = uiBinding;
    }
}
