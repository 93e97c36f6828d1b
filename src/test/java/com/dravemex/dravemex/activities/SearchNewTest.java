package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
        Views.click(matches, "Nissan");
        Intent next = nextStarted();
        assertEquals(ProductListTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
