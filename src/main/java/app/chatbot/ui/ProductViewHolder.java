package app.chatbot.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches a product card's image, flag, title, subtitle and status views by raw numeric ids, not R
 * constants, so those ids must match the inflated layout. ProductAdapter puts the price in
 * subtitleView and the city in statusView.
 */
public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView statusView;
    public final TextView flagView;

    public ProductViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(2131428407);
        flagView = itemView.findViewById(2131427596);
        titleView = itemView.findViewById(2131429829);
        subtitleView = itemView.findViewById(2131429827);
        statusView = itemView.findViewById(2131429822);
    }
}
