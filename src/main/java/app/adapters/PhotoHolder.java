/*
 * Field holder for one photo thumbnail row. CameraPhotoAdapter.onCreateViewHolder fills the three
 * views after construction, so they are null until then.
 */
package app.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PhotoHolder extends RecyclerView.ViewHolder {
    public FrameLayout photoContainer;
    public ImageView deleteButton;
    public ImageView photoView;
    public PhotoHolder(View view) {
        super(view);
    }
}
