package com.dravemex.dravemex.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.activities.ChooseSubCategoryNew;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** Home's Classifieds tab shows the category grid from the server; a tile opens its category. */
public class HomeCategoriesTest extends GuestTest {
    @Test
    public void theGridShowsTheCategoriesAndATileOpensItsCategory() {
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, null);
        android.view.View root = home.getWindow().getDecorView();
        Views.await(root, "Cars");
        Views.click(root, "Cars");
        Intent next = nextStarted();
        while (next != null && !ChooseSubCategoryNew.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        assertEquals(1, next.getIntExtra("category_id", 0));
        ChooseSubCategoryNew category = start(ChooseSubCategoryNew.class, next);
        Views.await(category.getWindow().getDecorView(), "Toyota");
    }
}
