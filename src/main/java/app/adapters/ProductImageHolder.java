/*
 * Image row holder for ProductListAdapter. Taps on the image and on its container both report the
 * row to the host's ProductListListener through onItemSelected.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ProductImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView image;
    public final RelativeLayout container;
    public final ProgressBar progress;
    public final ProductListAdapter adapter;

    public ProductImageHolder(ProductListAdapter productListAdapter, View view) {
        super(view);
        this.adapter = productListAdapter;
        ImageView imageView = (ImageView)view.findViewById(2131427629);
        this.image = imageView;
        imageView.setOnClickListener(this);
        this.progress = (ProgressBar)view.findViewById(2131427631);
        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(2131428631);
        this.container = relativeLayout;
        relativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ProductListListener productListListener = this.adapter.getHost().getListener();
        // The reported index is one less than the layout position: position 3 reports 2, and
        // position 0 would report -1.
        int n = this.getLayoutPosition() - 1;
        productListListener.onItemSelected(n);
    }
}
