/*
 * Holds a nested RecyclerView, its header text and a progress bar. All three stay null until they
 * are assigned after construction.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;

public final class NestedListHolder extends RecyclerView.ViewHolder {
    public RecyclerView list;
    public CustomTextView header;
    public ProgressBar progress;

    public NestedListHolder(View view) {
        super(view);
    }
}
