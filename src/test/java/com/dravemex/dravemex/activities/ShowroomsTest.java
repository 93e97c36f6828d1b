package com.dravemex.dravemex.activities;

import android.content.Intent;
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
    }
}
