/*
 * Covers two ways into the showrooms screen. The first test starts it directly with a category id
 * and waits for a company name to appear. The second taps Home's category tile and checks the id
 * carried in the started intent, then opens that intent. Finally it feeds Home a web link and
 * checks that the id comes from the link's query.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** A category's showrooms (its sub-category page's shop card): the companies selling in it are listed. */
public class ShowroomsTest extends GuestTest {
    @Test
    public void theCategorysShowroomsAreListed() {
        homeSeen();
        ShowroomsActivity showrooms = start(ShowroomsActivity.class, new Intent()
                .putExtra("showroomCatId", "4").putExtra("category_name", "Furniture").putExtra("product_filter_type", 4));
        View root = showrooms.getWindow().getDecorView();
        Views.await(root, "Pearl Motors");
        shot(showrooms);
    }

    /** Home's showroom category (Furniture) and a web link to a category's showrooms open its showrooms page. */
    @Test
    public void homesShowroomTileAndAShowroomsLinkOpenTheShowrooms() {
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, null);
        View root = home.getWindow().getDecorView();
        Views.await(root, "Furniture");
        Views.click(root, "Furniture");
        Intent asked = waitForStart(ShowroomsActivity.class);
        // The Furniture tile maps to category id "4", passed as a string extra rather than a
        // number.
        assertEquals("4", asked.getStringExtra("showroomCatId"));
        ShowroomsActivity showrooms = start(ShowroomsActivity.class, asked);
        Views.await(showrooms.getWindow().getDecorView(), "Pearl Motors");

        // Home reads the categoryId query parameter of a view intent, here 1, into the same
        // showroomCatId extra it sets from a tile.
        start(QatarAuctionHomeTabActivityNew.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/showrooms?categoryId=1")));
        assertEquals("1", waitForStart(ShowroomsActivity.class).getStringExtra("showroomCatId"));
    }
}
