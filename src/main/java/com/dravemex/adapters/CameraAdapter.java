/*
 * Shows captured photos as a grid of thumbnails, one per file path in the list given to the
 * constructor. Each bind decodes that path into a bitmap. It also wires a row click to the
 * optional ItemDoneCallback set through setClickListener, and wires the delete icon to drop that
 * path. After a deletion the adapter refreshes itself and toggles the no-image and done views held
 * statically by CameraActivity. It then broadcasts the remaining count locally under the
 * "camera_count" action with a "count" extra.
 */
package com.dravemex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.GalleryMedia;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.camera.CameraActivity;
import com.dravemex.dravemex.camera.ItemDoneCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CameraAdapter extends
        SelectableAdapter<RecyclerView.ViewHolder> {
    /**
     * Built from the runtime class, so for this class it reads "[CameraAdapter]".
     */
    private final String TAG = "[" + this.getClass().getSimpleName() + "]";
    /**
     * Stays null until setClickListener is called; while it is null, row clicks do nothing.
     */
    ItemDoneCallback itemDoneCallback;

    // item view type
    private static final int VIEW_HOLDER_TYPE_ITEM = 2;

    // data set
    private ArrayList<GalleryMedia> galleryMedias;

    /**
     * This is the caller's list itself, not a copy, so deletions here change the caller's list and
     * getItemCount reads its size directly.
     */
    ArrayList<String> mediaList;

    // auxiliary fields
    private final Context context;
    private int itemWidth;
    private int itemHeight;

    private final int columns;

    private boolean multiselection;
    private int maxSelectedItems = Integer.MAX_VALUE;

    public CameraAdapter(Context context, int columns, ArrayList<String> listMedia) {
        this.context = context;
        this.columns = columns;
        galleryMedias = new ArrayList<>();
        this.mediaList = listMedia;
        // Width and height both read the gallery_item_height dimension in pixels; only the width
        // is applied, in CameraViewHolder.
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.gallery_item_height);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.gallery_item_height);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_camera, viewGroup, false);
        return new CameraViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Any exception during binding, including a failed cast of the holder, is logged instead
        // of propagating, which can leave the row partly bound.
        try {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();

            fill_data((CameraViewHolder) viewHolder, mediaList, position);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemDoneCallback!=null){
                        itemDoneCallback.onItemDoneCallback();
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "[onBindViewHolder] ", e);
        }
    }



    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public void fill_data(CameraViewHolder galleryItemViewHolder, final ArrayList<String> galleryMedia, int position) {
        // decodeFile reads the whole file while the row is being bound and returns null if it
        // cannot decode it, which leaves the image empty.
        galleryItemViewHolder.galleryItem.setImageBitmap(convertToBitmap(mediaList.get(position)));

        galleryItemViewHolder.imItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove the photo and update the empty/done views
                mediaList.remove(position);
                // Rebinding the visible rows sets each delete listener again with its new
                // position, so later deletes use the shifted indexes.
                notifyDataSetChanged();
                // tv_noImage is shown and the done view hidden only when no photos remain.
                if (mediaList.size() > 0){
                    CameraActivity.tv_noImage.setVisibility(View.GONE);
                    CameraActivity.tv_camera_done.setVisibility(View.VISIBLE);
                }
                else{
                    CameraActivity.tv_noImage.setVisibility(View.VISIBLE);
                    CameraActivity.tv_camera_done.setVisibility(View.GONE);
                }
                // for handling photos inc and dec counter
                Intent intent = new Intent("camera_count");
                // Example: deleting one of three photos sends count 2 and keeps the done view
                // visible; deleting the last one sends 0 and shows tv_noImage.
                intent.putExtra("count", mediaList.size());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null turns row clicks off.
     */
    public void setClickListener(ItemDoneCallback itemClickListener) {
        this.itemDoneCallback = itemClickListener;
    }


    private Bitmap convertToBitmap(String mediaList) {
        Bitmap bitmap = BitmapFactory.decodeFile(mediaList);
        return bitmap;
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {

        ImageView galleryItem;

        ImageView imItemDelete;

        // The layout of this item
        FrameLayout galleryItemLayout;

        TextView galleryItemVideoDuration;

        ImageView galleryGradient;

        View galleryItemSelected;

        TextView tv_noImage;

        public CameraViewHolder(View v) {
            super(v);

            galleryItem = (ImageView) v.findViewById(R.id.gallery_item);
            imItemDelete = (ImageView) v.findViewById(R.id.iv_app_image_delete);
            galleryItemLayout = (FrameLayout) v.findViewById(R.id.gallery_item_layout);
            // Only the width is forced to the size read in the constructor; the height comes from
            // the layout.
            galleryItem.getLayoutParams().width = itemWidth;
        }
    }

    /**
     * Every position reports the same type, so all rows share one pool of CameraViewHolder
     * instances.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_HOLDER_TYPE_ITEM;
    }

}
