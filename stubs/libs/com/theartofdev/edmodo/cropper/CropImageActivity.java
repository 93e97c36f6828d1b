// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, a JCenter library not
// served here): start() opens CropImageActivity for CROP_IMAGE_ACTIVITY_REQUEST_CODE; the activity has
// no crop frame, it copies the picked image into the app cache and returns it as the result Uri, as
// a crop left untouched does.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try {
            if (source == null) throw new IOException("No image to crop");
            File out = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (InputStream is = getContentResolver().openInputStream(source); OutputStream os = new FileOutputStream(out)) {
                if (is == null) throw new IOException("Cannot read " + source);
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(out)));
        } catch (IOException | SecurityException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e));
        }
        finish();
    }
}
