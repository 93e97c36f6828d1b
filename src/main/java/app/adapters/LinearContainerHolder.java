/*
 * Holds one LinearLayout container. The field stays null until the code that builds the holder
 * sets it.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearContainerHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;

    public LinearContainerHolder(View view) {
        super(view);
    }
}
