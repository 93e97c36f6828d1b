/*
 * Binds a list of comments to row views in a RecyclerView and forwards row taps to the hosting
 * activity, which must implement CommentInterface. Each bind fills the author name, phone, text
 * and date, shows an owner badge when the comment's user number equals the product owner's number,
 * and loads the author picture through Picasso. Picture loading tries the local cache first and
 * falls back to the network, hiding the row's spinner in every outcome. The holder reports taps by
 * layout position, and the activity uses that position to resolve which comment was tapped.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.Comment;
import com.dravemex.models.CommentInterface;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class CommentAdvAdapter extends RecyclerView.Adapter<CommentAdvAdapter.PropertyHolder> {

    private Activity activity;
    private CommentInterface commentInterface;
    private List<Comment> comments;
    private String productUserNumber;

    public CommentAdvAdapter(Activity context, List<Comment> offerList, String productUserNumber) {
        activity = context;
        comments = offerList;
        // The cast throws ClassCastException unless the activity implements CommentInterface.
        commentInterface = (CommentInterface) context;
        this.productUserNumber = productUserNumber;
    }

    @NonNull
    @Override
    public PropertyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_layout, null);
        return new PropertyHolder(view);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final PropertyHolder holder, final int position) {
        Boolean isArabic = Locale.getDefault().getLanguage().equals("ar");
        final Comment comment = comments.get(position);

        // The row position is stored as the name view's tag.
        holder.nameTxt.setTag(position);
        holder.nameTxt.setText(comment.getUserName());
        // Country code and number are joined with no separator.
        holder.mobileTxt.setText(comment.getUserCountryCode() + comment.getUserNum());
        holder.commentTxt.setText(comment.getText().trim());
        holder.date_comment_posted.setText(comment.getCommentDate());
        // If productUserNumber is null, equals throws, and the catch hides the badge just as a
        // non-matching number would.
        try {

            if (productUserNumber.equals(comment.getUserNum())) {
                holder.ownerTxt.setText(activity.getString(R.string.comment_owner));
                holder.ownerTxt.setVisibility(View.VISIBLE);
            } else {
                holder.ownerTxt.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            holder.ownerTxt.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // The fallback picture follows the night mode setting, so dark and light themes each get
        // their own placeholder.
        int errImageId;

        if (AppUtility.isNightMode(activity)) {
            errImageId = com.lorlerex.R.drawable.user_placeholder_dark;
        } else {
            errImageId = com.lorlerex.R.drawable.user_placeholder;
        }

        // An empty URL or one containing "avatar_img" counts as no picture; cancelling the
        // holder's pending Picasso request stops an earlier load for a recycled row from replacing
        // the placeholder.
        if (comment.getUserImageUrl().equals("") || comment.getUserImageUrl().contains("avatar_img")) {

            Picasso.get().cancelRequest(holder.profile_image);
            holder.profile_load.setVisibility(View.GONE);
            holder.profile_image.setImageResource(errImageId);

        } else {

            final int finalErrImageId = errImageId;
            holder.profile_load.setVisibility(View.VISIBLE);

            // The first attempt reads only Picasso's cache (NetworkPolicy.OFFLINE); on a miss the
            // error callback retries from the network with the placeholder as the error image, and
            // every callback hides the spinner.
            Picasso.get().load(comment.getUserImageUrl()).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(holder.profile_image, new Callback() {
                @Override
                public void onSuccess() {
                    holder.profile_load.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                    Picasso.get().load(comment.getUserImageUrl()).noFade().error(finalErrImageId).into(holder.profile_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.profile_load.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.profile_load.setVisibility(View.GONE);
                        }
                    });

                }
            });
        }

        // The first row has no divider above it and every other row shows one; both branches set
        // visibility because holders are reused.
        if (position == 0) {
            holder.divider_view.setVisibility(View.GONE);
        } else {
            holder.divider_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class PropertyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameTxt, mobileTxt, commentTxt, date_comment_posted, ownerTxt;
        public CircleImageView profile_image;
        public ImageView product_comment_menu;
        public ProgressBar report_delete_comment_pb, profile_load;
        private View divider_view;


        public PropertyHolder(View v) {
            super(v);

            nameTxt = v.findViewById(R.id.name_txt);
            nameTxt.setOnClickListener(this);

            mobileTxt = v.findViewById(R.id.mobile_txt);
            mobileTxt.setOnClickListener(this);

            date_comment_posted = v.findViewById(R.id.date_comment_posted);
            ownerTxt = v.findViewById(R.id.owner_txt);

            commentTxt = v.findViewById(R.id.comment_txt);

            profile_image = v.findViewById(R.id.profile_image);
            profile_image.setOnClickListener(this);

            report_delete_comment_pb = v.findViewById(R.id.report_delete_comment_pb);
            profile_load = v.findViewById(R.id.profile_load);

            product_comment_menu = v.findViewById(R.id.product_comment_menu);
            product_comment_menu.setOnClickListener(this);

            divider_view = v.findViewById(R.id.divider_view);

            // The badge background is chosen once per holder from night mode, not on each bind.
            ownerTxt.setBackgroundResource(AppUtility.isNightMode(activity) ? R.drawable.app_new_rounded_corner_grey_dark_back_dark : R.drawable.app_new_rounded_corner_grey_dark_back);

        }

        @Override
        public void onClick(View v) {
            // Name and picture both open the profile; a menu tap also passes the tapped view and
            // the row's progress bar so the activity can anchor the menu and show progress.
            if (v == nameTxt || v == profile_image) {
                commentInterface.openUserProfile(getLayoutPosition());
            } else if (v == mobileTxt) {
                commentInterface.dialMobile(getLayoutPosition());
            } else if (v == product_comment_menu) {
                commentInterface.openCommentMenu(getLayoutPosition(), v, report_delete_comment_pb);
            }
        }


    }

}
