/*
 * Opens the projects of category 3 as a guest and taps Pearl Towers once it shows. The test checks
 * that ProjectAdsActivity was started next, then starts it from that same intent and waits for the
 * project's studio ad.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** Real-estate projects of a category: the server's projects are listed; a project opens its ads. */
public class CategoryProjectsTest extends GuestTest {
    @Test
    public void aProjectOpensItsAds() {
        CategoryProjectsActivity projects = start(CategoryProjectsActivity.class, new Intent().putExtra("category_id", 3));
        View root = projects.getWindow().getDecorView();
        Views.await(root, "Pearl Towers");
        Views.click(root, "Pearl Towers");
        Intent open = nextStarted();
        assertEquals(ProjectAdsActivity.class.getName(), open.getComponent().getClassName());

        // Starting from the recorded intent keeps the extras the projects list put in for the
        // tapped project.
        ProjectAdsActivity ads = start(ProjectAdsActivity.class, open);
        Views.await(ads.getWindow().getDecorView(), "Studio in Pearl Towers");
    }
}
