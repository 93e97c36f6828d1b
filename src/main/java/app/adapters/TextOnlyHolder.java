/*
 * Holds one text label for a row. The label stays null until it is assigned after construction.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;

public final class TextOnlyHolder extends RecyclerView.ViewHolder {
    public CustomTextView label;

    public TextOnlyHolder(View view) {
        super(view);
    }
}
