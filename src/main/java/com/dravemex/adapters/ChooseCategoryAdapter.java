/*
 * Backs a list widget of categories with one row per Category. A check image shows only on the row
 * whose id equals the selected id given to the constructor. Rows are inflated once and reused
 * through convertView, with their views cached in a ViewHolder stored as the tag.
 */
package com.dravemex.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravemex.models.Category;
import com.dravemex.dravemex.R;

import java.util.ArrayList;
import java.util.Locale;

public class ChooseCategoryAdapter extends BaseAdapter {
    private ArrayList<Category> category_adver;
    private LayoutInflater myInflater;
    /**
     * Overwritten by the constructor; a value that matches no category id leaves every check image
     * hidden.
     */
    private int selectedCatId = -1;

    public ChooseCategoryAdapter(Context context, ArrayList<Category> _category_adver, int selectedCatId) {
        myInflater = LayoutInflater.from(context);
        category_adver = _category_adver;
        this.selectedCatId = selectedCatId;
    }

    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        if (category_adver == null) return 0;
        return category_adver.size();
    }

    public Object getItem(int position) {
        return category_adver.get(position);
    }

    public long getItemId(int position) {
        // Returns the category's own id, not its position.
        return category_adver.get(position).getCatId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.choose_category_item, null);

            holder = new ViewHolder();

            holder.text01 = (TextView) convertView.findViewById(R.id.category_name);
            holder.image = (ImageView) convertView.findViewById(R.id.selection_img);
            // setTextSize with a single argument uses sp units, so this is 19sp.
            holder.text01.setTextSize(19);

            // The alignment is chosen from the default locale only when a row is first inflated;
            // reused rows keep the alignment they were created with.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                holder.text01.setGravity(Gravity.RIGHT);
            } else {
                holder.text01.setGravity(Gravity.LEFT);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text01.setText(category_adver.get(position).getCatName());
        // Visibility is set in both branches because a reused row may still show the check from
        // its previous category.
        if (selectedCatId == category_adver.get(position).getCatId())
            holder.image.setVisibility(View.VISIBLE);
        else
            holder.image.setVisibility(View.GONE);

        return convertView;
    }

    public static class ViewHolder {
        TextView text01;
        ImageView image;
    }

}
