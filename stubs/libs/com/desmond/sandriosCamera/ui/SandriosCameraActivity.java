// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK: a plain camera screen for a device with no camera hardware. Asked for a photo it
// returns a blank JPEG as the captured Media; asked for a video it has nothing to record and
// returns RESULT_CANCELED.
package com.desmond.sandriosCamera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.desmond.sandriosCamera.SandriosCamera;
import com.desmond.sandriosCamera.ui.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SandriosCameraActivity extends BaseSandriosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int action = getIntent().getIntExtra("mediaAction", SandriosCamera.MEDIA_ACTION_BOTH);
        if (action == SandriosCamera.MEDIA_ACTION_VIDEO) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            File out = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            try (FileOutputStream os = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(SandriosCamera.MEDIA, new Media(Media.TYPE_PHOTO, out.getAbsolutePath())));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
