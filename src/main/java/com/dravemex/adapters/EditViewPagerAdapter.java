/*
 * Feeds a ViewPager with preview pages for the pictures and video of an advert being added or
 * edited, one page per entry in the path/URL list. Each page is inflated from pager_item, given a
 * square size from SharedData and filled according to its entry. Videos show a thumbnail and a
 * play button, local picture files are decoded as a 300 by 300 preview, and other entries go
 * through Universal Image Loader with a spinner. The adapter adds pages to and removes them from
 * the pager itself, and each page view serves as its own key object.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applozic.mobicommons.file.FileUtils;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.AddEditAdvertiseActivity;
import com.dravemex.dravemex.AddEditAdvertiseActivityNew;
import com.dravemex.dravemex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class EditViewPagerAdapter extends PagerAdapter {

    private Activity context;
    private List<String> imagesUrl;
    /**
     * When true, a video entry whose URL contains "http" has its thumbnail loaded through the
     * image loader instead of decoded from a local file.
     */
    private boolean isEditAd;

    public EditViewPagerAdapter(Activity contextParam, List<String> imagesUrlParam,boolean isEditAdvertise) {
        super();
        this.context = contextParam;
        this.imagesUrl = imagesUrlParam;
        this.isEditAd = isEditAdvertise;

    }

    @Override
    public int getCount() {
        return imagesUrl.size();
    }

    @Override
    public Object instantiateItem(View collection, final int position) {

        final View view = context.getLayoutInflater().inflate(R.layout.pager_item, null);
        LinearLayout img_container = (LinearLayout) view.findViewById(R.id.imageView_container);
        // The value read from SharedData is used for both sides, so the image container is square
        // and centred in the page.
        int width = SharedData.getImageViewerImageHeight(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER;
        // The page layout's web view is always hidden here.
        view.findViewById(R.id.webView).setVisibility(View.GONE);
        img_container.setLayoutParams(params);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        final RelativeLayout lay_image = (RelativeLayout) view.findViewById(com.eltavik.ecomm.R.id.lay_image);
        final Button play_btn = (Button) view.findViewById(R.id.play_video_btn);
        final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
        // Because the play button is neither focusable nor clickable, it does not take touches on
        // the page.
        play_btn.setFocusable(false);
        play_btn.setClickable(false);

        // The extension is the text after the last dot, compared case-sensitively with "mp4".
        // "clip.mp4" gives "mp4" but "clip.MP4" does not match, and an entry with no dot yields
        // the whole string because lastIndexOf returns -1.
        String image_extension = imagesUrl.get(position).substring(imagesUrl.get(position).lastIndexOf(".") + 1, imagesUrl.get(position).length());
        if (image_extension.equals("mp4")) {
            String video_thumbnail = "";
            // The thumbnail path is read from a static field of whichever add/edit activity hosts
            // the pager, so every video page in that host shows that same thumbnail.
            if(context instanceof AddEditAdvertiseActivityNew){
                video_thumbnail = AddEditAdvertiseActivityNew.video_thumbnail;
            }else{
                video_thumbnail = AddEditAdvertiseActivity.video_thumbnail;
            }
            // Remote thumbnails go through the image loader. Otherwise video_thumbnail is decoded
            // as a local path, and if it cannot be read, BitmapFactory.decodeFile returns null and
            // the image stays empty.
            if (isEditAd && imagesUrl.get(position).contains("http")) {

                ImageLoader.getInstance().displayImage(video_thumbnail, imageView, SharedData.getOption(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        // In the remote case the play button appears only once the thumbnail has
                        // finished loading.
                        play_btn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

            } else {
                Bitmap imgBitmap = BitmapFactory.decodeFile(video_thumbnail);
                imageView.setImageBitmap(imgBitmap);
                play_btn.setVisibility(View.VISIBLE);
            }
        } else {
            File path = new File(imagesUrl.get(position));
            // An entry that exists as a file on the device is decoded directly, and anything else
            // is passed to the image loader as a URI.
            if (path.exists()) {
                imageView.setImageBitmap(FileUtils.getPreview(path.getAbsolutePath(), 300, 300, false, "image"));
            } else {
                ImageLoader.getInstance().displayImage(imagesUrl.get(position), imageView, SharedData.getOption(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        }
        ((ViewPager) collection).addView(view, 0);

        return view;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 93% of the pager width, so part of the next page stays visible.
        return 0.93f;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison matches a view
        // to its page.
        return view == ((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved for the pager.
        return null;
    }

}
