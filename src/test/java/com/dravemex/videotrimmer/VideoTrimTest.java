/*
 * Signs a seller in, writes a 4096-byte file ending in .mp4 and opens TrimmerActivity on its file
 * URI. It taps save, waits for RESULT_OK and checks that the returned "path" names a file of the
 * same length.
 */
package com.dravemex.videotrimmer;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Trim a video before attaching it: the saved video goes back to the ad form as a new file. */
public class VideoTrimTest extends AppTest {

    @Test
    public void theSavedVideoGoesBackToTheForm() throws Exception {
        Seller.signIn(port);
        File video = File.createTempFile("car", ".mp4");
        // Zero bytes, not a playable video: the test checks only that the saved copy keeps all
        // 4096 bytes.
        Files.write(video.toPath(), new byte[4096]);
        TrimmerActivity trimmer = start(TrimmerActivity.class, new Intent().putExtra("external_video_path", Uri.fromFile(video).toString()));
        // The save control has no id to find it by, so it is reached by position: the timeline's
        // first child, that child's third child, then that one's second child. Reordering the
        // trimmer's layout moves it.
        ViewGroup column = (ViewGroup) ((ViewGroup) trimmer.findViewById(R.id.timeLine)).getChildAt(0);
        Views.tap(((ViewGroup) column.getChildAt(2)).getChildAt(1));
        waitUntil("the saved video", () -> shadowOf(trimmer).getResultCode() == Activity.RESULT_OK);
        Uri saved = shadowOf(trimmer).getResultIntent().getParcelableExtra("path");
        assertEquals(4096, new File(saved.getPath()).length());
    }
}
