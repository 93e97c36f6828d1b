/*
 * Shows one attachment of a pager as either a scaled image or a WebView page holding an HTML5
 * video or a 3D tour iframe. onAttach keeps the host activity, and onCreateView then reads the
 * bundle, sizes content from the host pager, and picks the image path or the WebView path from the
 * file extension and attachmentType. For the WebView path the page is generated here, and its
 * script talks back through the "Android" bridge, which can call showWebGlSupport. onResume and
 * onPause set isVisible and drive playVideo and pauseVideo, which call functions in the loaded
 * page, and they also register and unregister the accelerometer listener used for auto full
 * screen.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.models.Attachments;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AddAdvertiseImagePagerActivity;
import com.dravemex.dravemex.activities.ImagePagerActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import app.media.MediaUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * One pager page for a single attachment (the ad details gallery). Images load through Picasso or from a local file; mp4
 * and "3d" attachments render as generated HTML in the WebView. onCreateView reads all its inputs
 * from the argument bundle.
 */
public class MediaPagerFragment extends Fragment   {

    private ImageView imageView;
    ProgressBar spinner;
    public Activity activity;
    public Context context;
    View view;
    private DisplayMetrics displayMetrics;
    private RelativeLayout mlOverlayFullScreen;
    private RelativeLayout mVideoPlaterLayout;
    private ImageView mImageFullScreen;
    private RelativeLayout mLayoutWebglSupportErr;
    private TextView mTvLinkOpenInBrowser;
    private TextView m3dIntroText;

    String thumbnail, VIDEO_URL;
    /**
     * True only between onResume and onPause. The delayed autoplay in loadWebview checks it, so a
     * page that was swiped away in the meantime does not start playing.
     */
    public Boolean isVisible = false;
    public WebView webView;
    // the video page (WebViewLayoutListener kind 1) reads the host, the video and its poster here
    public Activity parentActivity;
    public String videoUrl;
    public String thumbUrl;
    private LinearLayout imageView_container;
    public ArrayList<Attachments> attachments;
    public String attachmentType;
    SensorManager sensorManager;
    JZVideoPlayer.JZAutoFullscreenListener sensorEventListener;
    public String attachmentUrl;
/**
 * Size used for image decoding and the web page. It starts from the display, is replaced by the
 * host pager's size when the host is a known pager activity, and falls back to the display again
 * if the pager reports 0. heightIndic is the pager indicator's height and stays 0 for other hosts.
 */
int height,width,heightIndic=0;
    private String isFirstVideo="";
    /**
     * Page index taken from the arguments. It is passed to Android.videoClicked and gates the
     * autoplay, which is done only for page 0.
     */
    public int position =0;
    /**
     * Time of the last accepted startActivityOnce call, in elapsedRealtime milliseconds. It starts
     * at 0.
     */
    private long lastStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * From API 28 a WebView data directory can belong to only one process, so any process other
     * than the main package process gets its own suffix. This must run before the first WebView in
     * the process is created, and it needs activity, which onAttach sets.
     */
    public void onCreateWebview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(activity);
            if (!activity.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
    /**
     * Finds this process's name by matching its pid against the running app processes. The result
     * is null when context is null or when no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only for Activity hosts. The rest of the class dereferences it without
        // a check.
        if (context instanceof Activity){
            this.activity =(Activity) context;
        }
        this.context = context;
    }

    /**
     * Opens a screen from this page once: a second tap while the first one is still opening, or a
     * tap after the page left its activity, opens nothing.
     */
    public void startActivityOnce(Intent intent) {
        long now = SystemClock.elapsedRealtime();
        // The clock is monotonic, so wall-clock changes do not affect the check. For example, a
        // tap at 5000 ms starts the screen, and a tap at 5600 ms is dropped because 600 < 1000.
        if (!isAdded() || now - lastStartTime < 1000) {
            return;
        }
        lastStartTime = now;
        startActivity(intent);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_pager_image_new, container, false);
        // A new auto-fullscreen listener is made for each view. onResume registers it and onPause
        // unregisters it, so it receives sensor events only while the page is resumed.
        sensorManager = (SensorManager) getActivity().getSystemService(Activity.SENSOR_SERVICE);
        sensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();
        // Every input comes from these argument keys. attachmentUrl and attachmentType are
        // dereferenced below without null checks, so the creator must always supply ATTACHMENT and
        // attachmentType.
        Bundle bundle = this.getArguments();
            attachmentUrl = bundle.getString("ATTACHMENT");
            thumbnail = bundle.getString("thumb");
            isFirstVideo = bundle.getString("isFirstVideo");
            position=bundle.getInt("position");
            attachments = bundle.getParcelableArrayList("PRODUCT_OBJECT");
            attachmentType = bundle.getString("attachmentType");
                imageView = (ImageView) view.findViewById(R.id.image);
                spinner = (ProgressBar) view.findViewById(R.id.loading);

                // Display size is the default. Reading it needs activity, which onAttach sets only
                // for Activity hosts.
                displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // The pager's own size is used when available, so images fit the visible page and not the
        // whole screen. AddAdvertiseImagePagerActivity exposes its pager and indicator as static
        // fields, so no cast is needed there.
        if(this.activity instanceof ImagePagerActivity){
            height = ((ImagePagerActivity) this.activity).viewPager.getHeight();
            width = ((ImagePagerActivity) this.activity).viewPager.getWidth();
            heightIndic = ((ImagePagerActivity) this.activity).indicator.getHeight();
        }else if(this.activity instanceof AddAdvertiseImagePagerActivity){
            height = AddAdvertiseImagePagerActivity.viewPager.getHeight();
            width = AddAdvertiseImagePagerActivity.viewPager.getWidth();
            heightIndic = AddAdvertiseImagePagerActivity.pagerIndicator.getHeight();
        }

                mTvLinkOpenInBrowser = (TextView) view.findViewById(R.id.tvLinkOpenInBrowser);
                m3dIntroText = (TextView) view.findViewById(R.id.tv3dIntro);
                mVideoPlaterLayout = (RelativeLayout) view.findViewById(R.id.player);
                mLayoutWebglSupportErr = (RelativeLayout) view.findViewById(R.id.layoutWebglSupportErr);
                mlOverlayFullScreen = (RelativeLayout) view.findViewById(R.id.rl_overlay_fullscreen);
                mImageFullScreen = (ImageView) view.findViewById(R.id.iv_fullscreen);
                webView = (WebView) view.findViewById(R.id.webView);
                imageView_container = (LinearLayout) view.findViewById(R.id.imageView_container);
                // The container, player and browser link get click kinds 0, 1 and 2. The overlay
                // gets kind 3 or 4 below, depending on the attachment.
                imageView_container.setOnClickListener(new AttachmentClickListener(this, 0));
                mVideoPlaterLayout.setOnClickListener(new AttachmentClickListener(this, 1));
        mTvLinkOpenInBrowser.setOnClickListener(new AttachmentClickListener(this, 2));

        m3dIntroText.setVisibility(View.GONE);
        mlOverlayFullScreen.setVisibility(View.GONE);

            // Text after the last dot, compared case-sensitively. For example, "/x/clip.mp4" gives
            // "mp4" but "clip.MP4" does not match. A path with no dot yields the whole string.
            String types = attachmentUrl.substring(attachmentUrl.lastIndexOf(".") + 1, attachmentUrl.length());
        if (!types.equals("mp4") && !attachmentType.equalsIgnoreCase("3d")) {

            // A pager that has not been laid out yet reports 0, so the display size is used
            // instead to keep resize() valid.
            if(height<=0||width<=0){
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;}
            // Any URL starting with "http", including https, counts as online; everything else is
            // treated as a local file path.
            if (itsOnlineImage(attachmentUrl)) {
                // The spinner stays up until one of the callbacks below hides it. resize with
                // onlyScaleDown and centerInside shrinks a large image to fit width by height but
                // never enlarges a smaller one.
                spinner.setVisibility(View.VISIBLE);
                // Try the cached copy first, fall back to the network on failure
                Picasso.get()
                        .load(attachmentUrl)
                        .resize(width, height)
                        .onlyScaleDown()
                        .centerInside()
                        .networkPolicy(NetworkPolicy.OFFLINE).noFade().into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Second attempt with the default network policy, so it may download.
                        // Either outcome hides the spinner.
                        Picasso.get()
                                .load(attachmentUrl)
                                .resize(width, height)
                                .onlyScaleDown()
                                .centerInside().noFade().into(imageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                spinner.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                spinner.setVisibility(View.GONE);
                            }
                        });

                    }
                });
            } else {
                // Local paths are decoded down-sampled to about 1000 by 1000. A missing file
                // leaves the image view empty, with no error shown.
                File imgFile = new File(attachmentUrl);
                if (imgFile.exists()) {
                    Bitmap myBitmap = MediaUtils.decodeSampledBitmap(1000, 1000, imgFile.getAbsolutePath());
                    imageView.setImageBitmap(myBitmap);
                }
            }
        } else {
            // The 3d type is checked first, so a 3d attachment whose URL ends in .mp4 still gets
            // the 3D overlay kind.
            if(attachmentType.equalsIgnoreCase("3d")) {
                mlOverlayFullScreen.setOnClickListener(new AttachmentClickListener(this, 3));

            }else if(types.equals("mp4")){
                mlOverlayFullScreen.setOnClickListener(new AttachmentClickListener(this, 4));
            }
            imageView.setVisibility(View.GONE);
            mVideoPlaterLayout.setVisibility(View.VISIBLE);

            // JavaScript is needed both for the page's own script and for the playVideo/pauseVideo
            // calls made through loadUrl.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            webView.getSettings().setBuiltInZoomControls(false);
            // Initial scale 1 together with overview mode and a wide viewport lets the generated
            // page size itself to the view width.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setFocusable(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setFocusableInTouchMode(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // The generated pages call Android.videoClicked, Android.videoEnded,
            // Android.webGlSupported and Android.removeIntro3d on this object.
            webView.addJavascriptInterface(new VideoWebBridge(this, this.activity), "Android");
            // Lets the page load http media or iframes even if the page itself is https.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // Turned off so playback started from javascript:playVideo() does not need a tap
            // inside the page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            // The WebView is used only for http attachmentUrl that have an http thumbnail, or for
            // http "3d" ones. The first clause runs first, so thumbnail must be non-null whenever
            // the attachment contains "http".
            if ((attachmentUrl.contains("http") && thumbnail.contains("http"))||(attachmentUrl.contains("http") && attachmentType.equalsIgnoreCase("3d"))) {
                webView.setVisibility(View.VISIBLE);
                VIDEO_URL = attachmentUrl;
                parentActivity = activity;
                videoUrl = VIDEO_URL;
                thumbUrl = thumbnail;

                // Load the page once the web view has been laid out: a video's player page comes
                // from WebViewLayoutListener, a 3d tour's from loadWebview
                if (!attachmentType.equalsIgnoreCase("3d")) {
                    // Kind 1 reads parentActivity, videoUrl and thumbUrl, which were set just
                    // above, so those assignments must come first.
                    webView.getViewTreeObserver().addOnGlobalLayoutListener(new WebViewLayoutListener(this, 1));
                } else
                webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the 3D page is loaded only on the
                        // first layout pass and not on every later one.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            //noinspection deprecation
                            webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        loadWebview(heightIndic);
                    }
                });

            }else{
                webView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Posts to the calling thread's looper with no delay, so the visibility change runs after the
     * current message has finished.
     */
    private void show3dIntroText(boolean show) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(show)
                    m3dIntroText.setVisibility(View.VISIBLE);
                else
                    m3dIntroText.setVisibility(View.GONE);
            }
        }, 0);

    }

    @Override
    public void onPause() {
        Log.d("pagerfragment", position + " onpause");
        // isVisible is cleared before pausing, so a pending autoplay from loadWebview will not
        // restart the video.
        isVisible = false;
        pauseVideo();
        // Unregistering here matches the registration in onResume, so the sensor does not keep
        // delivering events after the page leaves the screen.
        sensorManager.unregisterListener(sensorEventListener);
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("pagerfragment", position + " onResume");

        isVisible = true;
        playVideo();
        // Accelerometer readings at normal rate feed the JZ auto-fullscreen listener while the
        // page is resumed.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the JZ media player when the fragment is destroyed, separately from the
        // releaseAllVideos call in onPause.
        JZMediaManager.instance().releaseMediaPlayer();
    }

    /**
     * Remote mp4 pages are paused through the page's own pauseVideo(); other mp4 attachmentUrl
     * release the JZ players. Any exception is logged and swallowed.
     */
    public void pauseVideo() {
        try {
            // Same extension rule as onCreateView. Any exception, such as one from a null
            // thumbnail, is caught below.
            String types = attachmentUrl.substring(attachmentUrl.lastIndexOf(".") + 1, attachmentUrl.length());
            if (types.equals("mp4")) {
                Log.d("videoplay", "playvideo");
                // Matches the first clause of the WebView test in onCreateView, so only pages
                // whose video page was set up get the script call.
                if ((attachmentUrl.contains("http") && thumbnail.contains("http"))) {
                    webView
                            .loadUrl("javascript:pauseVideo();");
                }else{
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playVideo() {
        try {
            // Only remote mp4 pages with an http thumbnail are started; 3D pages and local files
            // are left as they are.
            String types = attachmentUrl.substring(attachmentUrl.lastIndexOf(".") + 1, attachmentUrl.length());
            if (types.equals("mp4")) {
                Log.d("videoplay", "playvideo");
                if ((attachmentUrl.contains("http") && thumbnail.contains("http"))) {
                    webView
                            .loadUrl("javascript:playVideo();");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean itsOnlineImage(String imageUri) {
        String types = imageUri.substring(0, 4);
        if (types.equals("http")) {
            return true;
        } else {
            return false;
        }
    }


    public void loadWebview(int heightIndic) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Height comes from SharedData, not from the fields computed in onCreateView; the
        // heightIndic argument is not read here.
        int fullScreenH = SharedData.getImageViewerImageHeight(activity);

        // Converts pixels to CSS pixels using the display density. For example, 1200 px at density
        // 3.0 gives 400.
        int heightDp = (int) (fullScreenH / activity.getResources().getDisplayMetrics().density);

        // Video page: a black box of the computed height with the video centred and limited to
        // that height. A tap pauses the video and reports this page's position, and the end of
        // playback calls Android.videoEnded.
        String attachmentHtml="\n" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "\n" +
                "#video-wrap {\n" +
                "    width: 100%;\n" +
                "    height: "+heightDp+"px;\n" +
                "    overflow: hidden;\n" +
                "\tbackground:black;\n" +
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
                "    max-height: "+heightDp+"px;\n" +
                "  \n" +
                "}\n" +
                "video::-webkit-media-controls-fullscreen-button {\n" +
                "    display: none;\n" +
                "}</style>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "<meta name=\"viewport\" content=\"target-densitydpi=high-dpi\" />\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1\"/>\n" +
                "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio:1.5)\" href=\"hdpi.css\" />\n" +
                "</head>\n" +
                "<body style=\"margin:0px\">\n" +
                "\n" +
                "<div id=\"video-wrap\" onclick=\"webviewClicked();\">\n" +
                "    <video id=\"myVideo\" preload=\"auto\" autobuffer controls controlsList=\"nodownload\" poster=\""+htmlAttribute(thumbnail)+"\">\n" +
                "        <source type=\"video/mp4\" src=\""+htmlAttribute(VIDEO_URL)+"\">\n" +
                "    </video>\n" +
                "</div>\n" +
                "<script language=\"javascript\">\n" +
                "\n" +
                "var vid = document.getElementById(\"myVideo\");\n" +
                "   function webviewClicked()\n" +
                "   {\n" +
                "      vid.pause(); \n" +
                "      Android.videoClicked("+position+");\n" +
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
       // The 3D page puts the escaped URL in a full-width iframe of the same height. On load it
       // tests for WebGL 2 and reports the result. Once focus moves into the iframe, which blurs
       // the window, it calls Android.removeIntro3d.
       String matterportUtl = htmlAttribute(attachmentUrl);
       String matterportHtml="\n" +
               "<!DOCTYPE html>\n" +
               "<html>\n" +
               "<head>\n" +
               "<meta charset=\"UTF-8\">\n" +
               "<meta name=\"viewport\" content=\"target-densitydpi=high-dpi\" />\n" +
               "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
               "<meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1\"/>\n" +
               "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio:1.5)\" href=\"hdpi.css\" />\n" +
               "</head>\n" +
               "<body style=\"margin:0px\">\n" +
               "\n" +
               "\n" +
               "<iframe id=\"iframe\" width=100% height="+heightDp+" src=\""+matterportUtl+"&brand=0&title=2&play=1&brand=0&mls=2\" frameborder=\"0\" allowfullscreen allow=\"vr\"></iframe><script language=\"javascript\">\n" +
               "window.onload = function(){\n" +
               "const gl = document.createElement('canvas').getContext('webgl2');\n" +
               "if (!gl) {\n" +
               "  Android.webGlSupported(false);\n" +
               "} else {\n" +
               "  Android.webGlSupported(true);\n" +
               "}};" +
               "focus();\n" +
               "var listener = addEventListener('blur', function() {\n" +
                    "\tif(document.activeElement === document.getElementById('iframe')) {\n" +
               "Android.removeIntro3d();}\n" +
               "    removeEventListener(listener);\n" +
               "});"+
               "</script>" +
               "</body>\n" +
               "</html>";
       // Both pages are built, and attachmentType alone picks which one is loaded.
       String html =attachmentType.equalsIgnoreCase("3d")? matterportHtml: attachmentHtml;
        // Every navigation is loaded inside this same WebView. The String overload serves older
        // platforms and the WebResourceRequest overload serves newer ones.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
                view.loadUrl(url.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.setBackgroundColor(Color.TRANSPARENT);
                spinner.setVisibility(View.VISIBLE);
            }

            // The full-screen overlay is shown only after the page has finished loading, so it is
            // not tappable earlier.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                spinner.setVisibility(View.GONE);
                mlOverlayFullScreen.setVisibility(View.VISIBLE);
            }
        });

        // The page is given as a string with a null base URL and a null history URL, so its media
        // and iframe URLs must be absolute.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // Only the first page autoplays, 2 seconds after loading starts and only if it is still
        // visible. playVideo ignores anything that is not a remote mp4.
        if(position == 0){
            new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisible)
                    playVideo();
            }
        }, 2000);}



    }
    /**
     * Null becomes an empty attribute. Quotes, < > and & are escaped so a value cannot end the
     * attribute, e.g. "a&b" becomes "a&amp;b".
     */
    private static String htmlAttribute(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * The 3D page's answer whether WebGL 2 works (VideoWebBridge posts it to the UI thread):
     * without it the error layout replaces the page, with it the full-screen overlay and the intro
     * text show.
     */
    public void showWebGlSupport(boolean value) {
        if (!value) {
            mLayoutWebglSupportErr.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            mLayoutWebglSupportErr.setVisibility(View.GONE);
            mlOverlayFullScreen.setVisibility(View.VISIBLE);
            show3dIntroText(true);
        }
    }
public int dpToPx(int dp) {
    // Scales by the physical horizontal dpi over 160, not by the density bucket. For example, xdpi
    // 320 turns 10 dp into 20 px.
    return Math.round(dp*(getContext().getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
}
    public int pxToDp(int px) {
        // Inverse of dpToPx with the same xdpi factor, rounded. For example, 20 px at xdpi 320
        // gives 10.
        return Math.round(px/(getContext().getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
    }



}
