/*
 * Shows one product media item full screen inside the pager of FullscreenActivityEcommerce.
 * onCreateView reads the Serializable "media" argument. A URL ending in mp4 is played in a
 * WebView, and anything else is loaded into a zoomable image view through EcomUtility's Picasso
 * helper. For video, loadWebview builds the HTML player page only after the first layout pass,
 * sizing it from the host's indicator height and the window's status bar. onResume and onPause
 * then call the page's playVideo and pauseVideo JavaScript functions through javascript: URLs, so
 * playback follows the fragment's lifecycle.
 */
package com.eltavik.ecomm.ui.fragment.productdetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.model.Attributes;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.other.TouchImageView;
import com.eltavik.ecomm.ui.activity.FullscreenActivityEcommerce;

public class ProductImageFullScreen extends Fragment {

    /**
     * Host activity captured in onAttach; it is the Context for image loading and for the viewer
     * height in loadWebview.
     */
    Activity mActivity;
    private TouchImageView imageView;
    ProgressBar spinner;
    private RelativeLayout player_relative;
    private Attributes mediaAttrs;
    View view;

    /**
     * attachments is the media URL and decides between the video and image branches; thumbnail is
     * the preview, resolved to a full URL by EcomUtility before it becomes the video poster.
     */
    String attachments, thumbnail;
    String VIDEO_URL;
    WebView webView;
    int height = 0;
    int width = 0;

    /**
     * Height in pixels of the host activity's page indicator, read in onCreateView and subtracted
     * from the player height in loadWebview.
     */
    int heightIndic = 0;
    SensorManager sensorManager;

    @Override
    public void onAttach(Context Context) {
        super.onAttach(Context);
        // Only an Activity context is kept; otherwise mActivity stays null.
        if (Context instanceof Activity) {
            this.mActivity = (Activity) Context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_fullscreen_product_image, container, false);
        this.sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // A missing argument bundle or "media" entry makes this or the next line throw, so the
        // fragment must be created with that argument.
        mediaAttrs = (Attributes) getArguments().getSerializable("media");
        attachments = mediaAttrs.getMediaUrl();
        thumbnail = mediaAttrs.getMediaPreview();

        imageView = view.findViewById(R.id.image);
        spinner = view.findViewById(R.id.loading);
        player_relative = view.findViewById(R.id.player);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        height = FullscreenActivityEcommerce.pager.getHeight();
        width = FullscreenActivityEcommerce.pager.getWidth();
        // The pager and indicator are static views of the host activity, so their sizes are zero
        // unless that activity has already laid them out.
        heightIndic = FullscreenActivityEcommerce.indicator.getHeight();

        webView = (WebView) view.findViewById(R.id.webView);


        String extension = attachments.substring(attachments.lastIndexOf(".") + 1, attachments.length());

        // The comparison is case sensitive, so a URL ending in .MP4 goes to the image branch.
        if (extension.equals("mp4")) {
            imageView.setVisibility(View.GONE);
            player_relative.setVisibility(View.VISIBLE);

            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setAppCacheEnabled(true);
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setFocusable(false);
            webView.setWebChromeClient(new WebChromeClient() {
            });
            webView.setFocusableInTouchMode(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets the page's playVideo() start playback from a javascript: URL without a user
                // tap.
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            thumbnail = EcomUtility.getImageUrlPath(thumbnail);
            // Both URLs must contain "http"; otherwise no page is loaded, and playVideo and
            // pauseVideo make no call because they repeat this test.
            if (attachments.contains("http") && thumbnail.contains("http")) {
                webView.setVisibility(View.VISIBLE);


                VIDEO_URL = attachments;


                // Build the player page once the WebView has been laid out
                webView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removing the listener first means the page loads once, since
                                // later layout passes would otherwise rebuild and reload it.
                                // Before Jelly Bean only the older method name exists.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                                // heightIndic was captured in onCreateView and is not re-read
                                // here.
                                loadWebview(heightIndic);
                            }
                        });
            }

        } else {
            if (itsOnlineImage(attachments)) {
                String imageURL = EcomUtility.getImageUrlPath(mediaAttrs.getMediaUrl());
                // Shows the product placeholder while the resolved URL loads, sized to the device
                // width.
                EcomUtility.showImageViaPicassoPlaceHolder(mActivity, R.drawable.ic_placeholder_ecom_product, imageURL, imageView, null,
                        EcomUtility.getDeviceWidth(mActivity));

            }

        }


        return view;
    }

    @Override
    public void onPause() {
        isVisible = false;
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        isVisible = true;
        super.onResume();
        // The call only has an effect once loadWebview's page has loaded and defined playVideo.
        playVideo();

    }


    /**
     * Set true in onResume and false in onPause.
     */
    private boolean isVisible = false;

    /**
     * Repeats the mp4 and http test from onCreateView so that non-video items make no JavaScript
     * call. Any exception, for instance a null attachments before onCreateView has run, is printed
     * and swallowed.
     */
    public void playVideo() {
        try {
            String extension = attachments.substring(attachments.lastIndexOf(".") + 1, attachments.length());
            if (extension.equals("mp4") && attachments.contains("http") && thumbnail.contains("http")) {
                webView.loadUrl("javascript:playVideo();");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors playVideo, calling the page's pauseVideo function under the same conditions.
     */
    public void pauseVideo() {
        try {
            String extension = attachments.substring(attachments.lastIndexOf(".") + 1, attachments.length());
            if (extension.equals("mp4") && attachments.contains("http") && thumbnail.contains("http")) {
                webView.loadUrl("javascript:pauseVideo();");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean itsOnlineImage(String val) {
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds the player markup with its height fitted to the space left for the video and loads it
     * into the WebView.
     */
    public void loadWebview(int heightInd) {

        // A transparent background lets whatever is behind the WebView show outside the white
        // video-wrap block.
        webView.setBackgroundColor(0x00000000);
        int h = EcomUtility.getImageViewerImageHeight(mActivity);
        int hsuqare = h * 2;


        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = rectangle.top;

        int windowHeight = hsuqare - statusBarHeight - heightInd - 10;


        float density = getResources().getDisplayMetrics().density;
        // Converts pixels to CSS pixels and leaves 50 more as margin. For example, h=600 gives
        // hsuqare 1200; with a 72 px status bar and a 48 px indicator, windowHeight is 1070, which
        // at density 3 truncates to 356, minus 50 gives 306.
        int windowHeightd = (int) (windowHeight / density) - 50;

        // windowHeightd fixes the wrapper height and caps the video, which the translate transform
        // centres inside it. Both URLs are HTML-escaped so that quotes in them cannot end the
        // poster or src attribute.
        String VIDEO_HTML_PREFIX2 = "\n" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "\n" +
                "#video-wrap {\n" +
                "    width: 100%;\n" +
                "    height: " + windowHeightd + "px;\n" +
                "    overflow: hidden;\n" +
                "\tbackground:white;\n" +
                "\t\n" +
                "}\n" +
                "\n" +
                "video{\n" +
                "      position: relative;\n" +
                "    transform: translateY(-50%);\n" +
                "    width: 100%;\n" +
                "    height: auto;\n" +
                "    display: block;\n" +
                "    top: 50%;\n" +
                "    left: 50%;\n" +
                "    transform: translate(-50%,-50%);\n" +
                "    max-height: " + windowHeightd + "px;\n" +
                "  \n" +
                "}\n" +
                "video::-webkit-media-controls-fullscreen-button {\n" +
                "    display: none;\n" +
                "}" +
                "</style>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "<meta name=\"viewport\" content=\"target-densitydpi=high-dpi\" />\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1\"/>\n" +
                "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio:1.5)\" href=\"hdpi.css\" />\n" +
                "</head>\n" +
                "<body style=\"margin:0px\">\n" +
                "\n" +
                "<div id=\"video-wrap\" onclick=\"webviewClicked();\">\n" +
                "    <video id=\"myVideo\" preload=\"auto\" autobuffer controls controlsList=\"nodownload\" poster=\"" +
                TextUtils.htmlEncode(thumbnail) + "\">\n" +
                "        <source type=\"video/mp4\" src=\"" +
                TextUtils.htmlEncode(VIDEO_URL) + "\">\n" +
                "    </video>\n" +
                "</div>\n" +
                "<script language=\"javascript\">\n" +
                "\n" +
                "var vid = document.getElementById(\"myVideo\");\n" +
                "   function playVideo()\n" +
                "   {\n" +
                "      vid.play();\n" +
                "   }\n" +
                "   function stopVideo()\n" +
                "   {\n" +
                "      vid.stop();\n" +
                "   }\n" +
                "   function pauseVideo()\n" +
                "   {\n" +
                "      vid.pause();\n" +
                "   }\n" +
                "vid.onended = function() {\n" +
                "    Android.videoEnded();" +
                "};\n" +
                "\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>";

        // onPageStarted sets the transparent background again each time a page begins loading.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.setBackgroundColor(0x00000000);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // With a null base URL the markup loads directly, and the player relies on the absolute
        // http URLs checked before this was scheduled.
        webView.loadDataWithBaseURL(null, VIDEO_HTML_PREFIX2, "text/html", "UTF-8", null);
    }

    /**
     * Scales by xdpi/160 rather than the logical density; e.g. an xdpi of 320 turns 10 dp into 20
     * px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Inverse of dpToPx using the same xdpi ratio, rounded to the nearest whole value.
     */
    public int pxToDp(int px) {
        return Math.round(px / (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
