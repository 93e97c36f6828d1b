/*
 * Clicking opens a crop screen for the previewed file, with a black toolbar and a non-light status
 * bar, starting it from the activity's b field.
 */
package preview.listeners;

import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.desmond.sandriosCamera.ui.preview.PreviewActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public final class CropClickListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public CropClickListener(PreviewActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this.activity.b, android.R.color.black));
        options.setStatusBarLight(false);
        // Source and destination are the same Uri, so a saved crop overwrites the file named by
        // the activity's a field.
        Uri parse = Uri.fromFile(new File(this.activity.a));
        UCrop.of(parse, parse).withOptions(options).start(this.activity.b);

    }
}
