package loaders;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravemex.dravemex.R;

import app.media.ImageHelper;

/**
 * Decodes the "advert saved" picture of the success screens, sampled down for a 500 x 822 view
 * as AddEditAdvertiseSuccessActivity does.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static Bitmap decodeBitmap(Resources resources) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R.drawable.ic_add_ad_success_try, options);
        options.inSampleSize = ImageHelper.calculateInSampleSize(options, 500, 822);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, R.drawable.ic_add_ad_success_try, options);
    }
}
