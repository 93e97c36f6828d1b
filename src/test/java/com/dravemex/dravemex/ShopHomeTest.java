/*
 * Opens the shop home through the same intent a tapped shop push produces, then checks where a
 * product, a group's See all and the search box lead. shopFromPush builds the screen each test
 * starts from, and group waits for the home's groups and scans the rows for one that draws a given
 * product name. Most tests check only the intent the tap starts. The See all test also starts the
 * list screen from that intent and waits for its products.
 */
package com.dravemex.dravemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.testing.Views;
import com.dravemex.utils.AppUtility;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity;
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories;
import com.eltavik.ecomm.ui.activity.SearchSyaanhActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The shop home, opened by a tapped shop push (type 100 with the shop tab): its groups, a group's "See all", its search box. */
public class ShopHomeTest extends ShopTest {

    /** The shop home as the router opens it for a tapped shop push. */
    public static ShopActivity shopFromPush() {
        // getNotificationIntent returns the intent the router builds for this push, so the test
        // reaches the shop by the same path as a user tapping it. Only the type and the tab
        // argument are filled; the rest are empty or 0.
        Intent push = AppUtility.getNotificationIntent(RuntimeEnvironment.getApplication(), "", "", 100, "", "", "", "", "", "", "1", 0);
        return start(ShopActivity.class, push);
    }

    /** The home's group row (scrolled to as a user would) whose products, drawn, show the text. */
    private static View group(ShopActivity shop, String text) {
        RecyclerView groups = shop.findViewById(com.eltavik.ecomm.R.id.mReycleviewHomePage);
        // The count must pass 2 before scanning starts; the scan below skips position 0.
        waitUntil("the home's groups", () -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 2);
        // A one-element array lets the lambda record the found row, since a lambda can only read
        // effectively final locals.
        View[] found = new View[1];
        waitUntil("the group showing " + text, () -> {
            // The loop stops at the first row whose inner product list draws the text. If no row
            // matches, the wait polls again.
            for (int i = 1; i < groups.getAdapter().getItemCount() && found[0] == null; i++) {
                View row = row(groups, i);
                if (Views.withText(row.findViewById(com.eltavik.ecomm.R.id.recycleview_home_page), text) != null) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void shopPushOpensTheHomeWhoseGroupsShowTheirProducts() {
        ShopActivity shop = shopFromPush();
        View deals = group(shop, "Galaxy S24");
        Views.click(deals, "Galaxy S24");
        // The product's id reaches the details screen as the "id" string extra.
        assertEquals("801", waitForStart(ProductDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void seeAllOfAGroupListsTheGroupsProducts() {
        ShopActivity shop = shopFromPush();
        Views.tap(group(shop, "MacBook").findViewById(com.eltavik.ecomm.R.id.tv_seemore));
        // waitForStart returns the intent the See all tap started, and that intent is then used to
        // start the list screen for real.
        ProductListWithSubcategories list = start(ProductListWithSubcategories.class, waitForStart(ProductListWithSubcategories.class));
        Views.await(list.getWindow().getDecorView(), "Cotton T-shirt");
        Views.await(list.getWindow().getDecorView(), "MacBook");
    }

    @Test
    public void theSearchBoxOpensTheSearch() {
        ShopActivity shop = shopFromPush();
        // This wait only makes sure the home has loaded before the search box is tapped.
        group(shop, "Galaxy S24");
        Views.tap(shop.findViewById(com.eltavik.ecomm.R.id.mySearchView));
        // The search screen receives the category as the "catId" string extra.
        assertEquals("1", waitForStart(SearchSyaanhActivity.class).getStringExtra("catId"));
    }
}
