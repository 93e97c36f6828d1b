package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialogDeleteRecentSearch;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** Search from Home's toolbar: typing shows the server's matches; one opens the ads list on that search. */
public class SearchNewTest extends GuestTest {
    @Test
    public void typingShowsMatchesAndOneOpensTheList() {
        SearchNewActivity search = start(SearchNewActivity.class, new Intent());
        ((EditText) search.binding.getSearchEditText()).setText("Patrol");
        View matches = search.binding.getCategoryGroupRecycler();
        Views.await(matches, "Nissan");
        shot(search);
        Views.click(matches, "Nissan");
        Intent next = nextStarted();
        assertEquals(ProductListTabActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Home's search button: a suggestion opens the list of its ads only, and the search is then among the recent ones. */
    @Test
    public void aSuggestionFromHomesSearchButtonListsItsAdsAndIsRemembered() {
        homeSeen();
        start(QatarAuctionHomeTabActivityNew.class, null);
        Views.tap(HomeBaseActivity.menuIcon);
        SearchNewActivity search = start(SearchNewActivity.class, waitForStart(SearchNewActivity.class));
        ((EditText) search.binding.getSearchEditText()).setText("Corolla");
        View matches = search.binding.getCategoryGroupRecycler();
        Views.await(matches, "Toyota");
        Views.click(matches, "Toyota");
        ProductListTabActivity list = start(ProductListTabActivity.class, waitForStart(ProductListTabActivity.class));
        View root = list.getWindow().getDecorView();
        Views.await(root, "Wanted");
        Views.click(root, "Wanted");
        Views.await(root, "Wanted: Toyota Corolla");
        assertNull(Views.withText(root, "Land Cruiser"));

        // the server's match (the wanted Toyotas that say Corolla) is a search, kept among the recent ones
        RecyclerView results = search.binding.getCategoryGroupRecycler();
        waitUntil("the server's matches", () -> search.getSearchResults().size() > 1);
        int row = search.getSearchResultsAdapter().getItems().indexOf(search.getSearchResults().get(1));
        results.scrollToPosition(row);
        advance(200);
        Views.tap(results.findViewHolderForAdapterPosition(row).itemView);
        Intent searched = waitForStart(ProductListTabActivity.class);
        assertEquals("Corolla", searched.getStringExtra("searchStr"));

        Views.tap(HomeBaseActivity.menuIcon);
        SearchNewActivity again = start(SearchNewActivity.class, waitForStart(SearchNewActivity.class));
        Views.await(again.binding.getRecentRecycler(), "Corolla");
        shot(again);

        // the recent searches' delete button asks first; confirmed, the recent searches are gone
        Views.tap(again.binding.getDeleteRecentButton());
        Intent ask = waitForStart(ConfirmationDialogDeleteRecentSearch.class);
        ConfirmationDialogDeleteRecentSearch confirm = start(ConfirmationDialogDeleteRecentSearch.class, ask);
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel)); // "Delete" (the dialog's listener confirms on this id)
        shadowOf(again).receiveResult(ask, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertEquals(View.GONE, again.binding.getRecentLayout().getVisibility());
    }

    /** The search's first entry looks for the words in all categories: the list of every category opens on them. */
    @Test
    public void theAllCategoriesEntryListsTheWordsInEveryCategory() {
        homeSeen();
        SearchNewActivity search = start(SearchNewActivity.class, new Intent());
        ((EditText) search.binding.getSearchEditText()).setText("Corolla");
        RecyclerView results = search.binding.getCategoryGroupRecycler();
        waitUntil("the server's matches", () -> search.getSearchResults().size() > 1);
        int row = search.getSearchResultsAdapter().getItems().indexOf(search.getSearchResults().get(0));
        results.scrollToPosition(row);
        advance(200);
        Views.tap(results.findViewHolderForAdapterPosition(row).itemView);
        Intent all = waitForStart(ProductListTabActivity.class);
        assertEquals(0, all.getIntExtra("category_id", -1));
        ProductListTabActivity list = start(ProductListTabActivity.class, all);
        View root = list.getWindow().getDecorView();
        Views.await(root, "Wanted: Toyota Corolla");
    }

    /** A category that has no subcategories is found by its name, and opens the list of its ads. */
    @Test
    public void aCategoryWithoutSubcategoriesIsFoundByItsName() {
        SearchNewActivity search = start(SearchNewActivity.class, new Intent());
        ((EditText) search.binding.getSearchEditText()).setText("Furniture");
        View matches = search.binding.getCategoryGroupRecycler();
        waitUntil("the server's matches", () -> !search.getSearchResults().isEmpty());
        Views.await(matches, "Furniture");
        Views.click(matches, "Furniture");
        Intent next = nextStarted();
        assertEquals(ProductListTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("category_id", -1));
    }
}
