package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.adapters.LoadingViewHolder;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.models.Companies;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** A category shows its sub-categories and its companies (each once); a sub-category opens the category's ads list on it. */
public class ChooseSubCategoryTest extends GuestTest {
    @Test
    public void aSubCategoryOpensTheAdsList() {
        Intent open = new Intent().putExtra("category_id", 1).putExtra("IS_BANNER_FIX", "1");
        ChooseSubCategoryNew screen = start(ChooseSubCategoryNew.class, open);
        View root = screen.getWindow().getDecorView();
        Views.await(root, "Toyota");
        // The category's companies strip lists each company once.
        Views.await(root, "Pearl Motors");
        advance(1000);
        int shown = 0;
        for (Object item : screen.getAdapter().getItems()) if (item instanceof Companies && "Pearl Motors".equals(((Companies) item).getName())) shown++;
        assertEquals(1, shown);
        Views.click(root, "Toyota");
        Intent next = nextStarted();
        assertEquals(ProductListTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("sub_category_id", 0));
    }

    /** A link to a category whose id ends the link opens that category's page. */
    @Test
    public void aLinkEndingInTheCategoryIdOpensItsPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dravemex.example/Qatar/1"));
        ChooseSubCategoryNew screen = start(ChooseSubCategoryNew.class, link);
        Views.await(screen.getWindow().getDecorView(), "Toyota");
    }

    /** Home's Cars tile opens the Cars page with the category's own banner, which opens its category's list. */
    @Test
    public void theCarsPageOpenedFromHomeShowsItsOwnBanner() {
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, null);
        Views.await(home.getWindow().getDecorView(), "Cars");
        Views.click(home.getWindow().getDecorView(), "Cars");
        ChooseSubCategoryNew screen = start(ChooseSubCategoryNew.class, waitForStart(ChooseSubCategoryNew.class));
        Views.await(screen.getWindow().getDecorView(), "Toyota");
        waitUntil("the category's banner", () -> screen.getAdapter().getBanner() != null
                && "Certified used cars".equals(screen.getAdapter().getBanner().getCategoryName()));
        Views.tap(((LoadingViewHolder) screen.getRecyclerView().findViewHolderForAdapterPosition(0)).getLayout());
        assertEquals(1, waitForStart(ProductListTabActivity.class).getIntExtra("category_id", 0));
    }
}
