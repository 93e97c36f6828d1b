package app.coroutines;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Views of a screen's included toolbar (from bind): the back button, the title and the
 * notification frame. Screens read them as backButton/backView/frameContainer,
 * titleText/titleView/title and frameLayout (also toolbar). Kind 2 holds the 360 view's screen
 * (close button, the panorama's content layout, progress), kind 3 the 3D tour's screen (progress,
 * its included toolbar, web view); an included toolbar is kind 0.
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

    public CustomTextView getTitleView() {
        return titleText;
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
