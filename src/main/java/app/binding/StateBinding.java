/*
 * Gives eight different layouts one shared binding type, each built by its own constructor that
 * records a viewType number from 0 to 7 and places that layout's widgets into the same small set
 * of generic slots. What a slot holds depends on viewType: iconView, for example, is a
 * RecyclerView for type 4, a button for type 7 and an ImageView for types 0 and 6. Code reading a
 * slot must know which constructor built the binding and cast to the matching widget type. getRoot
 * uses viewType to pick the slot holding the top view and to check its type with a cast.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;

import com.eltavik.ecomm.other.horizontalProgress.RoundedHorizontalProgressBar;
import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomCardButton;
import com.dravemex.widgets.SquareImageView;

public final class StateBinding implements ViewBinding {
    public final ViewGroup rootView;
    public final CustomTextView titleText;
    /**
     * Typed as Object because some layouts put a ToolbarBinding here, which is not a View.
     */
    public final Object dataObject;
    public final View contentView,iconView,headerView,progressView,footerView;

    // Which layout this binding was built for; decides the type of the root view
    public final int viewType;

    public StateBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout, @NonNull CustomTextView nodataText, @NonNull ProgressBar logo, @NonNull CustomTextView textProduct, @NonNull RecyclerView rvProduct, @NonNull SwipeRefreshLayout menuMain,  View dataObject) {
        this.viewType = 4;
        this.contentView = rootView;
        this.rootView = contentLayout;
        this.titleText = nodataText;
        this.progressView = logo;
        this.footerView = textProduct;
        this.iconView = rvProduct;
        this.headerView = menuMain;
        this.dataObject = dataObject;
    }

    /**
     * viewType 3: the ShapeableImageView logo lands in footerView, and a second ProgressBar is
     * stored in dataObject.
     */
    public StateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout iconLayout, @NonNull LinearLayout headerLayout, @NonNull LinearLayout contentLayout, @NonNull ProgressBar progress, @NonNull ShapeableImageView logo, @NonNull CustomTextView titleText, @NonNull ProgressBar dataProgress) {
        this.viewType = 3;
        this.rootView = rootView;
        this.iconView = iconLayout;
        this.headerView = headerLayout;
        this.contentView = contentLayout;
        this.progressView = progress;
        this.footerView = logo;
        this.titleText = titleText;
        this.dataObject = dataProgress;
    }

    /**
     * viewType 5: every text widget but titleText is spread across the footer, progress, content
     * and data slots, so progressView here is a CustomTextView, not a ProgressBar.
     */
    public StateBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull LinearLayoutCompat header, @NonNull CustomTextView titleText, @NonNull CustomTextView footerText, @NonNull CustomTextView progressText, @NonNull CustomTextView contentText, @NonNull CustomTextView dataText) {
        this.viewType = 5;
        this.rootView = rootView;
        this.iconView = icon;
        this.headerView = header;
        this.titleText = titleText;
        this.footerView = footerText;
        this.progressView = progressText;
        this.contentView = contentText;
        this.dataObject = dataText;
    }

    /**
     * viewType 1: headerView holds a RecyclerView and dataObject the ToolbarBinding.
     */
    public StateBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView titleText, @NonNull ShopCustomCardButton filterIcon, @NonNull RelativeLayout timeLayout, @NonNull ProgressBar progress, @NonNull RecyclerView recyclerView, @NonNull ToolbarBinding toolbar, @NonNull CustomTextView footerText) {
        this.viewType = 1;
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconView = filterIcon;
        this.contentView = timeLayout;
        this.progressView = progress;
        this.headerView = recyclerView;
        this.dataObject = toolbar;
        this.footerView = footerText;
    }

    /**
     * viewType 0: the RoundedHorizontalProgressBar goes into dataObject while the plain
     * ProgressBar fills progressView.
     */
    public StateBinding(@NonNull ConstraintLayout conlayout, @NonNull ImageView nodata, @NonNull ProgressBar progress, @NonNull RelativeLayout relativeLayout, @NonNull CustomTextView tvNodata, @NonNull RoundedHorizontalProgressBar horizontalProgressBar, @NonNull CustomTextView actionSeeAllBookmarkList, @NonNull ImageView recyclerViewSkills) {
        this.viewType = 0;
        this.rootView = conlayout;
        this.iconView = nodata;
        this.progressView = progress;
        this.contentView = relativeLayout;
        this.titleText = tvNodata;
        this.dataObject = horizontalProgressBar;
        this.footerView = actionSeeAllBookmarkList;
        this.headerView = recyclerViewSkills;
    }

    /**
     * viewType 6: the only layout whose top view is a FrameLayout; the SquareImageView is kept in
     * dataObject.
     */
    public StateBinding(@NonNull FrameLayout rootView, @NonNull CustomTextView count, @NonNull FrameLayout redCircle, @NonNull LinearLayout relativeLayout, @NonNull ImageView cart, @NonNull CustomTextView counttext, @NonNull SquareImageView imageView, @NonNull ProgressBar progress) {
        this.viewType = 6;
        this.rootView = rootView;
        this.titleText = count;
        this.headerView = redCircle;
        this.contentView =  relativeLayout;
        this.iconView = cart;
        this.footerView =  counttext;
        this.dataObject = imageView;
        this.progressView = progress;
    }

    /**
     * viewType 7: has no case of its own in getRoot and is served by the default branch, which
     * fits because its root is a ConstraintLayout.
     */
    public StateBinding(@NonNull ConstraintLayout rootView, @NonNull CustomCardButton btnSubmit, @NonNull CustomCardEditText edittext, @NonNull RecyclerView timeLayout, @NonNull ProgressBar pb, @NonNull CustomTextView tvNoResult, @NonNull ScrollView toolbarMain, @NonNull ToolbarBinding timeLayout_) {
        this.viewType = 7;
        this.rootView = rootView;
        this.titleText = tvNoResult;
        this.footerView =  toolbarMain;
        this.iconView = btnSubmit;
        this.headerView = edittext;
        this.progressView = pb;
        this.contentView = timeLayout;
        this.dataObject =timeLayout_;
    }

    /**
     * viewType 2: seven of the eight slots hold CustomTextViews, and the ShopCustomCardButton goes
     * into dataObject.
     */
    public StateBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView head, @NonNull CustomTextView city, @NonNull CustomTextView category, @NonNull CustomTextView type, @NonNull CustomTextView time, @NonNull CustomTextView description, @NonNull ShopCustomCardButton locationLayout) {
        this.viewType = 2;
        this.rootView = rootView;
        this.titleText = head;
        this.footerView =  city;
        this.iconView = category;
        this.headerView = type;
        this.progressView = time;
        this.contentView = description;
        this.dataObject = locationLayout;
    }

    /**
     * The casts cannot fail for bindings made by these constructors, since each viewType's root
     * parameter has exactly the type cast to here. For example, type 6 stores a FrameLayout and
     * case 6 casts to FrameLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        switch (viewType) {
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                return (ConstraintLayout) rootView;
            case 2:
                return (ConstraintLayout) rootView;
            case 3:
                return (LinearLayout) rootView;
            case 4:
                // For type 4 the top view is in contentView, not rootView.
                return (RelativeLayout) contentView;
            case 5:
                return (LinearLayout) rootView;
            case 6:
                return (FrameLayout) rootView;
            // Covers type 7 and any value with no case of its own; a new constructor whose root is
            // not a ConstraintLayout needs its own case, or this cast throws ClassCastException.
            default:
                return (ConstraintLayout) rootView;
        }
    }
}
