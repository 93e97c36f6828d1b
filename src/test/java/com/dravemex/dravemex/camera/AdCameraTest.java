/*
 * Drives the in-app camera through two shots and checks its strip, its status text and the file
 * list it returns. Each shot takes two steps: a tap asks for the device capture screen, then
 * deviceCameraTakes answers that request with a small bitmap. A tap must come before each answer,
 * because each answer consumes the next started intent.
 */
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/** Take ad photos with the in-app camera: a shot and a "take more" shot join the strip and go back to the ad form as photo files. */
public class AdCameraTest extends AppTest {

    @Test
    public void twoShotsGoBackAsPhotoFiles() throws Exception {
        Seller.signIn(port);
        // remain_items of 3 allows three photos, so after two shots the status reads one more
        // allowed.
        CameraActivity camera = start(CameraActivity.class, new Intent().putExtra("remain_items", 3));
        // The control that starts the first shot is reached by position, as the first child of the
        // container's first child, not by id.
        Views.tap(((ViewGroup) ((ViewGroup) camera.findViewById(R.id.container)).getChildAt(0)).getChildAt(0));
        deviceCameraTakes(camera);
        Views.tap(camera.findViewById(R.id.tv_take_more));
        deviceCameraTakes(camera);
        RecyclerView strip = camera.findViewById(R.id.cameraRecyclerView);
        // Waits until the second thumbnail is shown, not just added, so the screenshot after it
        // has both photos.
        waitUntil("two photos in the strip", () -> strip.getChildCount() == 2 && strip.getChildAt(1).isShown());
        shot(camera);
        assertEquals("2 taken (1 more allowed)", ((TextView) camera.findViewById(R.id.camera_status)).getText().toString());

        Views.tap(camera.findViewById(R.id.tv_camera_done));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        ArrayList<String> photos = shadowOf(camera).getResultIntent().getStringArrayListExtra(CameraActivity.RESULT_CAMERA_MEDIA_LIST);
        assertEquals(2, photos.size());
        for (String photo : photos) {
            assertTrue(new File(photo).length() > 0);
        }
    }

    /** The device's capture screen answers the app's request with its picture. */
    private static void deviceCameraTakes(CameraActivity camera) {
        // Fails if the app's latest start request is not an image capture, catching a tap that
        // asked for something else.
        Intent shot = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The answer carries a 64 by 48 bitmap under the "data" extra. ACTION_IMAGE_CAPTURE puts
        // its thumbnail there when no output file is given.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, picture);
    }
}
