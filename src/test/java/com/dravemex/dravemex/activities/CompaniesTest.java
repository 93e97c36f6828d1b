/*
 * Checks the company directory as a guest along three paths. A category opens the company list,
 * whose card opens the company's products page for USER_ID 1002. The first featured pager item
 * opens the company site with ACTION_VIEW, and Enter in the search field opens the list once with
 * the typed text.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.CompanyHomeFragment;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** The company directory (More → Companies): the server's company categories; one lists its companies. */
public class CompaniesTest extends GuestTest {
    @Test
    public void aCategoryListsItsCompaniesAndACardOpensItsPage() {
        CompaniesActivity directory = start(CompaniesActivity.class, new Intent());
        View root = directory.getWindow().getDecorView();
        Views.await(root, "Car showrooms");
        Views.click(root, "Car showrooms");
        Intent open = nextStarted();
        assertEquals(CompanyListActivity.class.getName(), open.getComponent().getClassName());

        CompanyListActivity list = start(CompanyListActivity.class, open);
        Views.await(list.getWindow().getDecorView(), "Pearl Motors");
        Views.await(list.getWindow().getDecorView(), "3 ads");
        Views.click(list.getWindow().getDecorView(), "Pearl Motors");
        Intent page = nextStarted();
        assertEquals(UserProductsActivity.class.getName(), page.getComponent().getClassName());
        // USER_ID is read as a long, so an extra put as an int would give the default of 0 and
        // fail the check.
        assertEquals(1002L, page.getLongExtra("USER_ID", 0));
    }

    @Test
    public void aFeaturedCompanysPictureOpensItsSite() {
        CompaniesActivity directory = start(CompaniesActivity.class, new Intent());
        CompanyHomeFragment home = (CompanyHomeFragment) directory.getSupportFragmentManager().findFragmentByTag("CompanyGuideFragment");
        // The pager gets children only once the featured companies have loaded, so its child count
        // is what the wait watches.
        waitUntil("the featured companies", () -> home.viewPager.getChildCount() > 0);
        Views.tap(home.viewPager.getChildAt(0).findViewById(R.id.layBottomBar));
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://pearlmotors.example", open.getDataString());
    }

    @Test
    public void enterInTheSearchFieldOpensTheCompanyListOnce() {
        CompaniesActivity directory = start(CompaniesActivity.class, new Intent());
        CompanyHomeFragment home = (CompanyHomeFragment) directory.getSupportFragmentManager().findFragmentByTag("CompanyGuideFragment");
        EditText field = home.searchField.getEditText();
        field.setText("Pearl");
        // Drains every intent started so far, so the next one read can only come from the Enter
        // key.
        while (nextStarted() != null) { }
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both the key-down and key-up events are sent, the way a real key press sends them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent open = nextStarted();
        assertEquals(CompanyListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Pearl", open.getStringExtra("SEARCH_STR"));
        // With no second intent, a search that started on both the down and the up event would
        // fail here.
        assertNull(nextStarted());
    }
}
