/*
 * Row holder that shows a title and an image. It keeps its owning SortByFilterAdapter and attaches
 * a click dispatcher with code 19 to its container.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.pin.ClickDispatcher;
import com.dravemex.custom.CustomTextView;

public final class ProductRowHolder extends RecyclerView.ViewHolder {
    public final CustomTextView titleText;
    public final ImageView imageView;
    public final SortByFilterAdapter sortByFilterAdapter;
    public final LinearLayout container;

    public ProductRowHolder(SortByFilterAdapter sortByFilterAdapter, View view) {
        super(view);
        this.sortByFilterAdapter = sortByFilterAdapter;
        this.titleText = (CustomTextView)view.findViewById(2131430087);
        this.imageView = (ImageView)view.findViewById(2131428584);
        // This is the same container id as in AdCardViewHolder, but it is cast to LinearLayout
        // here instead of RelativeLayout, so the two holders need different layouts.
        this.container = (LinearLayout)view.findViewById(2131428789);
        this.container.setOnClickListener(new ClickDispatcher(this, 19));
    }
}
