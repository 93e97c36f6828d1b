package com.dravemex.filters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** The full filter form of a category (from its ads list): the server's filters are shown; applying returns them to the list. */
public class FilterChooserTest extends GuestTest {
    @Test
    public void theCategorysFiltersAreShownAndApplied() {
        FilterChooserNew filter = start(FilterChooserNew.class, new Intent()
                .putExtra("isAddAdvertise", false).putExtra("category_id", 1).putExtra("checkHasFilter", "0"));
        View root = filter.getWindow().getDecorView();
        Views.await(root, "Price");
        Views.await(root, "City");
        Views.tap(filter.getSubmitButton());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
    }
}
