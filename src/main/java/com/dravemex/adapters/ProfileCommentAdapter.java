/*
 * Shows ProfileComment items in a RecyclerView in one of two modes, chosen by the action string
 * given to the constructor. "LIKE" shows the product name with the like row, and any other value
 * shows the product name with the comment text. Each bind loads the product image with Picasso,
 * first from the cache only and, if that fails, again from the network. The progress bar is hidden
 * once either attempt ends. Taps go to the ItemClickListner passed in: the more-options icon
 * reports the row position, and the rest of the row reports the product id.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;
import com.dravemex.models.ProfileComment;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.widgets.SquareImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfileCommentAdapter extends RecyclerView.Adapter<ProfileCommentAdapter.Holder> {

    private ArrayList<ProfileComment> profileComments;
    private Activity context;
    private ItemClickListner itemClickListner;
    /**
     * Compared with "LIKE" using equals in onBindViewHolder, so the match is case-sensitive and a
     * null value throws a NullPointerException on the first bind.
     */
    private String is_action;

    public ProfileCommentAdapter(Activity context,
                                 ArrayList<ProfileComment> profileComments,
                                 String is_action,
                                 ItemClickListner itemClickListner) {
        this.profileComments = profileComments;
        this.context = context;
        this.itemClickListner = itemClickListner;
        this.is_action = is_action;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_comment_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final ProfileComment item = profileComments.get(position);
        // Both branches set the visibility of comment_text and linear_like, so a holder that is
        // bound again never keeps the other mode's visibility.
        if (is_action.equals("LIKE")) {
            holder.comment_text.setVisibility(View.GONE);
            holder.linear_like.setVisibility(View.VISIBLE);
            holder.name_text.setText(item.getProductName());
        } else {
            holder.comment_text.setVisibility(View.VISIBLE);
            holder.linear_like.setVisibility(View.GONE);
            holder.comment_text.setText(item.getComment());
            holder.name_text.setText(item.getProductName());
        }
        // NetworkPolicy.OFFLINE limits this first request to Picasso's cache, and a miss ends in
        // onError, which repeats the request without that policy so the image can come from the
        // network. The placeholder and error drawables come from the same AppUtility call, with
        // the flag set to true and false.
        Picasso.get().load(item.getProductImage()).networkPolicy(NetworkPolicy.OFFLINE).noFade()
                .placeholder(AppUtility.getDrawableErrorPlaceholderVertical(1, true))
                .error(AppUtility.getDrawableErrorPlaceholderVertical(1, false))
                .into(holder.user_img, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.user_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(item.getProductImage()).noFade()
                                .placeholder(AppUtility.getDrawableErrorPlaceholderVertical(1, true))
                                .error(AppUtility.getDrawableErrorPlaceholderVertical(1, false))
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
    }

    @Override
    public int getItemCount() {
        return profileComments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it belongs to the slot, not to a particular
        // comment.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }

    /**
     * Tap callbacks. The implementation comes in through the constructor and is called without a
     * null check.
     */
    public interface ItemClickListner {
        void onItemClick(String id);

        void onItemClickMoreOption(int pos);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SquareImageView user_img;
        private CustomTextView name_text, comment_text;
        private ProgressBar user_pb;
        private ImageView more_option;
        private LinearLayout linear_like;

        public Holder(View vi) {
            super(vi);
            user_img = (SquareImageView) vi.findViewById(R.id.user_img);
            name_text = (CustomTextView) vi.findViewById(R.id.name_text);
            comment_text = (CustomTextView) vi.findViewById(R.id.comment_text);
            user_pb = (ProgressBar) vi.findViewById(R.id.user_pb);
            more_option = (ImageView) vi.findViewById(R.id.more_option);
            linear_like = (LinearLayout) vi.findViewById(R.id.linear_like);

            vi.setOnClickListener(this::onClick);
            more_option.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            // Both listeners set in the constructor land here, and the view identity check
            // separates the more-options icon from the rest of the row. getLayoutPosition gives
            // the row's position at tap time and indexes profileComments.
            if (v == more_option) {
                itemClickListner.onItemClickMoreOption(getLayoutPosition());
            } else {
                itemClickListner.onItemClick(profileComments.get(getLayoutPosition()).getProductId());
            }
        }
    }
}
