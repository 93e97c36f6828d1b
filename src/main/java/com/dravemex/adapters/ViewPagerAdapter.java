/*
 * Shows a product's media as swipeable pages: each attachment becomes a page whose image is loaded
 * with Picasso, and a video attachment also gets a WebView playing an HTML5 video built in
 * loadWebview. Each of the three constructors ends with an attachment list and a product. In an
 * Arabic locale the list is reversed in place, which also reorders the list the caller handed in.
 * Tapping a page, or the video area through the JavaScript bridge named Android, starts
 * ImagePagerActivity with the attachments, the product's image URLs and the tapped position.
 * instantiateItem writes VIDEO_URL just before loadWebview reads it.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltavik.ecomm.other.HorizontalSlideWebView;
import com.dravemex.models.Attachments;
import com.dravemex.models.Product;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.activities.ImagePagerActivity;
import com.dravemex.dravemex.activities.ProductDetailsActivity;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ViewPagerAdapter extends PagerAdapter {
    // Context object
    private Activity context;
    // Array of images
    private List<String> imagesUrl;
    /**
     * Source of every page: getCount returns its size and instantiateItem reads the entry at the
     * page index.
     */
    private List<Attachments> attachmentsList;
    /**
     * Supplies the image URL list put into the intent for ImagePagerActivity on a tap.
     */
    private Product product_Obj;

    /**
     * Either "autoplay" or empty, and inserted verbatim into every video tag this adapter builds.
     * When the first attachment is a video, every video page autoplays, not only the first.
     */
    private String isFirstVideo = "";
    /**
     * Last page the ViewPager marked primary, returned by getCurrentView; null until
     * setPrimaryItem first runs.
     */
    private View mCurrentView;

    private boolean showVideo = false;

    /**
     * Overwritten for each instantiated page: the thumbnail for a video, the full URL for an
     * image, and then handed to Picasso.
     */
    private String attach_url = "";
    /**
     * Set from the current video attachment right before loadWebview, which reads it for the
     * source tag.
     */
    String VIDEO_URL;
    int heightImg, widthImg;

    /**
     * Reverses the caller's list in place in an Arabic locale. get(0) needs at least one
     * attachment; an empty list throws IndexOutOfBoundsException.
     */
    public ViewPagerAdapter(ProductDetailsActivity context, List<Attachments> attachmentsList, Product pro_obj) {
        this.context = context;
        this.attachmentsList = attachmentsList;
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(this.attachmentsList);
        }
        this.product_Obj = pro_obj;
        // The type check here ignores case, unlike the exact "video" match in instantiateItem.
        isFirstVideo = attachmentsList.get(0).getAttachmentType().equalsIgnoreCase("video") ? "autoplay" : "";
    }

    /**
     * Builds image-only pages from plain URLs, so isFirstVideo stays empty and nothing autoplays.
     * The caller's list is reversed in place in Arabic and also becomes the product's image URL
     * list.
     */
    public ViewPagerAdapter(Activity context, List<String> list_url) {
        this.context = context;
        this.imagesUrl = list_url;
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(this.imagesUrl);
        }
        // Each address becomes an image page, and the product holds the addresses that a tapped
        // page passes on.
        this.attachmentsList = new ArrayList<>();
        for (String url : imagesUrl) {
            attachmentsList.add(new Attachments("image", url, url));
        }
        this.product_Obj = new Product();
        product_Obj.setImageUrls(imagesUrl);
    }

    /**
     * Takes the attachments from the product; like the first constructor it needs a non-empty list
     * and reverses it in Arabic.
     */
    public ViewPagerAdapter(Activity context, Product pro_obj) {
        this.context = context;
        this.attachmentsList = pro_obj.getProductAttachments();
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(this.attachmentsList);
        }

        this.product_Obj = pro_obj;
        isFirstVideo = attachmentsList.get(0).getAttachmentType().equalsIgnoreCase("video") ? "autoplay" : "";
    }

    /**
     * ViewPager calls this with the page it treats as current; the view is kept for
     * getCurrentView.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public int getCount() {
        return attachmentsList.size();
    }

    @Override
    public Object instantiateItem(View container, final int pos) {
        LayoutInflater inflater = context.getLayoutInflater();
        final ViewHolder holder = new ViewHolder();
        View viewLayout = inflater.inflate(R.layout.pager_item, null);
        holder.imageLayout = (LinearLayout) viewLayout.findViewById(R.id.imageView_container);
        // Container height equals screen width, giving a square page: if the call returns 1080,
        // the container is 1080 tall.
        int f_h = SharedData.getScreenWidth(context);
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, f_h);
        parms.gravity = Gravity.CENTER;
        holder.imageLayout.setLayoutParams(parms);
        holder.image = (ImageView) viewLayout.findViewById(R.id.imageView1);
        holder.spinner = (ProgressBar) viewLayout.findViewById(R.id.loading);
        holder.play_btn = (Button) viewLayout.findViewById(R.id.play_video_btn);
        // pos is captured per page, so the viewer opens at this page's index; a copy of the
        // attachments goes into the intent as parcelables.
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ImagePagerActivity.class);
                i.putParcelableArrayListExtra("PRODUCT_OBJECT", new ArrayList<>(attachmentsList));
                i.putStringArrayListExtra("IMAGES", (ArrayList<String>) product_Obj.getImageUrls());
                i.putExtra("POSITION", pos);
                context.startActivity(i);
            }
        });


        // Runs playVideo inside the page's HTML. holder.webView is read at click time, so the
        // listener can be attached before webView is assigned below.
        holder.play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.webView.loadUrl("javascript:playVideo();");
            }
        });

        // This WebView setup runs for every page, image or video, so each page carries a
        // configured WebView with the Android bridge.
        holder.webView = (HorizontalSlideWebView) viewLayout.findViewById(R.id.webView);
        holder.webView.setTag(123);
        holder.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        holder.webView.setWebChromeClient(new WebChromeClient());
        holder.webView.getSettings().setJavaScriptEnabled(true);
        holder.webView.setHorizontalScrollBarEnabled(false);
        holder.webView.setVerticalScrollBarEnabled(false);
        holder.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Bind the "Android" object in the JavaScript.
        holder.webView.addJavascriptInterface(new MyJavaScriptInterface(context), "Android");
        holder.webView.getSettings().setBuiltInZoomControls(false);

        holder.webView.getSettings().setAppCacheEnabled(true);
        holder.webView.setInitialScale(1);
        holder.webView.getSettings().setLoadWithOverviewMode(false);
        holder.webView.getSettings().setUseWideViewPort(true);

        // Exact, case-sensitive match: a type such as "Video" takes the image branch here, even
        // though the constructors' autoplay check accepts it.
        if ((attachmentsList.get(pos).getAttachmentType().equals("video"))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets the autoplay attribute start playback without a touch; the setting exists
                // from API 17 (JELLY_BEAN_MR1).
                holder.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            holder.play_btn.setVisibility(View.GONE);
            holder.webView.setVisibility(View.VISIBLE);
            // For a video, Picasso below shows the thumbnail in the ImageView, and the same
            // thumbnail becomes the video poster.
            attach_url = attachmentsList.get(pos).getAttachmentThumb();
            Log.e("addedit_thumb2", attach_url);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            heightImg = displayMetrics.heightPixels;
            widthImg = displayMetrics.widthPixels;
            VIDEO_URL = attachmentsList.get(pos).getAttachmentUrl();
            loadWebview(holder, pos, attach_url);
        } else {
            attach_url = attachmentsList.get(pos).getAttachmentUrl();
            Log.e("addedit_thumb3", attach_url);
        }

        // Stays visible until Picasso reports success or failure. Both paths hide it, so a broken
        // URL does not leave it spinning. For video pages the WebView client also toggles this
        // same spinner.
        holder.spinner.setVisibility(View.VISIBLE);

        Picasso.get().load(attach_url).noFade().into(holder.image, new Callback() {
            @Override
            public void onSuccess() {
                holder.spinner.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                holder.spinner.setVisibility(View.GONE);
            }
        });

        ((ViewPager) container).addView(viewLayout, 0);

        // The returned view is the page key; isViewFromObject compares against it by identity.
        return viewLayout;
    }

    /**
     * Holds the view references that the listeners and callbacks of one instantiateItem call
     * capture; a new holder is made for every page, never recycled.
     */
    public static class ViewHolder {
        ImageView image;
        LinearLayout imageLayout;
        Button play_btn;
        protected HorizontalSlideWebView webView;
        ProgressBar spinner;
    }

    public class MyJavaScriptInterface {

        Activity activity;

        MyJavaScriptInterface(Activity a1) {
            activity = a1;
        }

        @JavascriptInterface
        public void videoClicked(int pos) {
            Intent i = new Intent(context, ImagePagerActivity.class);
            i.putParcelableArrayListExtra("PRODUCT_OBJECT", new ArrayList<>(attachmentsList));
            i.putStringArrayListExtra("IMAGES", (ArrayList<String>) product_Obj.getImageUrls());
            i.putExtra("POSITION", pos);
            context.startActivity(i);
        }

        @JavascriptInterface
        public void videoEnded() {
        }

    }

    /**
     * Detaches the page view when the pager discards that page.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    /**
     * Builds a complete HTML document as a string and loads it directly. thumb_url becomes the
     * poster, VIDEO_URL the mp4 source, and pos the argument to Android.videoClicked.
     */
    public void loadWebview(ViewHolder holder, int pos, String thumb_url) {
        holder.webView.setBackgroundColor(Color.TRANSPARENT);

        // Viewer height converted from pixels to CSS pixels
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // E.g. a viewer height of 900 pixels at density 3.0 gives 300, used as the CSS height and
        // max-height of the video box.
        int width = (int) (SharedData.getImageViewerImageHeight(context) / displayMetrics.density);

        // A click on the wrapper pauses the video and passes the tap to the native viewer through
        // the bridge.
        String videoHtml = "\n" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "\n" +
                "#video-wrap {\n" +
                "    width: 100%;\n" +
                "    height: " + width + "px;\n" +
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
                "    max-height: " + width + "px;\n" +
                "  \n" +
                "}\n" +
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
                "    <video id=\"myVideo\" preload=\"auto\" " + isFirstVideo + " autobuffer controls controlsList=\"nodownload\" poster=\"" + htmlAttribute(thumb_url) + "\">\n" +
                "        <source type=\"video/mp4\" src=\"" + htmlAttribute(VIDEO_URL) + "\">\n" +
                "    </video>\n" +
                "</div>\n" +
                "<script language=\"javascript\">\n" +
                "\n" +
                "var vid = document.getElementById(\"myVideo\");\n" +
                "   function webviewClicked()\n" +
                "   {\n" +
                "      vid.pause(); \n" +
                "      Android.videoClicked(" + pos + ");\n" +
                "   }\n" +
                "   function playVideo()\n" +
                "   {\n" +
                "      vid.play();\n" +
                "   }\n" +
                "   function stopVideo()\n" +
                "   {\n" +
                "      vid.stop();\n" +
                "   }\n" +
                "vid.onended = function() {\n" +
                "    Android.videoEnded();" +
                "};\n" +
                "\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>";

        // A new client per load: it shows the spinner when the HTML starts loading and hides it
        // when loading finishes.
        holder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                holder.webView.setBackgroundColor(Color.TRANSPARENT);
                holder.spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                holder.spinner.setVisibility(View.GONE);
            }

        });

        // Null base and history URLs; the page content comes entirely from the string, not from
        // the network.
        holder.webView.loadDataWithBaseURL(null, videoHtml, "text/html", "UTF-8", null);
    }

    /**
     * Escapes quotes, angle brackets and ampersands so a URL stays inside its attribute.
     * String.valueOf turns null into the text "null" instead of throwing.
     */
    private static String htmlAttribute(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Divides by xdpi over DENSITY_DEFAULT (160) and rounds: with xdpi 480 the factor is 3, so 300
     * px returns 100.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * POSITION_NONE marks every existing page stale, so notifyDataSetChanged destroys and rebuilds
     * all pages.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Returning null means the pager saves no adapter state.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
