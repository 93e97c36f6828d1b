/*
 * Opens the more-details screen for product 5001 as a guest and waits until the property list's
 * adapter holds items. It then lays the list out so that its first row view exists, and checks
 * that row's title and value.
 */
package com.dravemex.dravemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.dravemex.testing.Session;

import org.junit.Test;

/** An ad's extra properties, asked from the server by the older API's action, are listed as title and value. */
public class ProductMoreDetailsTest extends AppTest {

    @Test
    public void listsTheAdsPropertiesFromTheServer() throws Exception {
        Session.guest();
        ProductMoreDetails screen = start(ProductMoreDetails.class, new Intent().putExtra("productId", 5001));
        RecyclerView list = screen.findViewById(R.id.listView_more_properties_adv);
        waitUntil("the properties", () -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls. The 1080 by 1920 bounds give the
        // rows room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Brand", ((TextView) list.getChildAt(0).findViewById(R.id.title_adv_property)).getText().toString());
        assertEquals("Toyota", ((TextView) list.getChildAt(0).findViewById(R.id.value_adv_property)).getText().toString());
    }
}
