package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** A category's ads list: reached from a sub-category, it shows the server's ads; an ad opens its details, for a guest too. */
public class ProductListTabTest extends GuestTest {
    /** The intent a category's sub-category tile opens the list with. */
    static Intent listOfToyotas() {
        homeSeen();
        ChooseSubCategoryNew category = start(ChooseSubCategoryNew.class, new Intent().putExtra("category_id", 1));
        View root = category.getWindow().getDecorView();
        Views.await(root, "Toyota");
        Views.click(root, "Toyota");
        return nextStarted();
    }

    @Test
    public void theListShowsTheSubCategorysAdsAndOneOpensItsDetails() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfToyotas());
        View root = list.getWindow().getDecorView();
        Views.await(root, "Toyota Land Cruiser 2018");
        Views.click(root, "Toyota Land Cruiser 2018");
        Intent next = nextStarted();
        while (next != null && !ProductDetailsActivity.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        assertEquals(5001, next.getIntExtra("PRODUCT_ID", 0));
    }

    /** The details screen opened from a card shows the card's copy of the ad (no details call): its properties and its place on the map. */
    @Test
    public void anAdOpenedFromItsCardShowsItsPropertiesAndMap() {
        homeSeen();
        ChooseSubCategoryNew category = start(ChooseSubCategoryNew.class, new Intent().putExtra("category_id", 3));
        Views.await(category.getWindow().getDecorView(), "Apartments");
        Views.click(category.getWindow().getDecorView(), "Apartments");
        ProductListTabActivity list = start(ProductListTabActivity.class, nextStarted());
        View root = list.getWindow().getDecorView();
        Views.await(root, "2 bedroom apartment in The Pearl");
        Views.click(root, "2 bedroom apartment in The Pearl");
        Intent next = nextStarted();
        while (next != null && !ProductDetailsActivity.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        ProductDetailsActivity details = start(ProductDetailsActivity.class, next);
        View page = details.getWindow().getDecorView();
        Views.await(page, "Rooms");
        assertNotNull(Views.withText((View) Views.withText(page, "Rooms").getParent(), "2"));
        assertEquals(View.VISIBLE, details.mapLayout.getVisibility());
    }
}
