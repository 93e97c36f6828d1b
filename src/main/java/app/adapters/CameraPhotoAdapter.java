/*
 * Shows photo file paths from a list as thumbnails in a RecyclerView. Each bind decodes the row's
 * path with BitmapFactory and wires a delete button and a row tap. The width comes from one pixel
 * size read from resources in the constructor. The row tap goes through ItemDoneClickListener to
 * cameraRef, which stays null until outside code sets it.
 */
package app.adapters;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.DispatchClickListener;
import app.jalrinia.TextFormatter;
import com.dravemex.dravemex.camera.CameraActivity;

import java.util.ArrayList;

public final class CameraPhotoAdapter extends SelectionAdapter {
    public final CameraActivity activity;
    public final ArrayList photos;
    public final int thumbWidth;
    public final String logTag;
    public CameraActivity cameraRef;
    public CameraPhotoAdapter(CameraActivity cameraActivity, ArrayList arrayList) {
        super();
        this.activity = cameraActivity;
        this.photos = arrayList;
        // Gives a tag such as "[CameraPhotoAdapter]", built once for the error log in
        // onBindViewHolder.
        this.logTag = "[" + CameraPhotoAdapter.class.getSimpleName() + "]";
        this.thumbWidth = cameraActivity.getResources().getDimensionPixelSize(2131166208);
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public int getItemViewType(int n) {
        // Every item reports view type 2, so onCreateViewHolder never branches on viewType.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a holder that is not a PhotoHolder or a path that
        // is not a String, is logged and the bind stops. A file that cannot be decoded makes
        // decodeFile return null, which clears the image without throwing.
        try {
            PhotoHolder photoHolder = (PhotoHolder)holder;
            ArrayList photos = this.photos;

            photoHolder.photoView.setImageBitmap(
                    BitmapFactory.decodeFile((String)photos.get(position)));

            // The listener captures the position at bind time.
            photoHolder.deleteButton.setOnClickListener(
                    new DispatchClickListener(this, position, 2));

            holder.itemView.setOnClickListener(
                    new ItemDoneClickListener(this));

        } catch (Exception e) {
            Log.e(this.logTag, "[onBindViewHolder] ", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =  TextFormatter
                .inflate(parent, 2131624275, parent, false);
        PhotoHolder photoHolder = new PhotoHolder(v);
        photoHolder.photoView = v.findViewById(2131428299);
        photoHolder.deleteButton = v.findViewById(2131428577);
        photoHolder.photoContainer = v.findViewById(2131428300);
        // Sets the width on the existing layout params once per created holder.
        photoHolder.photoView.getLayoutParams().width = this.thumbWidth;

        return photoHolder;
    }
}
