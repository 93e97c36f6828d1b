/*
 * Holds the text and check-mark image of one spinner row so an adapter can bind each row without
 * repeating the lookups.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final CustomTextView text;
    public final AppCompatImageView image;

    public ItemViewHolder(View view) {
        super(view);
        // Each lookup yields null if the row layout lacks that id.
        text = view.findViewById(R.id.view_spinner_single_item_tv_text);
        image = view.findViewById(R.id.view_spinner_single_item_iv_check);
    }
}
