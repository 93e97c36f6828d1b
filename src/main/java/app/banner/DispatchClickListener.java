/*
 * One click listener class serves four adapters and picks its behavior from kind: 0 for
 * BannerPagerAdapter, 1 for ImageBannerAdapter, 2 for CameraPhotoAdapter, and any other value for
 * FeaturedPagerAdapter. The target must be an instance of the adapter that matches kind, because
 * onClick casts it. Banner clicks pause auto-scroll, pass the banner to the registered callback
 * and restart scrolling. Photo clicks delete a photo and broadcast the new count.
 */
package app.banner;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapters.CameraPhotoAdapter;
import app.adapters.CategoryAdapterRef;
import app.adapters.FeaturedPagerAdapter;

import com.dravemex.models.Banners;
import com.dravemex.dravemex.camera.CameraActivity;

import java.util.ArrayList;

public final class DispatchClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int kind;

    public DispatchClickListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BannerPagerAdapter adapter = (BannerPagerAdapter) this.target;

                // Pausing and then restarting around the callback resets the 3-second timer, so
                // the carousel does not advance right after a tap.
                adapter.pager.stopAutoScroll();

                CategoryAdapterRef callback = adapter.callback;

                if (callback != null) {
                    // The banner is looked up at click time from the position captured when the
                    // page was built.
                    Banners banner = ((Banners) adapter.banners.get(position % adapter.getBannerCount()));

                    callback.adapter.itemClickListener.onBannerClicked(banner);
                }

                adapter.pager.startAutoScroll();
                break;
            }

            case 1: {
                ImageBannerAdapter adapter = (ImageBannerAdapter) this.target;

                adapter.pager.stopAutoScroll();

                ItemSelectCallback callback = adapter.listener;

                if (callback != null) {
                    Object object = adapter.banners.get(position % adapter.getBannerCount());

                    callback.onItemSelected(object);
                }

                adapter.pager.startAutoScroll();

                break;
            }

            case 2: {
                CameraPhotoAdapter adapter = (CameraPhotoAdapter) this.target;
                ArrayList photos = adapter.photos;
                // Removes by the index bound when this listener was created, which shifts later
                // photos down.
                photos.remove(position);
                adapter.notifyDataSetChanged();

                // The no-image label shows only when no photos remain, and the done button only
                // when some do.
                if (photos.size() > 0) {
                    CameraActivity.tv_noImage.setVisibility(View.GONE);
                    CameraActivity.tv_camera_done.setVisibility(View.VISIBLE);
                } else {
                    CameraActivity.tv_noImage.setVisibility(View.VISIBLE);
                    CameraActivity.tv_camera_done.setVisibility(View.GONE);
                }

                // Local receivers get the remaining count under the extra named count, for example
                // 2 after deleting one of 3 photos.
                Intent intent = new Intent("camera_count");
                intent.putExtra("count", photos.size());

                LocalBroadcastManager.getInstance(adapter.activity).sendBroadcast(intent);
                break;
            }

            default: {
                FeaturedPagerAdapter adapter = (FeaturedPagerAdapter) this.target;

                // Here position indexes the features list directly, with no wraparound.
                adapter.listener.openCompanyProfile(adapter.features.get(position));
                break;
            }
        }
    }
}
