package layouts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;
import com.dravemex.widgets.SlidingTabLayout;

/**
 * Views of one of several layouts; kind tells which. Kind 12: a tab strip over a pager (the my
 * bids tabs). Kind 0 (from bind): an included toolbar, where container is the back button,
 * titleView the title and actionView the notification frame.
 */
public final class ToolbarBinding implements ViewBinding {
    public final int kind;
    public final View root;
    public final ViewPager viewPager;
    public final SlidingTabLayout slidingTabLayout;
    public final Object container;
    public final Object titleView;
    public final Object actionView;

    public ToolbarBinding(RelativeLayout root, int kind, ViewPager viewPager, SlidingTabLayout slidingTabLayout) {
        this.kind = kind;
        this.root = root;
        this.viewPager = viewPager;
        this.slidingTabLayout = slidingTabLayout;
        this.container = null;
        this.titleView = null;
        this.actionView = null;
    }

    public ToolbarBinding(View root, Object container, Object titleView, Object actionView) {
        this.kind = 0;
        this.root = root;
        this.viewPager = null;
        this.slidingTabLayout = null;
        this.container = container;
        this.titleView = titleView;
        this.actionView = actionView;
    }

    /**
     * Binds an included toolbar; a missing back button, title or notification frame is reported
     * by its id.
     */
    public static ToolbarBinding bind(View toolbar) {
        int id = R.id.back_button;
        ImageView back = ViewBindings.findChildViewById(toolbar, id);
        if (back != null) {
            id = R.id.txt_title;
            CustomTextView title = ViewBindings.findChildViewById(toolbar, id);
            if (title != null) {
                id = R.id.notificationLayout;
                FrameLayout notification = ViewBindings.findChildViewById(toolbar, id);
                if (notification != null) {
                    return new ToolbarBinding(toolbar, back, title, notification);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + toolbar.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
