/*
 * Backs an expandable side menu whose groups are CategoryItem entries and whose children are the
 * sub-categories of Category groups. getChildrenCount lets only NORMAL groups expand, so the child
 * lookups, which cast the group to Category, are reached only for those groups. Group rows are
 * styled by their LeftMenuItemType and expanded state, while child rows show just the sub-category
 * name on recycled views. Ids are plain positions and are reported as unstable.
 */
package com.dravemex.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravemex.models.Category;
import com.dravemex.models.CategoryItem;
import com.dravemex.models.LeftMenuItemType;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.R;

import java.util.List;

public class MenuAdapterClassList extends BaseExpandableListAdapter {

    private Context _context;
    private List<CategoryItem> list_products; // group items

    public MenuAdapterClassList(Context context, List<CategoryItem> list_products) {
        this._context = context;
        this.list_products = list_products;
    }

    /**
     * Returns the sub-category name. The cast means the group at groupPosition must be a Category,
     * which holds for NORMAL groups, the only ones given children.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return ((Category)list_products.get(groupPosition)).getSubCategoryList().get(childPosititon).getCatName();
    }

    /**
     * Image URL counterpart of getChild with the same Category requirement; getChildView reads it
     * but does not display it.
     */
    public Object getChildImage(int groupPosition, int childPosititon) {
        return ((Category)list_products.get(groupPosition)).getSubCategoryList().get(childPosititon).getCatImgUrl();

    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        final String title = (String) getChild(groupPosition, childPosition);

        final String img_url = (String) getChildImage(groupPosition, childPosition);

        // All child rows share one layout, so a recycled convertView is reused as is and only its
        // text is replaced.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(title);
        
        return convertView;
    }

    /**
     * Only NORMAL groups report their sub-category count; HEADER, STATIC_CAT and any other type
     * report zero children, so they can never expand.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        LeftMenuItemType type = list_products.get(groupPosition).getType();
        switch (type){
            case NORMAL:
                return ((Category) list_products.get(groupPosition)).getSubCategoryList().size();
            default:
                return 0;
        }
        
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list_products.get(groupPosition).getText();
    }

    public LeftMenuItemType getType(int groupPosition) {
        return list_products.get(groupPosition).getType();
    }
    
    /**
     * Casts to Category, so it must only be called for groups that are Category instances.
     */
    public Object getGroupImage(int groupPosition) {
        return ((Category) list_products.get(groupPosition)).getCatImgUrl();
    }

    @Override
    public int getGroupCount() {
        return this.list_products.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        LeftMenuItemType type = getType(groupPosition);
        ViewHolder holder = new ViewHolder();
        
        
        final String headerTitle = (String) getGroup(groupPosition);

        // group rows are always inflated fresh, the layout differs per item type
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.list_group, null);
        holder.lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        holder.lblListHeader.setText(headerTitle);


        holder.imgexpand = (ImageView) convertView.findViewById(R.id.imgexpand);
        holder.imgRightArrow = (ImageView) convertView.findViewById(R.id.imgRightArrow);
        
        // HEADER rows get 20sp text and no icons; STATIC_CAT rows hide both icons and keep the
        // layout's own text size, since the row was just inflated; NORMAL rows depend on
        // isExpanded.
        switch (type){
            case HEADER:
                holder.imgRightArrow.setVisibility(View.GONE);
                holder.lblListHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                holder.imgexpand.setVisibility(View.GONE);
                break;
            case STATIC_CAT:
                holder.imgRightArrow.setVisibility(View.GONE);
                holder.imgexpand.setVisibility(View.GONE);
                float scale = _context.getResources().getDisplayMetrics().density;
                break;
            case NORMAL:
                holder.imgexpand.setVisibility(View.GONE);
                // An expanded NORMAL group shows 20sp text with the expand icon, and a collapsed
                // one shows 16sp text with the right arrow, so the two icons never show together.
                if (isExpanded) {
                    holder.lblListHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    holder.imgRightArrow.setVisibility(View.GONE);
                    holder.imgexpand.setVisibility(View.VISIBLE);
                } else {
                    holder.lblListHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    holder.imgRightArrow.setVisibility(View.VISIBLE);
                    holder.imgexpand.setVisibility(View.GONE);
                }
                break;
        }
        
        return convertView;
    }

    /**
     * Ids come from positions, which shift when the list changes, so they are declared unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds a group row's views; a new one is made for every group row because those rows are
     * never recycled.
     */
    private class ViewHolder {

        public TextView lblListHeader;

        public ImageView imgexpand;

        public ImageView imgRightArrow;
    }

}
