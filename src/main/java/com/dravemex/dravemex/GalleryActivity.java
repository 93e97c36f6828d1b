package com.dravemex.dravemex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dravemex.dravemex.fragments.ChooserCallback;

/**
 * The in-app gallery, opened by name (GalleryHelper, ImageChooserEcommDialogFrag). It hosts
 * ChooserCallback, which reads the intent's "extra_multiselection", "extra_max_selected_items" and
 * "extra_show_videos", shows the device's media in a grid and returns the picks as the result.
 * Without the media-read permission it asks for it first and shows the grid once answered.
 */
public class GalleryActivity extends FragmentActivity {

    private static final int REQUEST_READ_MEDIA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? (getIntent().getBooleanExtra("extra_show_videos", false)
                        ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                        : new String[]{Manifest.permission.READ_MEDIA_IMAGES})
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_MEDIA);
                return;
            }
        }
        showGallery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_MEDIA) {
            showGallery();
        }
    }

    private void showGallery() {
        getSupportFragmentManager().beginTransaction().replace(R.id.gallery_container, new ChooserCallback()).commit();
    }
}
