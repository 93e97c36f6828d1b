/*
 * Supplies one page of a paged image grid. Each page holds two rows of numberPerRow images, and
 * pageNumber (counted from zero) selects which slice of imagesUrl this adapter shows. getCount
 * computes the slice size and stores numberPerRow. getView needs that stored value to turn a
 * position in the page into an index into imagesUrl, so getView relies on getCount having run
 * first. Each cell is a square of SharedData.getProductImageWidth pixels, filled with a bitmap
 * built from the image string.
 */
package com.dravemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;

import java.util.List;

public class ImageAdapterAddAdvertise extends BaseAdapter {

    private Context context;

    private List<String> imagesUrl;

    private int pageNumber;
    private int numberPerRow;

    public ImageAdapterAddAdvertise(Context context,
                                    List<String> imagesUrl,
                                    int pageNumber) {
        this.context = context;
        this.imagesUrl = imagesUrl;
        this.pageNumber = pageNumber;
    }

    public int getCount() {


        numberPerRow = SharedData.getNumberOfProductsImagePerRow(context);
        // For example, 3 per row gives 6 per page. With 14 images there are 2 full pages and 2
        // images left over, so pages 0 and 1 return 6 and page 2 returns 2. With 12 images, page 2
        // returns 0.
        int itemPerPage = numberPerRow * 2;
        int totalPages = imagesUrl.size()
                / itemPerPage;
        int lastPageItemCount = imagesUrl.size()
                % itemPerPage;
        if (pageNumber + 1 <= totalPages) {
            return itemPerPage;
        } else {
            return lastPageItemCount;
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ImageView imgView;
        public LinearLayout imgLayout;
    }

    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // Adds all images on the earlier full pages. With 3 per row, page 2, position 1 gives
        // index 13.
        int imagePosition = position + (pageNumber * (numberPerRow * 2));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.horizontal_grid_item, null);

            holder.imgView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.imageView_container);

            // The square layout params are set only when a cell is first inflated; recycled views
            // keep them.
            int productImgWidth = SharedData.getProductImageWidth(context);

            final RelativeLayout.LayoutParams layoutParamsImgLayout =
                    new RelativeLayout.LayoutParams(productImgWidth, productImgWidth);
            holder.imgLayout.setLayoutParams(layoutParamsImgLayout);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Bitmap bitMap = SharedData.getResizeCameraCapturedPic(context, imagesUrl.get(imagePosition));

        holder.imgView.setImageBitmap(bitMap);
        return convertView;
    }
}
