/*
 * Backs a ListView in one of three modes, which the constructor fixes. The BaseActivity
 * constructor selects categories (mode 0), the Activity constructor selects sub-categories (mode
 * 1), and the no-argument constructor selects filter items read from the static filterItems list
 * (mode 2). The mode decides the count, item, id, view and filter. Each row's check icon shows
 * only when checkedStates is true for that row's id. The no-argument constructor sets only the
 * mode. Before the list asks for views, a caller must set filterItems, checkedStates,
 * selectionFlag, a LayoutInflater in listener and a FurnishedChooser in dataSource, or getView
 * fails on a null or a cast.
 */
package app.adapters;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.click.SwitchClickListener;
import app.filter2.SearchFilter;
import app.pin.ClickDispatcher;

import com.dravemex.filters.FurnishedChooser;
import com.dravemex.models.Category;
import com.dravemex.models.CityInterface;
import com.dravemex.models.FilterItem;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.List;

public final class MultiModeListAdapter extends BaseAdapter implements Filterable {
    /**
     * Keys are category ids in modes 0 and 1 and parsed filter value ids in mode 2. A missing key
     * reads as false, which hides the check icon.
     */
    public SparseBooleanArray checkedStates;
    /**
     * The activity in modes 0 and 1, which is used for the night-mode check.
     */
    public Object context;
    /**
     * The item list in modes 0 and 1. In mode 2, getView casts it to FurnishedChooser and uses it
     * only for the night-mode check.
     */
    public Object dataSource;
    /**
     * "1" replaces the badge and icon with day or night images. Any other value keeps the layout's
     * own images.
     */
    public String selectionFlag;
    /**
     * The activity cast to CityInterface in modes 0 and 1. Mode 2 instead casts it to
     * LayoutInflater to inflate its rows.
     */
    public Object listener;
    /**
     * A shallow clone made at construction. Later changes to the dataSource list do not change it,
     * but both lists share the same item objects.
     */
    public Object originalData;
    // 0: categories, 1: sub-categories, 2: filter items
    public final int mode;
    /**
     * Each adapter holds its own inflater. Its constructor sets the one for its mode.
     */
    public LayoutInflater activityInflater;
    public LayoutInflater baseInflater;
    /**
     * Static, so every mode-2 adapter reads the same list. The count, item and view for mode 2 all
     * come from it.
     */
    public static List filterItems;

    public MultiModeListAdapter() {
        this.mode = 2;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 both count dataSource. Every other mode counts the static
                // filterItems.
                return ((ArrayList) this.dataSource).size();
            case 1:
                return ((ArrayList) this.dataSource).size();
            default:
                return filterItems.size();
        }
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        switch (this.mode) {
            case 0:
                // A new SearchFilter is made on every call, with code 5, 9 or 12 according to the
                // mode.
                return new SearchFilter(this, 5);
            case 1:
                return new SearchFilter(this, 9);
            default:
                return new SearchFilter(this, 12);
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.dataSource).get(i);
            case 1:
                return ((ArrayList) this.dataSource).get(i);
            default:
                return filterItems.get(i);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // Modes 0 and 1 return the category id widened to long. Mode 2 returns the position
        // itself, so row 4 gets id 4.
        int catId;
        switch (this.mode) {
            case 0:
                catId = ((Category) ((ArrayList) this.dataSource).get(i)).getCatId();
                break;
            case 1:
                catId = ((SubCategory) ((ArrayList) this.dataSource).get(i)).getCatId();
                break;
            default:
                return i;
        }
        return catId;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                CategoryRowViews rowViews = new CategoryRowViews();
                // The passed convertView is not reused, so every call inflates a fresh row.
                View row = baseInflater.inflate(2131624136, null);
                rowViews.label = (TextView) row.findViewById(2131428999);
                row.findViewById(2131428394).setVisibility(View.GONE);
                ProgressBar progressBar = (ProgressBar) row.findViewById(2131429166);
                rowViews.icon = (ImageView) row.findViewById(2131429625);
                rowViews.badge = (ImageView) row.findViewById(2131430213);
                new Category();
                Category category = (Category) ((ArrayList) this.dataSource).get(i);
                rowViews.label.setText(category.getCatName());
                // The icon is tagged with the category id as an Integer, and the row is tagged
                // with its view group.
                rowViews.icon.setTag(Integer.valueOf(category.getCatId()));
                row.setTag(rowViews);
                // The icon shows only when checkedStates holds true for this category id.
                rowViews.icon.setVisibility(this.checkedStates.get(category.getCatId(), false) ? View.VISIBLE : View.GONE);
                boolean nightMode = AppUtility.isNightMode((BaseActivity) this.context);
                if (this.selectionFlag.equals("1")) {
                    rowViews.badge.setImageResource(nightMode ? 2131231334 : 2131231333);
                    rowViews.icon.setImageResource(nightMode ? 2131231332 : 2131231331);
                }
                // The three modes attach listeners with codes 26, 17 and 20, and each listener
                // carries this adapter.
                row.setOnClickListener(new SwitchClickListener(this, 26));
                return row;
            }
            case 1: {
                SubCategoryRowViews rowViews = new SubCategoryRowViews();
                // Mode 1 uses the same layout as mode 0 but also binds the image, the progress bar
                // and the check icon.
                View row = activityInflater.inflate(2131624136, null);
                rowViews.label = (TextView) row.findViewById(2131428999);
                rowViews.icon = (ImageView) row.findViewById(2131428393);
                rowViews.progress = (ProgressBar) row.findViewById(2131429166);
                rowViews.checkIcon = (ImageView) row.findViewById(2131429625);
                rowViews.arrowIcon = (ImageView) row.findViewById(2131430213);
                new SubCategory();
                SubCategory subCategory = (SubCategory) ((ArrayList) this.dataSource).get(i);
                rowViews.label.setText(subCategory.getCatName());
                rowViews.checkIcon.setTag(Integer.valueOf(subCategory.getCatId()));
                row.setTag(rowViews);
                boolean nightMode = AppUtility.isNightMode((Activity) this.context);
                if (this.selectionFlag.equals("1")) {
                    rowViews.arrowIcon.setImageResource(nightMode ? 2131231334 : 2131231333);
                    rowViews.checkIcon.setImageResource(nightMode ? 2131231332 : 2131231331);
                }
                rowViews.checkIcon.setVisibility(!this.checkedStates.get(subCategory.getCatId(), false) ? View.GONE : View.VISIBLE);
                // Loads the sub-category image, passing the row's progress bar along.
                AppUtility.loadImageWithProgress(subCategory.getCatImgUrl(), rowViews.icon, rowViews.progress);
                row.setOnClickListener(new ClickDispatcher(this, 17));
                return row;
            }
            default: {
                ImageTextHolder rowViews = new ImageTextHolder();
                // In mode 2, listener must hold a LayoutInflater, or this cast throws
                // ClassCastException.
                View row = ((LayoutInflater) this.listener).inflate(2131624129, null);
                rowViews.titleView = (TextView) row.findViewById(2131427827);
                // When a_2.y("ar") holds, text aligns right. Otherwise it aligns left.
                if (androidx.navigation.a_2.y("ar")) {
                    rowViews.titleView.setGravity(Gravity.RIGHT);
                } else {
                    rowViews.titleView.setGravity(Gravity.LEFT);
                }
                rowViews.titleView.setText(((FilterItem) filterItems.get(i)).getFilterListValuesNameEnglish());
                rowViews.iconView = (ImageView) row.findViewById(2131429625);
                rowViews.badgeView = (ImageView) row.findViewById(2131430213);
                // The filter value id is text. Integer.parseInt turns "12" into 12, which serves
                // as both the icon's tag and the checkedStates key. Text that is not a number
                // throws NumberFormatException.
                rowViews.iconView.setTag(Integer.valueOf(Integer.parseInt(((FilterItem) filterItems.get(i)).getFilterListValuesId())));
                rowViews.iconView.setVisibility(!this.checkedStates.get(Integer.parseInt(((FilterItem) filterItems.get(i)).getFilterListValuesId()), false)
                        ? View.GONE : View.VISIBLE);
                // In mode 2, dataSource must be a FurnishedChooser, or this cast throws
                // ClassCastException.
                boolean nightMode = AppUtility.isNightMode((FurnishedChooser) this.dataSource);
                if (this.selectionFlag.equals("1")) {
                    rowViews.badgeView.setImageResource(nightMode ? 2131231334 : 2131231333);
                    rowViews.iconView.setImageResource(nightMode ? 2131231332 : 2131231331);
                }
                row.setTag(rowViews);
                row.setOnClickListener(new ClickDispatcher(this, 20));
                return row;
            }
        }
    }

    /**
     * Sets mode 1. checkedStates and selectionFlag are given defaults first and are then replaced
     * by the sized array and the given flag.
     */
    public MultiModeListAdapter(Activity activity, ArrayList arrayList, String str) {
        this.mode = 1;
        this.checkedStates = new SparseBooleanArray();
        this.selectionFlag = "0";
        this.context = activity;
        this.dataSource = arrayList;
        // ArrayList.clone copies the list but not its items.
        this.originalData = (ArrayList) arrayList.clone();
        // "layout_inflater" is the system service name for the layout inflater.
        activityInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        // The size is only a capacity hint. The array starts empty, so every row starts unchecked.
        this.checkedStates = new SparseBooleanArray(arrayList.size());
        // Throws ClassCastException unless the activity implements CityInterface.
        this.listener = (CityInterface) activity;
        this.selectionFlag = str;
    }

    /**
     * Sets mode 0. It otherwise mirrors the mode-1 constructor but stores its inflater in
     * baseInflater.
     */
    public MultiModeListAdapter(BaseActivity baseActivity, ArrayList arrayList, String str) {
        this.mode = 0;
        this.checkedStates = new SparseBooleanArray();
        this.selectionFlag = "0";
        this.context = baseActivity;
        this.dataSource = arrayList;
        this.originalData = (ArrayList) arrayList.clone();
        baseInflater = (LayoutInflater) baseActivity.getSystemService("layout_inflater");
        this.checkedStates = new SparseBooleanArray(arrayList.size());
        this.listener = (BaseActivity) ((CityInterface) baseActivity);
        this.selectionFlag = str;
    }
}
