/*
 * Bare holder for two text views, a container and an image; the constructor assigns none of them,
 * so they stay null until set from outside.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;

public final class ThumbnailHolder extends RecyclerView.ViewHolder {
    public CustomTextView titleText;
    public CustomTextView subtitleText;
    public LinearLayout container;

    public ImageView imageView;
    public ThumbnailHolder(View view) {
        super(view);
    }
}
