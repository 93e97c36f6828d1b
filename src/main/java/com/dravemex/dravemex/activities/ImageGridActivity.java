/*
 * Shows a three-column, right-to-left aware grid of default images that the user can pick from.
 * onCreate builds a non-cancelable loading dialog, sets up the grid and back button, and requests
 * "/get-default-images" when the network is available. The reply goes to responseHandler, and
 * results from screens opened through writeTextLauncher go to a ResultCallbackDispatcher. Both
 * receive this activity and fill the fields declared here.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ImageGridLifecycleListener;
import app.filter.JsonResponseHandler;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.models.WriteOnImageCategory;
import com.dravemex.dravemex.R;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.widgets.RtlGridLayoutManager;

import java.util.ArrayList;

public class ImageGridActivity extends AppCompatActivity
        implements ImageGridLifecycleListener {

    /**
     * The handler is created with this activity and code 20, so the response to the image request
     * is routed back to this screen.
     */
    public final JsonResponseHandler responseHandler = new JsonResponseHandler(this, 20);
    public Dialog loadingDialog;
    public ProgressBar progressBar;
    public ArrayList<WriteOnImageCategory> imageList;
    public RecyclerView gridView;
    public Bitmap sourceBitmap;
    public WriteOnImageCategory category;
    public String query = "";
    public String overlayText;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which the result API requires.
     */
    public final ActivityResultLauncher writeTextLauncher =
            registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ResultCallbackDispatcher(this, 10));

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_image_grid);

        AppUtility.applyTopInset(
                this,
                AppUtility.isNightMode(this) ? R.color.darkAppColorNew : R.color.colorAccent
        );

        LayoutInflater inflater = LayoutInflater.from(this);
        View loadingView = inflater.inflate(R.layout.layout_loading, null);
        // Built once and kept in a field so it can be shown and dismissed around later requests
        // without re-inflating the loading layout.
        this.loadingDialog = new Dialog(this, R.style.Dialog);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setContentView(loadingView);
        androidx.appcompat.widget.b_2.x(this.loadingDialog.getWindow(), 0);
        // Non-cancelable, so back presses and outside taps cannot close the loading dialog; only
        // code can dismiss it.
        this.loadingDialog.setCancelable(false);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        this.gridView = (RecyclerView) this.findViewById(R.id.gridRecyclerView);
        // Three columns in a vertical grid, with the last flag false so items are not laid out in
        // reverse order.
        RecyclerView.LayoutManager layoutManager = new RtlGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        this.gridView.setLayoutManager(layoutManager);
        TextView emptyTxt = (TextView) this.findViewById(R.id.emptyTxt);
        // The empty-state text starts hidden, so nothing claims the list is empty before the
        // request answers.
        emptyTxt.setVisibility(View.GONE);
        ImageView backImg = (ImageView) this.findViewById(R.id.backImage);
        backImg.setOnClickListener(new ClickDispatcher(this, 8));


        // The request is sent only when the network is reported available; otherwise a no-internet
        // toast is shown and the grid stays empty.
        if (AppUtility.isNetworkAvailable()) {
            if (AppUtility.isNetworkAvailable()) {
                // The request carries an empty parameter list; its JSON result arrives in
                // responseHandler.
                ApiClient.getWithTokenRefresh(this, "/get-default-images", new ArrayList<>(), this.responseHandler);

            } else {
                AppUtility.showNoInternetToast();
            }
        } else {
            AppUtility.showNoInternetToast();
        }
    }


}
