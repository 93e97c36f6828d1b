package com.dravemex.dravemex.camera;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/** Take ad photos with the in-app camera: a shot from the device camera goes back to the ad form as a photo file. */
public class AdCameraTest extends AppTest {

    @Test
    public void aShotGoesBackAsAPhotoFile() throws Exception {
        Seller.signIn(port);
        CameraActivity camera = start(CameraActivity.class, new Intent().putExtra("remain_items", 3));
        Views.tap(((ViewGroup) ((ViewGroup) camera.findViewById(R.id.container)).getChildAt(0)).getChildAt(0));
        Intent shot = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, picture);

        Views.tap(camera.findViewById(R.id.tv_camera_done));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        ArrayList<String> photos = shadowOf(camera).getResultIntent().getStringArrayListExtra(CameraActivity.RESULT_CAMERA_MEDIA_LIST);
        assertEquals(1, photos.size());
        assertTrue(new File(photos.get(0)).length() > 0);
    }
}
