/*
 * Lists users in a RecyclerView with their name and avatar and, depending on the mode, follow,
 * unfollow or block controls. The host activity must implement FollowsInterface: the constructor
 * casts it, and the holder forwards every tap to it. Each tap passes the row's position, its
 * Follows record, the row's progress bar and the tapped control. In block mode only the block
 * control is shown; otherwise each user's follow state decides whether follow or unfollow is
 * visible. Avatars are tried from Picasso's cache first and then from the network, with a
 * placeholder chosen for night or day mode.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.Follows;
import com.dravemex.models.FollowsInterface;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.Holder> {
    private ArrayList<Follows> follows;
    private Activity context;
    private FollowsInterface followsInterface;
    private Bitmap companyNoPic;
    private Bitmap adNoPic;
    /**
     * Mode string in which only the value "is_do_block" switches rows to the block control. Any
     * other value shows the follow controls.
     */
    private String is_action="";

    public FollowListAdapter(Activity contxts, ArrayList<Follows> followss,String action) {
        follows = followss;
        context = contxts;
        // Throws ClassCastException when the activity does not implement FollowsInterface.
        followsInterface=(FollowsInterface)contxts;
        is_action=action;
     }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a holder across
        // positions.
        return position;
    }

    @Override
    public FollowListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the row is inflated detached and RecyclerView attaches it later.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.follow_list_item, null);
        FollowListAdapter.Holder vh = new FollowListAdapter.Holder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final FollowListAdapter.Holder holder, final int position) {
        final Follows items = follows.get(position);

        // user name
        holder.user_name_text.setText(items.getUserName());

        if (is_action.equals("is_do_block")){
            holder.linear_follow.setVisibility(View.GONE);
            holder.linear_unfollow.setVisibility(View.GONE);
            holder.linear_block.setVisibility(View.VISIBLE);
        }else {
            holder.linear_follow.setVisibility(View.VISIBLE);
            holder.linear_unfollow.setVisibility(View.VISIBLE);
            holder.linear_block.setVisibility(View.GONE);
            // Follow-state codes: "1" shows only unfollow, "2" hides both controls, and any other
            // value shows only follow. For example, "0" leaves follow visible and hides unfollow.
            if (items.getIsUserFollowing().equals("1")) {
                holder.linear_follow.setVisibility(View.GONE);
            } else if (items.getIsUserFollowing().equals("2")) {
                holder.linear_follow.setVisibility(View.GONE);
                holder.linear_unfollow.setVisibility(View.GONE);
            } else {
                holder.linear_unfollow.setVisibility(View.GONE);
            }
        }

        //user image
        int placeholder = AppUtility.isNightMode(context)?com.lorlerex.R.drawable.user_placeholder_dark:com.lorlerex.R.drawable.user_placeholder;
        // The same night-aware placeholder also serves as the error image for the network retry.
        int errorImage=placeholder;
        holder.user_pb.setVisibility(View.VISIBLE);
        // The first attempt reads only Picasso's cache and shows the placeholder meanwhile. On
        // failure the avatar is requested again with network access and the error image.
        Picasso.get().load(items.getUserAvatar())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .noFade()
                .placeholder(placeholder)
                .into(holder.user_img, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.user_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(items.getUserAvatar())
                                .noFade()
                                .error(errorImage)
                                .into(holder.user_img, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.user_pb.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // The spinner is hidden on every outcome, including a
                                        // failed retry.
                                        holder.user_pb.setVisibility(View.GONE);
                                        Log.v("Picasso", "Could not fetch image");
                                    }
                                });
                    }
                });
    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    /**
     * class of the items in the list, their views are initialized in this class
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView user_name_text, follow_btn;
        private CircleImageView user_img;
        private ProgressBar user_pb,pb_follow;
        private LinearLayout linear_follow,linear_unfollow,linear_block;


        public Holder(View vi) {
            super(vi);
            user_img = vi.findViewById(R.id.user_img);
            user_name_text = vi.findViewById(R.id.user_name_text);
            follow_btn = vi.findViewById(R.id.follow_btn);
            pb_follow = vi.findViewById(R.id.pb_follow);
            user_pb = vi.findViewById(R.id.user_pb);
            linear_block=vi.findViewById(R.id.linear_block);
            // All four click targets route to the same onClick, which tells them apart by
            // reference comparison.
            linear_block.setOnClickListener(this::onClick);
            linear_follow = vi.findViewById(R.id.linear_follow);
            linear_follow.setOnClickListener(this::onClick);
            linear_unfollow = vi.findViewById(R.id.linear_unfollow);
            linear_unfollow.setOnClickListener(this::onClick);
            vi.setOnClickListener(this::onClick);
        }

        /**
         * on click items
         * @param view
         */
        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's current laid-out position, which is used both to
            // fetch the Follows record and as the index passed to the interface.
            Follows items=follows.get(getLayoutPosition());
            if(linear_follow==view){
                // Follow and unfollow both call followClick and differ only in which layout is
                // passed. pb_follow is the one progress bar shared by all of the row's controls.
                followsInterface.followClick(getLayoutPosition(),items,pb_follow,linear_follow);
            }
           else if(linear_unfollow==view){
                followsInterface.followClick(getLayoutPosition(),items,pb_follow,linear_unfollow);
            }else if(linear_block==view){
                followsInterface.blockClick(getLayoutPosition(),items,pb_follow,linear_block);
            }
            else {
                // A tap anywhere else on the row reports the user's phone and the row position.
                followsInterface.onItemClick(items.getUserPhone(), getLayoutPosition());
            }
        }
    }
}
