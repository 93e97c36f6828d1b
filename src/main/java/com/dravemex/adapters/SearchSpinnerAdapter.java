/*
 * Binds Category objects into RecyclerView rows, each with a name and a small image, and reports a
 * tapped row to the hosting context. The context must implement the nested SearchInterface, which
 * receives the category id, name and layout position. Images load with Picasso from the cache
 * first and then from the network. A category with an empty image string shows the all_cat_icon
 * drawable instead.
 */
package com.dravemex.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.Category;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchSpinnerAdapter extends RecyclerView.Adapter<SearchSpinnerAdapter.Holder> {

    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount
     * treats null as zero rows.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private Context context;
    private SearchInterface searchInterface;

    public interface SearchInterface {
        void onItemClick(int catId, String catName, int requestedPos);
    }

    public SearchSpinnerAdapter(Context context, ArrayList<Category> items) {
        this.context = context;
        categories = items;
        // Throws ClassCastException if the context does not implement SearchInterface.
        searchInterface = (SearchInterface) context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout attributes are dropped and the
        // RecyclerView supplies default layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_custom_spinner, null);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final Category category = categories.get(position);
        holder.user_name_text.setText(category.getCatName());
        Log.e("Category_LOG", ">" + category.getCatSmallImg());
        // Only a non-empty image string starts a load, and a null one would throw at isEmpty. The
        // progress bar is shown first and hidden when the cache-only attempt or the network retry
        // finishes.
        if (!category.getCatSmallImg().isEmpty()) {
            holder.user_pb.setVisibility(View.VISIBLE);
            Picasso.get().load(category.getCatSmallImg()).networkPolicy(NetworkPolicy.OFFLINE).noFade()
                    .into(holder.user_img, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.user_pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Retry without NetworkPolicy.OFFLINE after the cache miss, so this
                            // request may go to the network.
                            Picasso.get().load(category.getCatSmallImg()).noFade()
                                    .into(holder.user_img, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            holder.user_pb.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            holder.user_pb.setVisibility(View.GONE);
                                            Log.v("Picasso", "Could not fetch image");
                                        }
                                    });
                        }
                    });
        } else {
            // The empty-image branch uses the bundled icon and starts no request.
            holder.user_img.setImageResource(R.drawable.all_cat_icon);
        }
    }

    @Override
    public int getItemCount() {
        if (categories == null) return 0;
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are recycled only for the same
        // position.
        return position;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView user_img;
        private TextView user_name_text;
        private ProgressBar user_pb;

        public Holder(View vi) {
            super(vi);
            user_img = (ImageView) vi.findViewById(R.id.user_img);
            user_name_text = (TextView) vi.findViewById(R.id.user_name_text);
            user_pb = (ProgressBar) vi.findViewById(R.id.user_pb);

            vi.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens and used both to fetch the category and as
            // requestedPos.
            Category category = categories.get(getLayoutPosition());
            searchInterface.onItemClick(category.getCatId(), category.getCatName(), getLayoutPosition());
        }
    }

}
