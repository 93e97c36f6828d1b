/*
 * Fetches a list of write-on-image items from "/get-default-images" and shows them in a
 * three-column grid; tapping one loads its bitmap with ImageLoader and starts
 * WriteTextOnImageActivity with that item's character limit. When that activity returns RESULT_OK
 * with a "typed_text" extra, the text is drawn on the loaded bitmap at the item's position, colour
 * and font size, saved to app-private storage, and the file path is returned to the caller in the
 * "ImagePath" extra before this screen finishes. choosedImage and choosedWriteOnImageCategory are
 * set in onItemClick and read only after the text screen replies, so they carry the choice across
 * that round trip.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ImageAdapter;
import com.dravemex.models.WriteOnImageCategory;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.widgets.RtlGridLayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageGridActivity extends Activity implements ImageAdapter.ItemClickListner {

    private ProgressBar progressBar_of_view;
    /**
     * Static, so it outlives the activity instance; onDestroy clears it only when it still points
     * to this instance's grid.
     */
    public static RecyclerView categoryGrid;
    private RtlGridLayoutManager staggeredGridLayoutManager;

    /**
     * Null until the first successful response; the grid gets no adapter, and so no items to tap,
     * until onSuccess fills it.
     */
    private ArrayList<WriteOnImageCategory> writeOnImageCategory;
    DisplayImageOptions options;
    private ImageView back_btn;
    private TextView tv_title_text;
    ProgressDialog dialog_load_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.ac_image_grid);
        initialize();
        requestDataFromWeb();
    }

    /**
     * Skips the request and shows a toast when offline; if reading the stored user throws, the
     * exception is swallowed and the request still goes out with whatever was added, for example
     * an empty parameter list when the first lookup fails.
     */
    private void requestDataFromWeb() {
        if (AppUtility.isInternetConnected()) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            try {
                param.add(new BasicNameValuePair("userCountry", UserHelper.getStoredUser().getUserCountryCode()));
                param.add(new BasicNameValuePair("userNumber", UserHelper.getStoredUser().getUserNumber()));

            } catch (Exception e) {

            }
            AppRestClient.getOkHttp(this, "/get-default-images", param, WriteOnImages);


        } else {
            Toast.makeText(ImageGridActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }

    }

    private void initialize() {

        dialog_load_image = new ProgressDialog(this);
        dialog_load_image.setCancelable(true);

        progressBar_of_view = findViewById(R.id.progressBar_of_view);
        categoryGrid = findViewById(R.id.gridview);
        staggeredGridLayoutManager = new RtlGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        categoryGrid.setLayoutManager(staggeredGridLayoutManager);
        tv_title_text = findViewById(com.lorlerex.R.id.tv_title_text);
        tv_title_text.setVisibility(View.GONE);
        back_btn = findViewById(com.lorlerex.R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Logs the first item's URL, when there is one, before the adapter is set.
     */
    private void eventsListners() {
        if (!writeOnImageCategory.isEmpty())
            System.out.println("image-" + writeOnImageCategory.get(0).getImageUrl());
        ImageAdapter imageAdapter = new ImageAdapter(ImageGridActivity.this, writeOnImageCategory);
        categoryGrid.setAdapter(imageAdapter);
    }


    /**
     * Writes into the app-private "DraveMex" directory, using the current time in milliseconds to
     * make each name unique. Returns "" on any failure, including a null bitmap.
     */
    private String saveImage(Bitmap image) {
        String savedImagePath = "";
        // getDir creates the directory when missing and places it in app-private internal storage,
        // so writing there needs no storage permission.
        File directory = getDir("DraveMex", MODE_PRIVATE);

        File imageFile = null;
        try {
            long timestamp = System.currentTimeMillis();
            // Create a media file name
            imageFile = new File(directory, "DraveMexImages" + timestamp + ".png");
            try (FileOutputStream os = new FileOutputStream(imageFile)) {
                // Quality 100 is the highest JPEG setting; try-with-resources closes the stream
                // even if compress throws.
                image.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
            }
            // The bitmap is recycled after writing, so it must not be drawn again; the path is
            // taken only once both steps succeed.
            image.recycle();
            savedImagePath = imageFile.getPath();
        } catch (Exception e) {
            // Removes a partly written file; with a null bitmap the compress call throws, the
            // empty file is deleted and "" is returned.
            if (imageFile != null) imageFile.delete();
            return "";
        }
        return savedImagePath;
    }


    private final int REQUEST_WRITE_TEXT_ON_IMAGE = 50;
    private String textTyped = "";
    WriteOnImageCategory choosedWriteOnImageCategory;
    Bitmap choosedImage;

    /**
     * Only a RESULT_OK reply for code 50 continues, and it expects a non-null data intent; a
     * cancel leaves this screen on the grid with the earlier choice still stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_TEXT_ON_IMAGE) {
            if (resultCode == RESULT_OK) {
                textTyped = data.getStringExtra("typed_text");
                enterText(choosedWriteOnImageCategory);
            }
        }
    }

    /**
     * Draws, saves and returns in one step; if drawTextToBitmap returns null, saveImage returns
     * "", and the caller still receives RESULT_OK with an empty "ImagePath".
     */
    public void enterText(final WriteOnImageCategory writeOnImageCategory) {

        Bitmap bitmap = drawTextToBitmap(this, choosedImage, textTyped, Color.parseColor(writeOnImageCategory.gettxtColor()), writeOnImageCategory.getimageXPosition()
                , writeOnImageCategory.getimageYPosition(), writeOnImageCategory.getimageFontSize());
        Intent i = new Intent();
        i.putExtra("ImagePath", saveImage(bitmap));
        setResult(Activity.RESULT_OK, i);
        finish();

    }

    /**
     * Copies the bitmap into a mutable one, using its own config or ARGB_8888 when that is null,
     * so the source image stays unchanged; any exception, such as a null bitmap or null text,
     * makes it return null.
     */
    public Bitmap drawTextToBitmap(Context mContext, Bitmap loadedImage, String mText, int textColor,
                                   int horizontal_position, int verical_position, int imageFontSize) {
        try {
            android.graphics.Bitmap.Config bitmapConfig = loadedImage.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            loadedImage = loadedImage.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(loadedImage);
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            textPaint.setColor(textColor);
            // text size in pixels

            textPaint.setTextSize(imageFontSize);

            Rect bounds = new Rect(0, 0, loadedImage.getWidth(), loadedImage.getHeight());

            textPaint.getTextBounds(mText, 0, mText.length(), bounds);

            textPaint.setSubpixelText(true);

            // Wraps the text at the bitmap's width and centres each line within that width, with
            // normal line spacing; the x position shifts the whole block, so on a 600-pixel-wide
            // image with x 100 the lines centre on pixel 400 and a full-width line runs past the
            // right edge.
            StaticLayout staticLayout = new StaticLayout(mText, textPaint, loadedImage.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F,
                    false);

            canvas.save();
            canvas.translate(horizontal_position, verical_position);
            staticLayout.draw(canvas);
            canvas.restore();

            return loadedImage;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * onStart shows the progress bar, onSuccess replaces the list and attaches a new adapter, and
     * onFailure hides the bar and reports a connection error on the UI thread.
     */
    JsonHttpResponseHandler WriteOnImages = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            progressBar_of_view.setVisibility(View.VISIBLE);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
            super.onSuccess(statusCode, headers, jsonObject);
            System.out.println("jsonresponseImage" + jsonObject);
            writeOnImageCategory = new ArrayList<>();
            // A fresh list each time, so a repeated response replaces the items rather than adding
            // to them.
            writeOnImageCategory.addAll(ResponseParser.parseWriteOnImageCategoryResponse(jsonObject));
            eventsListners();
            progressBar_of_view.setVisibility(View.GONE);
            categoryGrid.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar_of_view.setVisibility(View.GONE);
                    Toast.makeText(ImageGridActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            });
        }

    };

    @Override
    protected void onDestroy() {
        // Comparing with this activity's own grid view stops an older instance being destroyed
        // from clearing a newer instance's static reference.
        if (categoryGrid != null && categoryGrid == findViewById(R.id.gridview)) {
            categoryGrid = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LocaleHelper.onAttach returns, so this
        // activity's resource lookups go through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onItemClick(int position) {
        // The loading dialog stays up until the image arrives; the item, bitmap and character
        // limit are read for the captured position only once loading completes.
        dialog_load_image.show();
        ImageLoader.getInstance().loadImage(writeOnImageCategory.get(position).getImageUrl(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                choosedImage = loadedImage;
                dialog_load_image.dismiss();
                choosedWriteOnImageCategory = writeOnImageCategory.get(position);
                Intent intent = new Intent(ImageGridActivity.this, WriteTextOnImageActivity.class);
                intent.putExtra("character_limit", writeOnImageCategory.get(position).getimageCaharacterLimit());
                startActivityForResult(intent, REQUEST_WRITE_TEXT_ON_IMAGE);
            }
        });
    }
}
