/*
 * Shows a horizontal list of selectable labels and reports the tapped one to the hosting activity
 * through MapAdsInterface. One constructor fills it from advertise types and sets tag to 0, the
 * other fills it from sub-categories and sets tag to 1, and tag later decides which callback a tap
 * fires. Labels and ids sit in two parallel lists at matching indexes, and row_index holds the
 * single highlighted row that every bind compares against.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.MapAdsInterface;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public class MapScrollAdapter
        extends RecyclerView.Adapter<MapScrollAdapter.MyViewHolder> {

    /**
     * Display names; idArray holds the id for the same index, so both lists are filled together
     * and always have equal length.
     */
    private ArrayList<String> itemArray = new ArrayList<>();
    private ArrayList<String>idArray =new ArrayList<>();
    /**
     * Index of the highlighted row; -1 means nothing is selected, so no row matches in
     * onBindViewHolder.
     */
    public int row_index = -1;
    private Activity activity;

    public int tag=0;
    private MapAdsInterface mapAdsInterface;


    public MapScrollAdapter(Activity activity, ArrayList<CategoryAdvertiseType> itemArray) {

        this.activity=activity;
        // The activity must implement MapAdsInterface, or this cast throws ClassCastException at
        // construction.
        mapAdsInterface=(MapAdsInterface) activity;
        for (CategoryAdvertiseType item : itemArray) {
            this.itemArray.add(item.getCategoryAdvertiseTypeName());
            this.idArray.add(item.getCategoryAdvertiseTypeId());
        }
        tag=0;
    }


    public MapScrollAdapter(ArrayList<SubCategory> itemList,Activity activity) {
        this.activity=activity;
        mapAdsInterface=(MapAdsInterface)activity;
        for (SubCategory item: itemList){
            this.itemArray.add(item.getCatName());
            // Sub-category ids are turned into Strings here so idArray can hold them in the same
            // form as advertise-type ids.
            idArray.add(item.getCatId()+"");
        }
         tag=1;
    }

    /**
     * Returns the highlighted label; it is only valid after a tap, because while row_index is -1
     * the list lookup throws IndexOutOfBoundsException.
     */
    public String getString() {
        return itemArray.get(row_index);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.map_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title_txt.setText(itemArray.get(position));
        holder.linear_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                row_index = position;
                // Rebinds every row so the old highlight is cleared and the new one drawn. For
                // example, tapping row 2 of a sub-category adapter sets row_index to 2, repaints,
                // then calls SubCatSelect with idArray entry 2 and position 2.
                notifyDataSetChanged();
                switch (tag) {
                    case 0:
                        mapAdsInterface.AddTypeSelect(idArray.get(position), position);
                        break;

                    case 1:
                        mapAdsInterface.SubCatSelect(idArray.get(position), position);
                        break;
                }
            }
        });

        if (row_index == position) {
            holder.title_txt.setBackgroundResource(R.drawable.tab_product_select);
            holder.title_txt.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), com.lorlerex.R.color.white));
        } else {
            holder.title_txt.setBackgroundResource(AppUtility.isNightMode(activity) ?
                    R.drawable.tab_product_unselect_dark : R.drawable.tab_product_unselect);
            holder.title_txt.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.text_tab_unselected));
        }
    }

    @Override
    public int getItemCount() {
        return itemArray.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView title_txt;
        private LinearLayout linear_layout;

        public MyViewHolder(View v) {
            super(v);
            title_txt = (CustomTextView) v.findViewById(R.id.title_txt);
            linear_layout = (LinearLayout) v.findViewById(com.lorlerex.R.id.linear_layout);

        }
    }
}
