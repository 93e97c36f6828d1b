/*
 * Shows a RecyclerView grid of WriteOnImageCategory images and reports the adapter position of a
 * tapped cell to the hosting activity. The constructor casts that activity to ItemClickListner, so
 * the activity must implement the interface. onBindViewHolder loads each image with Picasso from
 * the cache first and, if that fails, from the network. It hides the cell's progress bar after
 * success or after the final failure. Each ViewHolder registers itself as the click listener of
 * its root view.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.WriteOnImageCategory;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListner itemClick;
    private ArrayList<WriteOnImageCategory> writeOnImageCategory;
    private Activity activity;

    public ImageAdapter(Activity context, ArrayList<WriteOnImageCategory> _writeOnImageCategory) {
        // Throws ClassCastException if the activity does not implement ItemClickListner.
        this.itemClick = (ItemClickListner) context;
        this.writeOnImageCategory = _writeOnImageCategory;
        activity = context;

    }

    public interface ItemClickListner {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final ProgressBar pbFinal = viewHolder.pb;
            // NetworkPolicy.OFFLINE limits this first attempt to Picasso's cache, so a cached
            // image shows without a network request.
            Picasso.get().load(writeOnImageCategory.get(position).getImageUrl())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .noFade().into(viewHolder.imgView, new Callback() {
                @Override
                public void onSuccess() {
                    pbFinal.setVisibility(View.GONE);

                }

                @Override
                public void onError(Exception e) {
                    // The fallback reads the URL again using the position captured at bind time,
                    // and loads it with the default network policy.
                    Picasso.get().load(writeOnImageCategory.get(position).getImageUrl())
                            .noFade().into(((ViewHolder) holder).imgView, new Callback() {
                        @Override
                        public void onSuccess() {
                            pbFinal.setVisibility(View.GONE);

                        }

                        @Override
                        public void onError(Exception e) {
                            pbFinal.setVisibility(View.GONE);
                            Log.v("Picasso", "Could not fetch image");
                        }
                    });
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return writeOnImageCategory.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgView;
        public ProgressBar pb;


        public ViewHolder(View convertView) {
            super(convertView);

            imgView = (ImageView) convertView.findViewById(cn.jzvd.R.id.image);
            pb = (ProgressBar) convertView.findViewById(R.id.pb);

            convertView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's current position rather than the position it
            // was bound at. An item moved since binding therefore reports where it is now.
            itemClick.onItemClick(getAdapterPosition());
        }
    }
}
