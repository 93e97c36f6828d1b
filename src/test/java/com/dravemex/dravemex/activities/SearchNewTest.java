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
        View root = search.getWindow().getDecorView();
        ((EditText) search.binding.getSearchEditText()).setText("Patrol");
        Views.await(root, "Patrol");
        System.out.println("SEARCHDUMP\n" + Views.dump(root));
        Views.click(root, "Patrol");
        Intent next = nextStarted();
        assertEquals(ProductListTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
