/*
 * Adapter that shows a list of media items as thumbnails in a RecyclerView. Both items and context
 * must be set before the list is shown, since counting, inflating and binding use them.
 * onCreateViewHolder inflates the row layout and caches its ImageView; onBindViewHolder loads the
 * item's url with Glide or clears the image.
 */
package app.camera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.desmond.sandriosCamera.R;

import java.util.List;

import app.decode.DecodeOptions;
import app.imageload.ImageLoadOptions;
import app.media.MediaItem;

public final class ThumbnailAdapter extends RecyclerView.Adapter {
	public List<MediaItem> items;
	public Context context;

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ImageViewHolder imageHolder = (ImageViewHolder) holder;
		Context context = this.context;
		List<MediaItem> items = this.items;
		// Only type 0 items load an image; other types clear the view, so a recycled row does not
		// keep its previous picture.
		if (items.get(position).type == 0) {
			// Glide loads the item's url into the cached ImageView, showing the grey video
			// placeholder while loading and the delete drawable if loading fails; BOOLEAN_OPTION
			// is set to true for decoding.
			com.bumptech.glide.Glide.with(context).d(items.get(position).url).L()
			.a(((ImageLoadOptions) ((ImageLoadOptions) ((ImageLoadOptions) new ImageLoadOptions()
					.set(DecodeOptions.BOOLEAN_OPTION, Boolean.TRUE))
					.configure())
					.placeholder(ContextCompat.getDrawable(context, R.drawable.__picker_ic_video_placeholder_grey)))
					.error(ContextCompat.getDrawable(context, R.drawable._picker_picture_delete)))
					.into(imageHolder.thumbnail);
		} else {
			imageHolder.thumbnail.setImageDrawable(null);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.thumbnail_item, parent, 
				false);
		
		ImageViewHolder holder = new ImageViewHolder(view);
		// The lookup is done once here so each bind reuses the cached view.
		holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		return holder;
	}
}
