package pagers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dravemex.widgets.SlidingTabLayout;

import app.coroutines.ToolbarBinding;

/**
 * Views of a tabbed plans screen (the repost plans): its pager, the tab strip over it and the
 * included toolbar. kind tells which screen built it (6: the repost plans).
 */
public final class ActivityMyBannersBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final ToolbarBinding toolbar;
    public final int kind;

    public ActivityMyBannersBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager viewPager,
            @NonNull SlidingTabLayout tabLayout, @NonNull ToolbarBinding toolbar, int kind) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
