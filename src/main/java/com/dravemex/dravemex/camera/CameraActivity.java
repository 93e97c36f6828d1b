/*
 * Lets the user take photos with the system camera, up to a count given by the caller, and saves
 * each one as a JPEG in the app's external files folder. The saved shots appear in a horizontal
 * strip, and their paths are returned under RESULT_CAMERA_MEDIA_LIST. onCreate binds the views,
 * reads the limit and, on a fresh start, places a CameraFragment in the container. Each capture
 * flows through cameraPickerLauncher to returnPhotoUri, which saves the bitmap and rebuilds the
 * strip and counter. The counter also updates from "camera_count" local broadcasts, and each
 * update is sent on as "remianing_item".
 */
package com.dravemex.dravemex.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CameraPhotoAdapter;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.widgets.RtlGridLayoutManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity implements View.OnClickListener,CameraFragment.OnFragmentInteractionListener,ItemDoneCallback {

    /**
     * Paths of the saved photos in capture order; this list is what the activity returns as its
     * result.
     */
    ArrayList<String> arrayPath = new ArrayList<>();
    private String mCurrentPhotoPath;
    /**
     * These views are static and so outlive the instance; onDestroy clears them only while they
     * still point at this activity's views.
     */
    public static RecyclerView cameraRecyclerView;
    public static TextView tv_noImage,tv_camera_done;
    TextView tv_take_more,camera_status;
    /**
     * Upper bound on photos, read from "remain_items" (default 0); "take more" opens the camera
     * only while arrayPath.size() is below it.
     */
    int item;
    String firstItem;
    public static final String RESULT_CAMERA_MEDIA_LIST = "result_camera_media_list";

    boolean isCheckCamera = false;
    ProgressBar progressBar;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity uses it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    /**
     * Must run after init, because it writes to camera_status; for example, item 5 shows "5
     * <items_to_remain>".
     */
    public void getIntentData() {
        item = getIntent().getIntExtra("remain_items",0);
        firstItem = getIntent().getStringExtra("first_item");


        String remainingItem = item+" "+AppUtility.translate(CameraActivity.this,getString(R.string.items_to_remain));
        camera_status.setText(remainingItem);
    }

    public void init(){

        progressBar = findViewById(R.id.progressBar);
        ImageView img_cancel = findViewById(R.id.img_cancel);
        tv_take_more = findViewById(R.id.tv_take_more);
        tv_camera_done = findViewById(R.id.tv_camera_done);
        camera_status = findViewById(R.id.camera_status);

        img_cancel.setOnClickListener(this);
        tv_take_more.setOnClickListener(this);
        tv_camera_done.setOnClickListener(this);

        tv_noImage = findViewById(R.id.tv_noImage);
        cameraRecyclerView = findViewById(R.id.cameraRecyclerView);

    }

    /**
     * Read from the app settings model and used only in the limit message; the actual check
     * compares against item.
     */
    private int getAttachmentLimit() {
        return SharedPreferencesHelper.getInstance()
                .parseAppSettingModel().getMzad_classified_attachment_count();
    }

    /**
     * Cancel finishes without setting a result, so the caller gets RESULT_CANCELED. Done returns
     * every saved path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_cancel:
                finish();
                break;
            case R.id.tv_camera_done:
                onCameraMediaSelected(arrayPath);
                break;
            case R.id.tv_take_more:
                if (arrayPath.size()<item){
                    Intent pictureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraPickerLauncher.launch(pictureIntent);
                }else {
                    // The message is filled with the settings limit; for example, a limit of 10
                    // puts "10" into the format string.
                    Toast.makeText(this, String.format(AppUtility.translate(CameraActivity.this, getString(R.string.msg_max_attachments_allowed)), String.valueOf(getAttachmentLimit())),Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Sets RESULT_OK even when the list is empty, then closes the activity.
     */
    public void onCameraMediaSelected(ArrayList<String> arrayPathLocal) {
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_CAMERA_MEDIA_LIST, arrayPathLocal);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_camera);
        AppUtility.applyTopInset(this, AppUtility.isNightMode(this)
                ? R.color.new_chat_bg_night : R.color.new_chat_bg);

        // init binds the views before getIntentData writes to them.
        init();
        getIntentData();

        // Only on a fresh start, so the fragment the FragmentManager restores after recreation is
        // not added a second time.
        if (savedInstanceState == null){

            setCameraData();
        }

        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("camera_count"));

    }

    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "count" extra is treated as 0.
            int remain_count = intent.getIntExtra("count", 0);
            setTitle(remain_count);
        }
    };

    /**
     * Pops the camera fragment entry first; if saving fails, the list and strip stay unchanged.
     */
    public void returnPhotoUri(Bitmap photo) {
        getSupportFragmentManager().popBackStack();
        String takenPhoto = writeSelectedImageToExternalStorage(photo);
        if (takenPhoto == null) {
            return;
        }
        mCurrentPhotoPath = takenPhoto;
        arrayPath.add(takenPhoto);
        setupUi(arrayPath);
    }

    /**
     * Overrides Activity.setTitle(int), so the int is a count rather than a resource id, and super
     * is not called.
     */
    @Override
    public void setTitle(int remaining_item) {
        // E.g. remaining_item 3 taken of item 5 gives "3 <remaing_item> (2 <items_to_remain>)".
        String remainingItem = AppUtility.toEnglishDigits("" + remaining_item)+" "+AppUtility.translate(CameraActivity.this,getString(R.string.remaing_item))+" ("+(this.item - remaining_item)+" "+AppUtility.translate(CameraActivity.this,getString(R.string.items_to_remain))+")";

        camera_status.setText(remainingItem);
        Intent intent = new Intent("remianing_item");
        intent.putExtra("remian_count",remaining_item);
        LocalBroadcastManager.getInstance(CameraActivity.this).sendBroadcast(intent);
    }

    /**
     * Hands item to the fragment as its "item" argument. commitAllowingStateLoss lets the commit
     * go through even after state has been saved.
     */
    public void setCameraData() {
        int limit = item;
        Fragment fragment = new CameraFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("item", limit);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment,CameraFragment.TAG).commitAllowingStateLoss();

    }

    /**
     * A new adapter and layout manager are built on each call. With an empty list, both the
     * no-image text and the done button are hidden.
     */
    public void setupUi(ArrayList<String> imgList){

        if (imgList.size()>0){
            tv_noImage.setVisibility(View.GONE);
            tv_camera_done.setVisibility(View.VISIBLE);
            CameraPhotoAdapter cameraPhotoAdapter = new CameraPhotoAdapter(this,imgList);
            RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager(this,1,RecyclerView.HORIZONTAL,false);
            cameraRecyclerView.setLayoutManager(gridLayoutManager);
            cameraRecyclerView.setAdapter(cameraPhotoAdapter);
            cameraPhotoAdapter.notifyDataSetChanged();
            cameraPhotoAdapter.cameraRef = CameraActivity.this;

        }else {

            tv_noImage.setVisibility(View.GONE);
            tv_camera_done.setVisibility(View.GONE);
        }

        setTitle(imgList.size());
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to image/<current millis>.jpg and returns the
     * path. On a write error it deletes the partial file and returns null.
     */
    private String writeSelectedImageToExternalStorage(Bitmap bitmap) {
        ByteArrayOutputStream bytes;
        // To write into some folder in external storage.
        File file = new File(getExternalFilesDir(null), "image");
        if (!file.exists()) {
            file.mkdirs();
        }

        bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File outputMediaFile = new File(file, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fo = new FileOutputStream(outputMediaFile)) {
            fo.write(bytes.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            outputMediaFile.delete();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            outputMediaFile.delete();
            return null;
        }
        return outputMediaFile.toString();
    }

    /**
     * Launcher for the system camera intent (ACTION_IMAGE_CAPTURE).
     * On success, falls back to the stored photo path when mCurrentPhotoPath is not set.
     */
    ActivityResultLauncher<Intent> cameraPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                // Any result other than RESULT_OK leaves the list and strip as they were.
                if (result.getResultCode() == RESULT_OK) {
                    isCheckCamera = false;
                    if (mCurrentPhotoPath == null) {
                        // Falls back to the "photo_path" preference, with "" as the default.
                        mCurrentPhotoPath = SharedPreferencesHelper.getInstance()
                                .getString("photo_path", "");
                    }
                    // The capture screen gives the picture back as its "data" extra; it joins the
                    // strip as the first shot does.
                    returnPhotoUri(result.getData().getParcelableExtra("data"));
                }
            });

    /**
     * Returns the collected paths exactly as the done button does.
     */
    @Override
    public void onItemDoneCallback() {
        onCameraMediaSelected(arrayPath);
    }

    @Override
    public void onFragmentInteractionCamera(byte[] mediaBytes) {}

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Clears the statics only if they still refer to this instance's views, so a newer
        // instance that has reassigned them keeps its references.
        if (cameraRecyclerView == findViewById(R.id.cameraRecyclerView)) {
            cameraRecyclerView = null;
            tv_noImage = null;
            tv_camera_done = null;
        }
        super.onDestroy();
    }
}
