/*
 * Lists sort options as rows, each with a name, an image and a tick on the option whose filter id
 * matches the id given at construction. getView reuses recycled rows through a ViewHolder kept in
 * the view tag and fills each row from the list.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravemex.models.SharedData;
import com.dravemex.models.SortByFilter;
import com.dravemex.dravemex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ChooseSortByFilterAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<SortByFilter> sort_by_adver;
    /**
     * Id of the option to tick; the constructor always overwrites the -1.
     */
    private int filterId = -1;

    /**
     * Cached views of one row, stored as the row's tag so a recycled row skips the lookups.
     */
    public static class ViewHolder {
        public TextView txtViewTitle;
        public ImageView tickImage;
        public ImageView imgView;
        public ProgressBar pb;
        public RelativeLayout imgLayout;
    }


    public ChooseSortByFilterAdapter(Activity a, ArrayList<SortByFilter> _sort_by_adver, int id) {
        activity = a;
        sort_by_adver = _sort_by_adver;
        filterId = id;
    }

    @Override
    public int getCount() {
        return sort_by_adver.size();
    }

    @Override
    public Object getItem(int arg0) {
        return sort_by_adver.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = activity.getLayoutInflater();
        // Only a new row inflates the layout and looks up its views; a recycled row reads its
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choose_sub_categories_item, null);
            holder = new ViewHolder();
            holder.txtViewTitle = (TextView) convertView.findViewById(R.id.name_sub_category);
            holder.imgView = (ImageView) convertView.findViewById(R.id.imageView_sub_category);
            holder.imgLayout = (RelativeLayout) convertView.findViewById(R.id.imageView_sub_category_container);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sub_category);
            holder.tickImage = (ImageView) convertView.findViewById(R.id.selection_img);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtViewTitle.setText(sort_by_adver.get(position).getFilterName().toString());

        // Both branches set the tick, so a recycled row never keeps a tick from an earlier option.
        if (filterId == sort_by_adver.get(position).getFilterId()) {
            holder.tickImage.setVisibility(View.VISIBLE);
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }

        // Final copy for the listener: the bar shows while the image loads and hides on completion
        // or failure, while cancellation leaves it unchanged.
        final ProgressBar pbFinal = holder.pb;

        ImageLoader.getInstance().displayImage(sort_by_adver.get(position).getFilterImage(), holder.imgView, SharedData.getOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                pbFinal.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                pbFinal.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                pbFinal.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        return convertView;
    }


}
