package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** A category group picked on the search page shows its categories (kept from Home); one opens its category. */
public class GroupsListTest extends GuestTest {
    @Test
    public void theGroupsCategoriesAreShownAndOneOpens() {
        homeSeen();
        GroupsListActivity group = start(GroupsListActivity.class, new Intent().putExtra("group_id", 1).putExtra("group_name", "Motors"));
        View root = group.getWindow().getDecorView();
        Views.await(root, "Cars");
        Views.click(root, "Cars");
        Intent open = nextStarted();
        assertEquals(ChooseSubCategoryNew.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("category_id", 0));
    }
}
