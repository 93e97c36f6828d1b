/*
 * Runnable steps of a rotating category ticker on a HomeAdapter; each instance does one step
 * chosen by its type and may post the next step to the adapter's handler. Type 0, and any unknown
 * type, animates the text and icon out. Type 1 advances to the next category group and loads its
 * icon, and types 2 and 3 animate back in. Type 4 waits 1200 ms before posting type 5, which falls
 * to the out animation. Each post made here is skipped once the adapter's isStopped flag is set.
 */
package app.adapters;

import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import media.loader.MediaResourceHandler;

import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CategoryGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class CategoryTickerTask implements Runnable {

    public final int type;
    public final HomeAdapter adapter;
    public final CustomTextView textView;
    public final AppCompatImageView imageView;

    public CategoryTickerTask(HomeAdapter adapter, CustomTextView textView, AppCompatImageView imageView, int type) {
        this.type = type;
        this.adapter = adapter;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
            default:
                this.adapter.animateOut(this.textView, this.imageView);
                break;
            case 1:
                // Advance to the next category group and show its name and icon
                HomeAdapter adapter = this.adapter;
                ArrayList list = adapter.categoryGroups;
                boolean stopped = adapter.isStopped;
                if (!stopped) {
                    int count = list.size();
                    // The list must not be empty, since the index wraps modulo its size; with 3
                    // groups and unusedCount 2, the next index is 0.
                    int index = (adapter.unusedCount + 1) % count;
                    adapter.unusedCount = index;
                    CategoryGroup group = (CategoryGroup) list.get(index);
                    String name = " " + group.getName();
                    CustomTextView view = this.textView;
                    view.setText(name);
                    Handler handler = adapter.handler;
                    if (!adapter.isStopped) {
                        int current = adapter.unusedCount;
                        AppCompatImageView imageView = this.imageView;
                        // Index 0 uses the group's bundled search icon and posts the in-animation
                        // after 50 ms. Later indexes use a fixed drawable with the same 50 ms
                        // in-animation when the icon URL is empty, or else load the remote icon.
                        if (current > 0) {
                            CategoryGroup next = (CategoryGroup) list.get(current);
                            String icon = next.getIcon();
                            if (TextUtils.isEmpty(icon)) {
                                imageView.setImageResource(2131231779);
                                if (!adapter.isStopped) {
                                    CategoryTickerTask task = new CategoryTickerTask(adapter, view, imageView, 2);
                                    handler.postDelayed(task, 50L);
                                }
                            } else {
                                Picasso picasso = Picasso.get();
                                CategoryGroup latest = (CategoryGroup) list.get(adapter.unusedCount);
                                String nextIcon = latest.getIcon();
                                // noFade turns off Picasso's fade-in so the image appears at once;
                                // what follows the load is left to the MediaResourceHandler
                                // callback.
                                picasso.load(nextIcon).noFade().into(imageView, new MediaResourceHandler(adapter, view, imageView));
                            }
                        } else {
                            CategoryGroup first = (CategoryGroup) list.get(current);
                            int resId = first.getSearchIcon();
                            imageView.setImageResource(resId);
                            if (!adapter.isStopped) {
                                CategoryTickerTask task = new CategoryTickerTask(adapter, view, imageView, 3);
                                handler.postDelayed(task, 50L);
                            }
                        }
                    }
                }
                break;
            case 2:
            case 3:
                this.adapter.animateIn(this.textView, this.imageView);
                break;
            case 4:
                HomeAdapter owner = this.adapter;
                boolean stop = owner.isStopped;
                if (!stop) {
                    CategoryTickerTask task = new CategoryTickerTask(owner, this.textView, this.imageView, 5);
                    Handler handler = owner.handler;
                    handler.postDelayed(task, 1200L);
                }
                break;
        }
    }
}
