package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** A category shows its sub-categories; one opens the category's ads list on that sub-category. */
public class ChooseSubCategoryTest extends GuestTest {
    @Test
    public void aSubCategoryOpensTheAdsList() {
        Intent open = new Intent().putExtra("category_id", 1).putExtra("IS_BANNER_FIX", "1");
        ChooseSubCategoryNew screen = start(ChooseSubCategoryNew.class, open);
        View root = screen.getWindow().getDecorView();
        Views.await(root, "Toyota");
        Views.click(root, "Toyota");
        Intent next = nextStarted();
        assertEquals(ProductListTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("sub_category_id", 0));
    }
}
