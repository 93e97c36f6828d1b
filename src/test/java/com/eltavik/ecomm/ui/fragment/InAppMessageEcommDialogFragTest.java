package com.eltavik.ecomm.ui.fragment;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.testing.AppTest;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity;
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The shop's in-app message shows the promoted group's cards and "more products" opens the group's category. */
public class InAppMessageEcommDialogFragTest extends AppTest {

    /** A host as the older home is one: it takes the "more products" tap for the shop tab. */
    public static class Host extends FragmentActivity implements InAppMessageEcommDialogFrag.InAppMessageDialogBtnClick {
        @Override
        public void clickOnMoreProducts(int shopTab) {
        }
    }

    @Test
    public void showsTheGroupAndOpensItsCategory() {
        InAppMessageEcommDialogFrag dialog = shown("12");
        ViewGroup grid = dialog.requireView().findViewById(R.id.layout_ecomm_home);
        waitUntil("the group's products", () -> grid.getChildCount() > 0);

        RecyclerView cards = grid.findViewById(R.id.recycleview_home_page);
        assertEquals(2, cards.getAdapter().getItemCount());

        // the dialog's own buttons follow the grid (the grid holds action views of its own)
        ViewGroup main = dialog.requireView().findViewById(R.id.main_layout);
        Views.tap(main.getChildAt(main.getChildCount() - 1).findViewById(R.id.textView_more_products));
        Intent list = nextStarted();
        assertEquals(ProductListWithSubcategories.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("catId"));
        assertTrue(list.getBooleanExtra("catelogHasChildren", false));
        advance(100);
        assertFalse(dialog.isAdded());
    }

    /** A message whose group is a plain category (it has no group type) shows no cards; its close icon closes it. */
    @Test
    public void theCloseIconClosesAMessageWhoseGroupShowsNoCards() {
        InAppMessageEcommDialogFrag dialog = shown("3");
        View main = dialog.requireView().findViewById(R.id.main_layout);
        waitUntil("the group loaded", () -> main.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) dialog.requireView().findViewById(R.id.layout_ecomm_home)).getChildCount());

        Views.tap(dialog.requireView().findViewById(R.id.iv_close_dialog));
        advance(100);
        assertFalse(dialog.isAdded());
    }

    /** A card whose own click type opens a product does not change what the group's other cards open: their category. */
    @Test
    public void aCategoryCardTappedAfterAProductCardOpensItsCategory() {
        InAppMessageEcommDialogFrag dialog = shown("13");
        ViewGroup grid = dialog.requireView().findViewById(R.id.layout_ecomm_home);
        waitUntil("the group's cards", () -> grid.getChildCount() > 0);
        RecyclerView cards = grid.findViewById(R.id.recycleview_home_page);
        waitUntil("the cards laid out", () -> cards.findViewHolderForAdapterPosition(1) != null);

        Views.tap(cards.findViewHolderForAdapterPosition(1).itemView);
        Intent product = nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("801", product.getStringExtra("id"));

        Views.tap(cards.findViewHolderForAdapterPosition(0).itemView);
        Intent list = nextStarted();
        assertEquals(ProductListWithSubcategories.class.getName(), list.getComponent().getClassName());
        assertEquals("31", list.getStringExtra("catId"));
    }

    /** The in-app message of the catalog, shown over a host. */
    private static InAppMessageEcommDialogFrag shown(String catalogId) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        InAppMessageEcommDialogFrag dialog = InAppMessageEcommDialogFrag.DialogFragment.getInstance(catalogId, 0);
        dialog.showNow(host.getSupportFragmentManager(), "inapp");
        return dialog;
    }
}
