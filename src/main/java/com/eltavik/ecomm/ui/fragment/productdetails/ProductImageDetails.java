/*
 * Shows one media entry of a product as a pager page: a still image loaded through EcomUtility,
 * or, for an mp4 address, an HTML5 video player rendered in a WebView. onCreateView picks the
 * entry from the host activity's media list by the position argument, and for video defers
 * building the page to loadWebview until the WebView has been laid out. Java drives the page by
 * loading javascript: URLs that call playVideo and pauseVideo defined in the page, and the page
 * calls back through the interface registered as Android. onResume and onPause start and pause
 * playback and register and unregister a receiver that pauses on a stopVideoPlay broadcast; a tap
 * on the page or its overlay opens the full-screen activity.
 */
package com.eltavik.ecomm.ui.fragment.productdetails;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.model.Attributes;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.other.HorizontalSlideWebView;
import com.eltavik.ecomm.ui.activity.FullscreenActivityEcommerce;
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity;

import java.util.ArrayList;

public class ProductImageDetails extends Fragment {
    Activity mActivity;
    View view;
    HorizontalSlideWebView webView;
    private DisplayMetrics displayMetrics;
    ProgressBar spinner;
    private ImageView imageView;
    private RelativeLayout mVideoPlaterLayout,mlOverlayFullScreen;
    private LinearLayout imageView_container;
    String thumbnail;
    /**
     * Pager size in physical pixels, read in onCreateView; loadWebview later converts height to
     * CSS pixels in place.
     */
    int height;
    int width;
    ArrayList<Attributes> allAttributes;
    String VIDEO_URL, attachments;
    /**
     * True between onResume and onPause; the delayed autoplay in loadWebview checks it so a page
     * that has left the screen does not start playing.
     */
    private boolean isVisible = false;
    /**
     * Index into allAttributes from the fragment arguments; also written into the page script and
     * passed to the full-screen activity.
     */
    int position = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity for the views, the receiver and the script bridge; it stays null
        // when attached to a context that is not an Activity.
        if (context instanceof Activity)
            this.mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_product_image_details, container, false);
        // The arguments must carry an int under position, and the host must be
        // ProductDetailsActivity or the cast below throws.
        position = getArguments().getInt("position");
        allAttributes = ((ProductDetailsActivity)mActivity).getAllMedia();

        // With an empty media list, attachments stays null and the early return below leaves the
        // default layout in place.
        if (allAttributes.size() > 0) {
            thumbnail=allAttributes.get(position).getMediaPreview();
            attachments=allAttributes.get(position).getMediaUrl();
        }


        imageView = view.findViewById(R.id.image);
        spinner = view.findViewById(R.id.loading);
        // Measured sizes read 0 if the pager has not been measured yet when this page is created.
        height =  ProductDetailsActivity.getmImagesPager().getMeasuredHeight();
        width =  ProductDetailsActivity.getmImagesPager().getMeasuredWidth();

        mVideoPlaterLayout = (RelativeLayout) view.findViewById(R.id.player);
        mlOverlayFullScreen = (RelativeLayout) view.findViewById(R.id.rl_overlay_fullscreen);
        webView = (HorizontalSlideWebView) view.findViewById(R.id.webView);

        imageView_container = view.findViewById(R.id.imageView_container);
        imageView_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openfullScreenLayout(position);
            }
        });

        if (TextUtils.isEmpty(attachments)) {
            return view;
        }
        // The extension is the text after the last dot, for example mp4 for clip.mp4; with no dot,
        // lastIndexOf gives -1 and the whole string is used.
        String ext = attachments.substring(attachments.lastIndexOf(".") + 1, attachments.length());
        if (ext.equals("mp4")) {
            if (ext.equals("mp4")){
                mlOverlayFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openfullScreenLayout(position);
                    }
                });
            }

            imageView.setVisibility(View.GONE);
            mVideoPlaterLayout.setVisibility(View.VISIBLE);

            // JavaScript is needed for the page's play, pause and click functions; scrollbars,
            // zoom controls and focus are turned off on the view.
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
            webView.setWebChromeClient(new WebChromeClient());
            webView.setFocusableInTouchMode(false);

            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // Exposes MyJavaScriptInterface to the page as Android, the name the generated script
            // calls for taps and for the end of playback.
            webView.addJavascriptInterface(new MyJavaScriptInterface(mActivity), "Android");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets the page's playVideo start the video without a user tap.
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            // The preview is resolved to a full image path before the http check below and before
            // it is used as the poster.
            thumbnail = EcomUtility.getImageUrlPath(thumbnail);

            // The player is built only when both the video and the poster addresses contain http;
            // pauseVideo and playVideo repeat this test, so they do nothing otherwise.
            if (attachments.contains("http") && thumbnail.contains("http")) {
                webView.setVisibility(View.VISIBLE);

                VIDEO_URL = attachments;

                // Build the player page once the web view has been measured
                ViewTreeObserver vto = webView.getViewTreeObserver();
                // The listener removes itself on the first layout pass, so loadWebview runs once
                // per view, after the web view has a size; the API check picks the removal method
                // available on the device.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                       if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        loadWebview();
                    }
                });

            } else {
                webView.setVisibility(View.GONE);
            }

        } else {

            // itsOnlineImage returns true for every input, so any entry that is not mp4 is loaded
            // from the resolved URL with a placeholder, sized to the device width.
            if (itsOnlineImage(attachments)) {
                String image_url = EcomUtility.getImageUrlPath(allAttributes.get(position).getMediaUrl());

                EcomUtility.showImageViaPicassoPlaceHolder(mActivity, R.drawable.ic_placeholder_ecom_product,
                        image_url, imageView, null, EcomUtility.getDeviceWidth(mActivity));

            }

        }


        return view;
    }

    private void openfullScreenLayout(int position) {
        // Passes the whole media list and the chosen index so the full-screen activity can page
        // through every entry.
        Intent lintent = new Intent(mActivity, FullscreenActivityEcommerce.class);
        lintent.putExtra("media", allAttributes);
        lintent.putExtra("position", position);
        mActivity.startActivity(lintent);
    }

    @Override
    public void onPause() {
        // Cleared before pausing, so the 2000 ms autoplay posted by loadWebview skips playing if
        // it fires after this point.
        isVisible = false;
        pauseVideo();
        // Undoes the registration made in onResume, whether or not the activity is finishing.
        try {
            if (mActivity!=null) {
                // unregisterReceiver throws when the receiver is not registered, for example when
                // onResume skipped registration because the activity was finishing; the catch
                // absorbs that.
                mActivity.unregisterReceiver(StopWebviewReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        isVisible = true;
        playVideo();
        try {
            // Registration happens on each resume and is paired with the unregister in onPause.
            if (mActivity!=null && (!mActivity.isFinishing())) {
                mActivity.registerReceiver(StopWebviewReceiver, new IntentFilter("stopVideoPlay"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses the page's video one last time through the script function defined in
        // loadWebview.
        webView.loadUrl("javascript:pauseVideo();");
    }

    public class MyJavaScriptInterface {
        Activity activity;

        MyJavaScriptInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void removeIntro3d() {

        }


        @JavascriptInterface
        public void videoClicked(int position) {
            // Receives the index the page embedded when loadWebview built it, which is this
            // fragment's position.
            openfullScreenLayout(position);
        }

        @JavascriptInterface
        public void videoEnded() {

        }

        @JavascriptInterface
        public void webGlSupported(final boolean isSupported) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }


    /**
     * Pauses this page whenever the stopVideoPlay action is broadcast while the receiver is
     * registered.
     */
    public BroadcastReceiver StopWebviewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pauseVideo();
        }
    };

    public void pauseVideo() {
        try {
            // Null attachments or thumbnail make the string calls throw, and the catch turns that
            // into a logged no-op, so calling this on an image page or an empty entry changes
            // nothing.
            String ext = attachments.substring(attachments.lastIndexOf(".") + 1, attachments.length());
            if (ext.equals("mp4") && attachments.contains("http") && thumbnail.contains("http")) {
                webView.loadUrl("javascript:pauseVideo();");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void playVideo() {
        try {
            // Mirrors pauseVideo; the script function it calls exists only once loadWebview has
            // loaded the page.
            String ext = attachments.substring(attachments.lastIndexOf(".") + 1, attachments.length());
            if (ext.equals("mp4") && attachments.contains("http") && thumbnail.contains("http")) {
                webView.loadUrl("javascript:playVideo();");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadWebview() {
        webView.setBackgroundColor(Color.TRANSPARENT);

        EcomUtility.getScreenHeight(mActivity);

        displayMetrics = mActivity.getResources().getDisplayMetrics();
        // Converts the measured pager height from physical pixels to CSS pixels, for example 900
        // px at density 3.0 gives 300, so the wrapper and the video's max-height match the pager.
        // This overwrites the field, so the pixel value is gone afterwards.
        height = (int) (height / displayMetrics.density);

        // Builds the player page: a white wrapper of the pager's height holding a centred video
        // with controls, no download option, a hidden fullscreen button, and the thumbnail as
        // poster. Both URLs are HTML-escaped before being placed in attributes. The script defines
        // playVideo, pauseVideo and stopVideo for the javascript: URLs sent from Java, and on tap
        // pauses and calls Android.videoClicked with the page position.
        String html = "\n<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "\n" +
                "#video-wrap {\n" +
                "    width: 100%;\n" +
                "    height: " + height + "px;\n" +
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
                "    max-height: " + height + "px;\n" +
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
                "    <video id=\"myVideo\" preload=\"auto\" autobuffer controls controlsList=\"nodownload\" poster=\"" + TextUtils.htmlEncode(thumbnail) + "\">\n" +
                "        <source type=\"video/mp4\" src=\"" + TextUtils.htmlEncode(VIDEO_URL) + "\">\n" +
                "    </video>\n" +
                "</div>\n" +
                "<script language=\"javascript\">\n" +
                "\n" +
                "var vid = document.getElementById(\"myVideo\");\n" +
                "   function webviewClicked()\n" +
                "   {\n" +
                "      vid.pause(); \n" +
                "      Android.videoClicked(" + position + ");\n" +
                "   }\n" +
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

        // Keeps navigation inside this WebView; onPageFinished reveals the overlay, whose click
        // handler set in onCreateView opens the full-screen activity.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mlOverlayFullScreen.setVisibility(View.VISIBLE);
            }
        });
        // Loads the generated page from a string rather than from a URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // Only the first page autoplays, 2000 ms after loading starts, and only if the fragment is
        // still between onResume and onPause.
        if (position == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible) {
                        playVideo();
                    }
                }
            }, 2000);
        }
    }

    public int dpToPx(int dp) {
        // Scales by horizontal dpi over the 160 dpi baseline, so xdpi 320 turns 10 dp into 20 px;
        // pxToDp divides by the same factor and rounds.
        return Math.round((float) dp * (getContext().getResources().getDisplayMetrics().xdpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public int pxToDp(int px) {
        return Math.round(((float) px) / (getContext().getResources().getDisplayMetrics().xdpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public boolean itsOnlineImage(String profileimage) {
        return true;
    }

}
