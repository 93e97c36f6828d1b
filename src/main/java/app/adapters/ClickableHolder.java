/*
 * Holder that implements OnClickListener with an empty onClick and registers itself on no view.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickableHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ClickableHolder(View view) {
        super(view);
    }

    @Override
    public void onClick(View view) {
    }
}
