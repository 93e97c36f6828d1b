/*
 * Feeds a grid of picked image paths to a RecyclerView, with an extra add-image cell in front
 * while fewer than totalSizeAllow images are held. getItemCount and onBindViewHolder apply the
 * same one-row shift, and the holder's delete listener repeats it to map a row back to a list
 * index. The add listener hands control to the hosting context through ShowAddImageDialog. The
 * list belongs to the caller and is edited in place when a picture is deleted.
 */
package com.eltavik.ecomm.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.other.EcomUtility;

import java.util.ArrayList;

public class CreateOrderImagesAdapterEcom extends RecyclerView.Adapter<CreateOrderImagesAdapterEcom.MyViewHolder> {


    private Context context;
    private ArrayList<String> alImages;
    private ShowAddImageDialog showAddImageDialog;
    /**
     * Upper bound on images; at this count the add cell disappears. setTotalSizeAllow triggers no
     * refresh, so a new limit shows on the next bind.
     */
    private int totalSizeAllow=15;

    /**
     * The context must implement ShowAddImageDialog, or the cast in this constructor throws
     * ClassCastException.
     */
    public CreateOrderImagesAdapterEcom(Context context, ArrayList<String> alImages) {
        this.context = context;
        this.alImages = alImages;
        // Allow user to show Add Image Dialog
        showAddImageDialog = (ShowAddImageDialog) context;

    }

    public void setTotalSizeAllow(int totalSizeAllow) {
        this.totalSizeAllow = totalSizeAllow;
    }

    @Override
    public CreateOrderImagesAdapterEcom.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_grid_image_row_new_order_new_ecom, null, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        int position_new=position;
        //Add Camera Picture Visible
        if (position_new == 0 &&  alImages.size() < totalSizeAllow) {
            holder.iv_app_image_delete.setVisibility(View.GONE);
            holder.iv_add_images.setVisibility(View.VISIBLE);
            holder.iv_app_details_images.setVisibility(View.GONE);
            holder.iv_add_images.setImageResource(R.drawable.ic_new_add_photo);
            holder.iv_add_images.setTag(0);

        } else {
            // Add Bitmap; the first row is the add button unless the list is full
            if (alImages.size() != totalSizeAllow) {
                // With a limit of 15 and 3 images, rows 1 to 3 map to indices 0 to 2; with 15
                // images no shift is applied and row 0 shows index 0.
                position_new -= 1;
            }
            holder.iv_add_images.setVisibility(View.GONE);
            holder.iv_app_details_images.setVisibility(View.VISIBLE);

            try {

                String attachments=alImages.get(position_new);
                Bitmap bitmap = EcomUtility.scaleBitmap(attachments);

                holder.iv_app_details_images.setImageBitmap(bitmap);
                holder.iv_app_image_delete.setVisibility(View.VISIBLE);
                holder.iv_app_details_images.setTag(1);
            }
            catch (Exception e) {
                e.getMessage();
                // If the path cannot be read or scaled, the cell falls back to the add-photo icon
                // with tag 0 but still shows the delete button so the entry can be removed.
                holder.iv_app_image_delete.setVisibility(View.VISIBLE);
                holder.iv_app_details_images.setImageResource(R.drawable.ic_new_add_photo);
                holder.iv_app_details_images.setTag(0);

            }
        }

    }

    @Override
    public int getItemCount() {

        // Returns size when full and size + 1 otherwise; an empty list gives a single row holding
        // only the add cell.
        if (alImages.size()==totalSizeAllow){
            return alImages.size();
        }
        else {
            return alImages.size() + 1;
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_app_details_images,iv_add_images;
        ImageView iv_app_image_delete;
        RelativeLayout card_view;
        CardView ll_map_list_main;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_app_details_images = itemView.findViewById(R.id.iv_app_details_images);
            iv_add_images = itemView.findViewById(R.id.iv_add_images);
            iv_app_image_delete = itemView.findViewById(R.id.iv_app_image_delete);
            card_view = itemView.findViewById(R.id.card_view);

            ll_map_list_main = itemView.findViewById(R.id.ll_map_list_main);

            iv_app_image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is shifted by the same one-row offset used in
                    // onBindViewHolder before removing. notifyDataSetChanged then rebinds every
                    // row, because a removal from a full list also brings back the add cell and
                    // moves all images down one row.
                    int position_new =getLayoutPosition();
                    if (alImages.size() !=totalSizeAllow ){
                        position_new=position_new-1;
                    }

                    alImages.remove(position_new);

                    notifyDataSetChanged();
                }
            });

            iv_add_images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position =getLayoutPosition();

                    // Repeats the bind condition, so a tap reaches the host only on the add cell
                    // of a list that still has room.
                    if (position == 0 && alImages.size() < totalSizeAllow) {
                        showAddImageDialog.showAddImageDialog();

                    }
                }
            });
        }
    }


    // public interface communicate activity with adapter for Dialog.
    public interface ShowAddImageDialog {
        void showAddImageDialog();  //Allow user to add image.

        void totalCount();
    }
}
