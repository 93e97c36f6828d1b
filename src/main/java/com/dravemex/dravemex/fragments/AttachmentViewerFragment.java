/*
 * Shows one attachment on a pager page, choosing a 3D preview, a video or a still image from the
 * ATTACHMENT, thumb and attachmentType arguments. onAttach stores the host activity, and
 * onCreateView reads the arguments, measures against the pager and builds the matching views.
 * onResume and onPause then start and stop playback, the accelerometer listener and the
 * stopVideoPlay receiver as a pair, relying on the URL and view fields that onCreateView filled.
 * Remote videos play in a JavaScript-enabled WebView, and local ones play in the JZ video player.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.click.SwitchClickListener;
import app.media.MediaUtils;
import app.monitor.EventReceiver;
import cn.jzvd.JZVideoPlayerStandard;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AddAdvertiseImagePagerActivity;
import com.dravemex.dravemex.activities.WebChromeClientImpl;
import com.dravemex.dravemex.activities.ImagePagerActivity;
import com.dravemex.utils.AppUtility;
import com.eltavik.ecomm.other.TouchImageView;

import player.AdsManager;
import player.ApiConfig;
import player.MotionSensorListener;

import java.io.File;
import java.util.LinkedHashMap;

public class AttachmentViewerFragment extends Fragment {

    public String attachmentUrl;
    public String attachmentType;
    public String thumbUrl;
    public Activity activity;
    public WebView webView;
    public View rootView;
    public ProgressBar progressBar;
    public JZVideoPlayerStandard videoPlayer;
    public SensorManager sensorManager;
    public MotionSensorListener sensorListener;
    public LinearLayout overlayLayout;
    public ImageView imageView;
    /**
     * Start at 0 and are set in onCreateView, first from display pixels and then from the pager's
     * view size; imageHeight stays 0 unless the host is one of the two pager activities.
     */
    public int screenHeight = 0;
    public int screenWidth = 0;
    public int imageHeight = 0;
    public String videoUrl;

    // Receives the "stopVideoPlay" broadcast while the fragment is resumed
    public final EventReceiver stopVideoReceiver = new EventReceiver(this, 11);

    /**
     * Pauses whichever player an mp4 attachment uses: remote ones, where both URLs contain http,
     * get a pauseVideo() call into the page's JavaScript, and local ones have every JZ player
     * released. Any exception, such as one from a null thumbUrl, is only logged.
     */
    public final void pauseVideo3() {
        try {
            // Extension test on the text after the last dot: clip.MP4 gives MP4, which matches
            // ignoring case, while a.mp4?x=1 gives mp4?x=1, which does not; with no dot,
            // lastIndexOf returns -1 and the whole URL is compared.
            if (attachmentUrl.substring(attachmentUrl.lastIndexOf(".") + 1).equalsIgnoreCase("mp4")) {
                if (attachmentUrl.contains("http") && thumbUrl.contains("http")) {
                    webView.loadUrl("javascript:pauseVideo();");
                } else {
                    ApiConfig.releaseAllVideos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; otherwise activity stays null and the receiver steps
        // in onResume and onPause are skipped.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attacment_viewer, container, false);

        sensorManager = (SensorManager) getActivity().getSystemService(Activity.SENSOR_SERVICE);
        sensorListener = new MotionSensorListener();

        // Arguments are required, because a fragment created without them fails on the first
        // getString.
        Bundle bundle = getArguments();
        attachmentUrl = bundle.getString("ATTACHMENT");
        thumbUrl = bundle.getString("thumb");
        attachmentType = bundle.getString("attachmentType");

        TouchImageView img = rootView.findViewById(R.id.image);
        progressBar = rootView.findViewById(R.id.progressBar);
        RelativeLayout videoLayout = rootView.findViewById(R.id.videoLayout);
        overlayLayout = rootView.findViewById(R.id.overlayLayout);
        overlayLayout.setVisibility(View.GONE);
        imageView = rootView.findViewById(R.id.imageView);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // Inside a pager the usable area is the ViewPager rather than the display, but getHeight
        // stays 0 until that pager is laid out; the 3D and image branches below fall back to
        // display metrics in that case.
        if (activity instanceof ImagePagerActivity) {
            screenHeight = ((ImagePagerActivity) activity).viewPager.getHeight();
            screenWidth = ((ImagePagerActivity) activity).viewPager.getWidth();
            imageHeight = ((ImagePagerActivity) activity).indicator.getHeight();
        } else if (activity instanceof AddAdvertiseImagePagerActivity) {
            screenHeight = AddAdvertiseImagePagerActivity.viewPager.getHeight();
            screenWidth = AddAdvertiseImagePagerActivity.viewPager.getWidth();
            imageHeight = AddAdvertiseImagePagerActivity.pagerIndicator.getHeight();
        }

        overlayLayout.setOnClickListener(new SwitchClickListener(this, 15));

        // 3D attachments show a preview image under a clickable overlay in place of the zoomable
        // image.
        if (attachmentType != null && attachmentType.equalsIgnoreCase("3d")) {
            overlayLayout.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (screenHeight <= 0 || screenWidth <= 0) {
                screenHeight = metrics.heightPixels;
                screenWidth = metrics.widthPixels;
            }
            String text = "";
            // Guards substring(0, 4), which would throw on shorter strings; https URLs pass the
            // http test too, because their first four characters are http.
            if (attachmentUrl.length() > 3) {
                text = attachmentUrl.substring(0, 4);
            }
            if (text.equals("http")) {
                progressBar.setVisibility(View.VISIBLE);
                // Matterport URLs take their preview from thumbUrl, and other 3D URLs are loaded
                // as the image itself; a 3D URL not starting with http loads nothing.
                if (attachmentUrl.contains("matterport")) {
                    AppUtility.loadImage(thumbUrl, imageView, progressBar);
                } else {
                    AppUtility.loadImage(attachmentUrl, imageView, progressBar);
                }
            }
        } else {
            if (attachmentUrl != null) {
                if (attachmentUrl.substring(attachmentUrl.lastIndexOf(".") + 1, attachmentUrl.length()).equalsIgnoreCase("mp4")) {

                    img.setVisibility(View.GONE);

                    videoLayout.setVisibility(View.VISIBLE);

                    webView = rootView.findViewById(R.id.webView);

                    videoPlayer = rootView.findViewById(R.id.videoPlayer);
                    // The player takes its sources as a map; only the default entry is used
                    LinkedHashMap<String, String> urlMap = new LinkedHashMap<>();
                    urlMap.put("URL_KEY_DEFAULT", attachmentUrl);
                    videoPlayer.setUp(new Object[]{urlMap}, 0, 0, new Object[]{"video"});
                    // The settings enable JavaScript, DOM storage and playback without a user
                    // gesture. Overview mode, wide viewport and initial scale 1 fit the page to
                    // the view width.
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    webView.setWebChromeClient(new WebChromeClient());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webView.getSettings().setBuiltInZoomControls(false);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    webView.setInitialScale(1);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setUseWideViewPort(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.setFocusable(false);
                    webView.setWebChromeClient(new WebChromeClientImpl(3));
                    webView.setFocusableInTouchMode(false);
                    // Page scripts reach VideoCallJsBridge as the global object named Android.
                    webView.addJavascriptInterface(new VideoCallJsBridge(this), "Android");
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                    // A URL containing http anywhere takes the WebView path, and any other value
                    // is treated as a local file path for the JZ player.
                    if (attachmentUrl.contains("http")) {
                        webView.setVisibility(View.VISIBLE);
                        videoPlayer.setVisibility(View.GONE);

                        videoUrl = attachmentUrl;

                        webView.getViewTreeObserver().addOnGlobalLayoutListener(new WebViewLayoutListener(this, 0));
                    } else {
                        webView.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.VISIBLE);

                        Bitmap bmThumbnail;
                        // createVideoThumbnail reads the local file and returns null when it
                        // cannot, which leaves the thumb view empty.
                        bmThumbnail = ThumbnailUtils.createVideoThumbnail(attachmentUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                        videoPlayer.thumbImageView.setImageBitmap(bmThumbnail);
                    }

                } else {
                    if (screenHeight <= 0 || screenWidth <= 0) {
                        screenHeight = metrics.heightPixels;
                        screenWidth = metrics.widthPixels;
                    }
                    if (!TextUtils.isEmpty(attachmentUrl)) {
                        String text = "";
                        if (attachmentUrl.length() > 3) {
                            text = attachmentUrl.substring(0, 4);
                        }
                        if (text.equals("http")) {
                            progressBar.setVisibility(View.VISIBLE);
                            AppUtility.loadImage(attachmentUrl, img, progressBar);
                        } else {
                            // Non-http values are treated as local paths, and a missing file
                            // leaves the image empty without any message.
                            File file = new File(attachmentUrl);
                            if (file.exists()) {
                                Bitmap myBitmap = MediaUtils.decodeSampledBitmap(1000, 1000, file.getAbsolutePath());
                                img.setImageBitmap(myBitmap);
                            }
                        }
                    }
                }
            }
        }

        return rootView;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The shared AdsManager instance is released only when this page is destroyed, not on
        // every pause.
        AdsManager.getInstance().release();
    }

    @Override
    public final void onPause() {
        super.onPause();

        pauseVideo3();

        sensorManager.unregisterListener(sensorListener);
        if (activity != null) {
            activity.unregisterReceiver(stopVideoReceiver);
        }
        // Runs after pauseVideo3, so JZ players are released on every pause, whether the video is
        // remote or local.
        ApiConfig.releaseAllVideos();
    }

    @Override
    public final void onResume() {
        super.onResume();

        try {
            if (attachmentUrl.substring(attachmentUrl.lastIndexOf(".") + 1, attachmentUrl.length()).equalsIgnoreCase("mp4")) {

                // Remote playback, where both URLs contain http, is deferred by 2000 ms through a
                // Handler on this thread, while local videos start at once. Non-mp4 attachments
                // skip both branches.
                if (attachmentUrl.contains("http") && thumbUrl.contains("http")) {
                    new Handler().postDelayed(new DelayedRunnable(this, 4), 2000);
                } else {
                    videoPlayer.startVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The accelerometer feeds sensorListener at SENSOR_DELAY_NORMAL only between resume and
        // pause.
        final Sensor motionSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, motionSensor, SensorManager.SENSOR_DELAY_NORMAL);
        try {
            // The receiver is registered whenever an activity is attached, matching the guard in
            // onPause that unregisters it.
            if (activity == null)
                return;

            IntentFilter filter=new IntentFilter("stopVideoPlay");
            // From API 33, registerReceiver takes an export flag, and RECEIVER_EXPORTED lets
            // broadcasts from outside the app reach this receiver as well.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
             activity.registerReceiver(stopVideoReceiver, filter,Context.RECEIVER_EXPORTED);
            }
            else{
                activity.registerReceiver(stopVideoReceiver, filter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
