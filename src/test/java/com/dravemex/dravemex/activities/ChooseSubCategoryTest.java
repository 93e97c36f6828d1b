package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapters.LoadingViewHolder;

import com.dravemex.dravemex.ChooseSubCategory;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.models.Banners;
import com.dravemex.models.Companies;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** A closed category page no longer takes the notification count that the app broadcasts. */
    @Test
    public void aClosedCategoryPageTakesNoMoreCounts() {
        Intent open = new Intent().putExtra("category_id", 1).setClass(RuntimeEnvironment.getApplication(), ChooseSubCategory.class);
        ActivityController<ChooseSubCategory> page = Robolectric.buildActivity(ChooseSubCategory.class, open).setup();
        page.pause().stop().destroy();
        LocalBroadcastManager.getInstance(page.get()).sendBroadcastSync(new Intent("notifications").putExtra("noti_count", 5));
        assertNotEquals("5", ((TextView) page.get().findViewById(R.id.notification_count)).getText().toString());
    }

    /** A category page's banner for a category list, tapped before the page's categories came, opens that list. */
    @Test
    public void aBannerTappedBeforeTheCategoriesCameOpensItsList() {
        Banners banner = new Banners();
        banner.setClickType(3);
        banner.setCategoryId("1");
        setConnected(false);
        ChooseSubCategory page = start(ChooseSubCategory.class, new Intent().putExtra("category_id", 1).putExtra("banner", banner));
        Views.tap(page.findViewById(R.id.banner_layout));
        assertEquals(1, waitForStart(ProductListTabActivity.class).getIntExtra("category_id", 0));
    }
}
