/*
 * Holds a card, a title text and a count text for one list row. The constructor sets none of them,
 * so they stay null until the code that builds the holder assigns them.
 */
package app.adapters;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;

public final class AdCardHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public CustomTextView titleText;
    public CustomTextView countText;

    public AdCardHolder(View view) {
        super(view);
    }
}
