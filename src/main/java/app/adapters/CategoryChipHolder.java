/*
 * Holds the title text and the clickable container of one chip. CategoryAdvertiseAdapter assigns
 * both fields right after it builds the holder.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;

public final class CategoryChipHolder extends RecyclerView.ViewHolder {
    public CustomTextView title;
    public LinearLayout container;

    public CategoryChipHolder(View view) {
        super(view);
    }
}
