/*
 * Shows up to 15 chosen photos or videos as a grid of square thumbnail cells, with an add
 * placeholder at adapter position 0 whenever fewer than 15 are held. Each bind shifts the adapter
 * position back by one while the placeholder is present. It then loads the thumbnail from a local
 * file, a decoded video thumbnail path or a remote URL. The holder turns taps and long presses
 * into item indices for the listener, and a shared timestamp drops repeat taps. The host
 * activity's defaultPos decides which cell shows the default marker.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.applozic.mobicommons.file.FileUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.AddEditAdvertiseActivity;
import com.dravemex.dravemex.AddEditAdvertiseActivityNew;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class PhotoVideoRecyclerAdapterNew extends RecyclerView.Adapter<PhotoVideoRecyclerAdapterNew.ChooseItemHolder> {
    private Activity context;
    private PhotoVideoItemClickListener photoVideoItemClickListener;
    /**
     * Public and not copied, so the owner can change it directly; notify the adapter after any
     * such change.
     */
    public List<String> imagesUrlList;
    /**
     * Screen width in pixels, read once at construction; every cell's side length is derived from
     * it.
     */
    private int totalWidth;
    /**
     * Time of the last accepted tap on any cell, shared by all holders, so the debounce is
     * adapter-wide.
     */
    private long mLastClickTime = 0;
    /**
     * Only consulted for videos: when set and the thumbnail looks like a URL, the thumbnail is
     * fetched remotely.
     */
    private boolean isEditAd;

    public PhotoVideoRecyclerAdapterNew(Activity context, List<String> itemList, boolean isEditAdvertise, PhotoVideoItemClickListener photoVideoItemClickListener) {
        this.imagesUrlList = itemList;
        this.context = context;
        this.photoVideoItemClickListener = photoVideoItemClickListener;
        this.isEditAd = isEditAdvertise;
        totalWidth = SharedData.getScreenWidth(context);
    }

    @Override
    public ChooseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_photo_video, parent, false);
        return new ChooseItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final ChooseItemHolder holder, final int pos1) {
        int pos = pos1;
        // With fewer than 15 items the placeholder occupies position 0, so item index = position -
        // 1. For example, 3 items give 4 cells, and position 2 shows item 1. At exactly 15 there
        // is no placeholder and positions map one to one.
        if (imagesUrlList.size() != 15) {
            pos = pos - 1;
        }

        // Context must be one of the two advertise activities; any other Activity type fails the
        // cast in the else branch.
        if (context instanceof AddEditAdvertiseActivity) {
            holder.ivDefaultCheck.setVisibility(pos == ((AddEditAdvertiseActivity) context).defaultPos ? View.VISIBLE : View.GONE);
            holder.ivDefaultCheckBorder.setVisibility(pos == ((AddEditAdvertiseActivity) context).defaultPos ? View.VISIBLE : View.GONE);
        }else{
            holder.ivDefaultCheck.setVisibility(pos == ((AddEditAdvertiseActivityNew) context).defaultPos ? View.VISIBLE : View.GONE);
            holder.ivDefaultCheckBorder.setVisibility(pos == ((AddEditAdvertiseActivityNew) context).defaultPos ? View.VISIBLE : View.GONE);
        }

        if (pos == -1 && imagesUrlList.size() < 15) {
            holder.cardPlaceHolder.setVisibility(View.VISIBLE);
            holder.cardUserImage.setVisibility(View.GONE);
            holder.ivRemove.setVisibility(View.GONE);
        } else {
            // Takes the text after the last dot ("clip.mp4" gives "mp4"). With no dot, lastIndexOf
            // returns -1 and the whole string is kept. The comparison is case-sensitive, so "MP4"
            // falls to the image branch.
            String path = imagesUrlList.get(pos).substring(imagesUrlList.get(pos).lastIndexOf(".") + 1);
            // Holders are recycled, so the play overlay from a previous video cell is cleared
            // before deciding again.
            holder.play_btn.setVisibility(View.GONE);
            if (path.equals("mp4")) {

                String video_thumbnail;
                // The video thumbnail comes from a static field on the host activity, not from the
                // list entry.
                if(context instanceof  AddEditAdvertiseActivityNew)
                    video_thumbnail = AddEditAdvertiseActivityNew.video_thumbnail;
                else
                    video_thumbnail = AddEditAdvertiseActivity.video_thumbnail;

                // A remote thumbnail shows the play overlay only once loading completes. The local
                // branch below decodes the path synchronously and shows it immediately.
                if (isEditAd && video_thumbnail.contains("http")) {
                    ImageLoader.getInstance().displayImage(video_thumbnail, holder.ivImg, SharedData.getOption(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.spinner.setVisibility(View.GONE);
                            holder.play_btn.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    Bitmap imageBitmap = BitmapFactory.decodeFile(video_thumbnail);
                    holder.ivImg.setImageBitmap(imageBitmap);
                    holder.play_btn.setVisibility(View.VISIBLE);
                }
            } else {

                // Entries that name an existing file are decoded here as a 300x300 preview.
                // Anything else is handed to the image loader as a URI.
                File out = new File(imagesUrlList.get(pos));
                if (out.exists()) {
                    Bitmap selectedBitmap = FileUtils.getPreview(out.getAbsolutePath(), 300, 300, false, "image");
                    holder.ivImg.setImageBitmap(selectedBitmap);
                } else {
                    ImageLoader.getInstance().displayImage(imagesUrlList.get(pos), holder.ivImg, SharedData.getOption(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }

            // Reached for every real item, video or image, undoing the placeholder layout a
            // recycled holder may still carry.
            holder.cardPlaceHolder.setVisibility(View.GONE);
            holder.cardUserImage.setVisibility(View.VISIBLE);
            holder.ivRemove.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Capacity is 15: at the limit the placeholder cell is dropped, otherwise one extra cell
        // is added for it.
        if (imagesUrlList.size() == 15) {
            return imagesUrlList.size();
        }
        return imagesUrlList.size() + 1;
    }

    public class ChooseItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private RelativeLayout mainLayout;
        private ImageView ivImg;
        private RoundedImageView ivAddImagePlus;
        private RelativeLayout play_btn;
        private ImageView ivRemove;
        private ImageView ivDefaultCheck, ivDefaultCheckBorder;
        private ProgressBar spinner;
        private RelativeLayout cardUserImage, cardPlaceHolder;

        public ChooseItemHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(com.lorlerex.R.id.main_layout);
            // Cells are square, a fifth of the screen width. For example, 1080 px gives 216 px per
            // side.
            int padding = (totalWidth / 5);

            ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
            params.height = padding;
            params.width = padding;
            mainLayout.setLayoutParams(params);

            ivRemove = itemView.findViewById(R.id.ivRemove);
            ivImg = itemView.findViewById(R.id.ivImg);
            ivAddImagePlus = itemView.findViewById(R.id.iv_addnew);
            // Picks the add icon matching the current day or night theme once per holder, not per
            // bind.
            if (AppUtility.isNightMode(context)) {
                ivAddImagePlus.setImageResource(R.drawable.ic_add_photo_dark);
            } else {
                ivAddImagePlus.setImageResource(R.drawable.ic_add_photo_light);
            }
            ivDefaultCheck = itemView.findViewById(R.id.ivDefaultCheck);
            ivDefaultCheckBorder = itemView.findViewById(R.id.ivDefaultCheckBorder);
            cardPlaceHolder = itemView.findViewById(R.id.cardPlaceHolder);
            cardUserImage = itemView.findViewById(R.id.cardUserImage);
            play_btn = itemView.findViewById(R.id.play_video_btn);
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            // The play overlay is not focusable or clickable, so taps on it reach the item view's
            // click listener.
            play_btn.setFocusable(false);
            play_btn.setClickable(false);
            play_btn.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            ivDefaultCheck.setVisibility(View.GONE);
            ivDefaultCheckBorder.setVisibility(View.GONE);
            ivRemove.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps within a second of the last accepted one are ignored, including taps on the
            // remove icon.
            if (checkPrevClick()) {
                return;
            }
            if (view == ivRemove) {
                // Passes the item index, using the same placeholder offset as binding.
                photoVideoItemClickListener.deletePhoto(imagesUrlList.size() < 15 ? getAdapterPosition() - 1 : getAdapterPosition());
            } else if (photoVideoItemClickListener != null) {
                if (getAdapterPosition() == 0 && imagesUrlList.size() < 15) {
                    // Only the placeholder reaches here, so addPhoto always receives adapter
                    // position 0, not an item index.
                    photoVideoItemClickListener.addPhoto(getAdapterPosition());
                } else {
                    photoVideoItemClickListener.viewPhoto(imagesUrlList.size() < 15 ? getAdapterPosition() - 1 : getAdapterPosition());
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The placeholder is excluded; every other cell reports its item index.
            if (photoVideoItemClickListener != null && !(getAdapterPosition() == 0 && imagesUrlList.size() < 15)) {
                int position = imagesUrlList.size() < 15 ? getAdapterPosition() - 1 : getAdapterPosition();
                photoVideoItemClickListener.onLongPhotoPressed(position);
                // Rebinds every cell so the default markers, read from the activity's defaultPos
                // during binding, are recomputed after the listener runs.
                notifyDataSetChanged();
                return true;
            }
            // A long press on the add cell stays unconsumed, so lifting the finger still clicks it.
            return false;
        }
    }

    /**
     * Public hook that rebinds every cell via notifyDataSetChanged.
     */
    public void notifyDataSetChangedddd() {
        notifyDataSetChanged();
    }

    /**
     * Check previous click
     * <p>
     * method to get the View class`s boolean value of previous click to reduce
     * the multiple click on views
     *
     * @return boolean : returns previous click after performing check
     */
    public Boolean checkPrevClick() {
        // The timestamp moves only on accepted taps. With taps at 0, 600 and 1200 ms, the 600 ms
        // tap is dropped and the 1200 ms tap is accepted.
        if ((SystemClock.elapsedRealtime() - mLastClickTime < 1000)) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Positions given to viewPhoto, deletePhoto and onLongPhotoPressed are indices into the list.
     * addPhoto receives the placeholder's adapter position.
     */
    public interface PhotoVideoItemClickListener {
        void addPhoto(int pos);

        void viewPhoto(int pos);

        void deletePhoto(int pos);

        void onLongPhotoPressed(int pos);
    }
}
