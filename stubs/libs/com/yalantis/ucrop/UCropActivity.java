// Stand-in for uCrop (com.github.yalantis:ucrop, not served here): start() opens UCropActivity for
// REQUEST_CROP; the activity has no crop frame, it writes the source image to the destination as
// it is and returns RESULT_OK with the output Uri (EXTRA_OUTPUT_URI), as a crop left untouched does.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (source == null || destination == null) throw new IOException("Both input and output Uri must be specified");
            byte[] data;
            try (InputStream is = getContentResolver().openInputStream(source)) {
                if (is == null) throw new IOException("Cannot read " + source);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) bytes.write(buf, 0, n);
                data = bytes.toByteArray();
            }
            try (OutputStream os = getContentResolver().openOutputStream(destination)) {
                if (os == null) throw new IOException("Cannot write " + destination);
                os.write(data);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException | SecurityException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
