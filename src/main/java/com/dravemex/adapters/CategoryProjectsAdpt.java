/*
 * Shows a list of category projects, each with a name, a description, a large image and a round
 * icon. Binding fills in the text directly and loads both pictures from the item's URLs: the image
 * through Glide and the icon through Picasso, each with a light gray placeholder. Row taps are
 * handled by the view holder. It resolves the tapped position at click time and reports that
 * project's id and name to the ProjectItemInterface given to the constructor.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravemex.models.CategoryProject;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CategoryProjectsAdpt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    ArrayList<CategoryProject> categoryProjects;
    ProjectItemInterface itemClickListner;

    /**
     * Receives the project id and name of the tapped row.
     */
    public interface ProjectItemInterface {
        void onItemClick(String projectId, String projectName);
    }

    public CategoryProjectsAdpt(Activity activity, ArrayList<CategoryProject> categoryProjects, ProjectItemInterface itemClickListner) {
        this.activity = activity;
        this.categoryProjects = categoryProjects;
        this.itemClickListner = itemClickListner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_projects, parent, false);
        return new ViewHolderMatchDetails(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderMatchDetails viewHolder = (ViewHolderMatchDetails) holder;
        viewHolder.tvProjectDesc.setText(categoryProjects.get(position).getDescription());
        viewHolder.tvProjectName.setText(categoryProjects.get(position).getName());
        // Uses the application context, so the load request follows the application's lifecycle
        // rather than the Activity's.
        Glide.with(activity.getApplicationContext()).load(categoryProjects.get(position).getImage())
                .apply(new RequestOptions().placeholder(new ColorDrawable(ContextCompat.getColor(activity, R.color.light_gray_color)))).into(viewHolder.ivProjects);

        // Shows ic_default if the icon fails to load; noFade displays the result without Picasso's
        // fade-in.
        Picasso.get().load(categoryProjects.get(position).getIcon()).placeholder(new ColorDrawable(ContextCompat.getColor(activity, R.color.light_gray_color))).noFade()
                .error(R.drawable.ic_default).into(viewHolder.ivProjectsIcon);


    }

    @Override
    public int getItemCount() {
        return categoryProjects.size();
    }

    /**
     * Registers itself as the row's click listener once, at creation, so rebinding a recycled row
     * does not add more listeners.
     */
    public class ViewHolderMatchDetails extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView ivProjectsIcon;
        ImageView ivProjects;
        TextView tvProjectName;
        TextView tvProjectDesc;

        public ViewHolderMatchDetails(@NonNull View view) {
            super(view);
            ivProjectsIcon = (CircleImageView) view.findViewById(R.id.ivProjectIcon);
            ivProjects = (ImageView) view.findViewById(R.id.ivProjects);
            tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
            tvProjectDesc = (TextView) view.findViewById(R.id.tvProjectDesc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition is read at click time, so a row recycled from position 2 to
            // position 7 reports project 7.
            itemClickListner.onItemClick(categoryProjects.get(getLayoutPosition()).getProjectId(), categoryProjects.get(getLayoutPosition()).getName());
        }
    }


}
