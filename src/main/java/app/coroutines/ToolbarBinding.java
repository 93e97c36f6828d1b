package app.coroutines;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;
import com.dravemex.widgets.SlidingTabLayout;

/**
 * Views of a screen's included toolbar (from bind): the back button, the title and the
 * notification frame. Screens read them as backButton/backView/frameContainer/container/backIcon,
 * titleText/titleView/title and frameLayout/actionView (also toolbar). Kind 2 holds the 360 view's
 * screen (close button, the panorama's content layout, progress), kind 3 the 3D tour's screen
 * (progress, its included toolbar, web view), kind 12 a tab strip over a pager (the my bids tabs);
 * an included toolbar is kind 0. A toolbar built from its back icon and title alone is kind 0 (the
 * promoted package chooser) or 11 (the Lannotix payment screen). A sub-category row (built from
 * container, titleView and actionView) is kind 0 too.
 */
public final class ToolbarBinding implements ViewBinding {
    public final View root;
    public final ImageView backButton;
    public final CustomTextView titleText;
    public final FrameLayout frameLayout;
    public final int kind;
    public final Object closeButton;
    public final Object contentLayout;
    public final Object progressBar;
    public final Object toolbar;
    public final Object webView;
    public final ViewPager viewPager;
    public final SlidingTabLayout slidingTabLayout;
    public final Object container;
    public final CustomTextView titleView;
    public final Object actionView;
    public final ImageView backIcon;

    public ToolbarBinding(View root, ImageView backButton, CustomTextView titleText, FrameLayout frameLayout) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
        this.frameLayout = frameLayout;
        this.kind = 0;
        this.closeButton = null;
        this.contentLayout = null;
        this.progressBar = null;
        this.toolbar = frameLayout;
        this.webView = null;
        this.viewPager = null;
        this.slidingTabLayout = null;
        this.container = backButton;
        this.titleView = titleText;
        this.actionView = frameLayout;
        this.backIcon = backButton;
    }

    /** A row or toolbar given as its container, title and action view (kind 0). */
    public ToolbarBinding(View root, Object container, Object titleView, Object actionView) {
        this.root = root;
        this.backButton = null;
        this.titleText = (CustomTextView) titleView;
        this.frameLayout = null;
        this.kind = 0;
        this.closeButton = null;
        this.contentLayout = null;
        this.progressBar = null;
        this.toolbar = null;
        this.webView = null;
        this.viewPager = null;
        this.slidingTabLayout = null;
        this.container = container;
        this.titleView = (CustomTextView) titleView;
        this.actionView = actionView;
        this.backIcon = null;
    }

    /** The 360 view's screen (kind 2). */
    public ToolbarBinding(View root, ImageView closeButton, RelativeLayout contentLayout, ProgressBar progressBar, int kind) {
        this.root = root;
        this.backButton = closeButton;
        this.titleText = null;
        this.frameLayout = null;
        this.kind = kind;
        this.closeButton = closeButton;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.toolbar = null;
        this.webView = null;
        this.viewPager = null;
        this.slidingTabLayout = null;
        this.container = null;
        this.titleView = null;
        this.actionView = null;
        this.backIcon = null;
    }

    /** The 3D tour's screen (kind 3). */
    public ToolbarBinding(View root, ProgressBar progressBar, ToolbarBinding toolbar, WebView webView, int kind) {
        this.root = root;
        this.backButton = null;
        this.titleText = null;
        this.frameLayout = null;
        this.kind = kind;
        this.closeButton = null;
        this.contentLayout = null;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
        this.viewPager = null;
        this.slidingTabLayout = null;
        this.container = null;
        this.titleView = null;
        this.actionView = null;
        this.backIcon = null;
    }

    /** A tab strip over a pager (kind 12: the my bids tabs). */
    public ToolbarBinding(RelativeLayout root, int kind, ViewPager viewPager, SlidingTabLayout slidingTabLayout) {
        this.root = root;
        this.backButton = null;
        this.titleText = null;
        this.frameLayout = null;
        this.kind = kind;
        this.closeButton = null;
        this.contentLayout = null;
        this.progressBar = null;
        this.toolbar = null;
        this.webView = null;
        this.viewPager = viewPager;
        this.slidingTabLayout = slidingTabLayout;
        this.container = null;
        this.titleView = null;
        this.actionView = null;
        this.backIcon = null;
    }

    /** A toolbar built from its back icon and title (kind 0 or 11). */
    public ToolbarBinding(View root, int kind, ImageView backIcon, CustomTextView titleView) {
        this.root = root;
        this.backButton = backIcon;
        this.titleText = titleView;
        this.frameLayout = null;
        this.kind = kind;
        this.closeButton = null;
        this.contentLayout = null;
        this.progressBar = null;
        this.toolbar = null;
        this.webView = null;
        this.viewPager = null;
        this.slidingTabLayout = null;
        this.container = backIcon;
        this.titleView = titleView;
        this.actionView = null;
        this.backIcon = backIcon;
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

    public ImageView getBackView() {
        return backButton;
    }

    public ImageView getFrameContainer() {
        return backButton;
    }

    public CustomTextView getTitle() {
        return titleText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
