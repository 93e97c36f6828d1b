/*
 * Row holder for a chatbot item card. It looks up the image, title, subtitle and price views once
 * at construction, so binding can set them without repeated findViewById calls.
 */
package app.chatbot.ui;

import chatbot.ui.AdapterHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView priceView;

    /**
     * Adapter reference for the binding code to set; the constructor does not assign it.
     */
    public AdapterHolder profileAdapter;

    public ItemViewHolder(View view) {
        super(view);

        LinearLayout btnLayout = view.findViewById(R.id.btnLayout);
        LinearLayout btnFilter = view.findViewById(R.id.btnFilter);

        this.titleView = view.findViewById(R.id.titleText);
        this.subtitleView = view.findViewById(R.id.subtitleText);
        this.imageView = view.findViewById(R.id.itemImage);
        this.priceView = view.findViewById(R.id.priceText);
    }
}
