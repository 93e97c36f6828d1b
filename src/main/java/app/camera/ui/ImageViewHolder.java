/*
 * Holder for a thumbnail row.
 */
package app.camera.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Set by ThumbnailAdapter right after inflation and reused on every bind.
	 */
	public ImageView thumbnail;
	
	public ImageViewHolder(View itemView) {
		super(itemView);
	}
}
