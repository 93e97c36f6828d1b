package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dravemex.dravemex.testing.GuestTest;

import org.junit.Test;

/** A 360-degree photo attachment opens the panorama page, which downloads the photo and shows it as a scene. */
public class PanoramaTest extends GuestTest {
    @Test
    public void thePhotoIsDownloadedAndShown() {
        String photo = "http://localhost:" + port + "/img/pano-5007.png";
        ImagePanaromaActivity page = start(ImagePanaromaActivity.class, new Intent().putExtra("PRODUCT_OBJECT", photo));
        waitUntil("the photo's scene", () -> page.getPanaromaController().panaroma.textures[0] != null);
        assertNotNull(page.getPanaromaController().panaroma.textures[0].source.bitmap);
    }
}
