package app.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * The categories tab's second row: the name of a category group (cycled by PlanInfoCallback) with
 * its arrow; a tap anywhere on the row goes to SwitchClickListener kind 25.
 */
public final class GroupHeaderHolder extends RecyclerView.ViewHolder {
    public final CustomTextView titleView;
    public final AppCompatImageView imageView;
    public final View clickView;

    public GroupHeaderHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.group_header_title);
        this.imageView = itemView.findViewById(R.id.group_header_arrow);
        this.clickView = itemView.findViewById(R.id.group_header_click);
    }
}
