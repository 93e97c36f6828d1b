/*
 * Tests of the favourites screen against the local server, which holds the favourites as shared
 * state across tests. Each test first adds or deletes favourites with signed form posts, then
 * starts FavoriteActivity and waits for the server's answer to show as rows. In the removal test
 * the confirmation runs by hand: the intent it was asked with starts a ConfirmationDialog, whose
 * result goes back to the favourites screen.
 */
package com.dravemex.dravemex.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.FavoriteActivity;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My favourites (More → Favourites) lists the ads the server keeps as the user's favourites; a row's menu removes one. */
public class FavoritesTest extends UserTest {
    @Test
    public void theFavouritesAreListedAndTheChosenOneIsRemoved() throws Exception {
        // The favourites are added before the activity starts, so its first load already holds all
        // three.
        for (int ad : new int[] {5001, 5004, 5007}) favourite(ad);
        FavoriteActivity favourites = start(FavoriteActivity.class, new Intent());
        View root = favourites.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        shot(favourites);

        RecyclerView list = root.findViewById(R.id.recycler_view_5);
        // The row is found by its title; its action icon opens the row's menu dialog, which is
        // then clicked by the remove label.
        Views.tap(list.findContainingItemView(Views.withText(root, "Nissan Patrol 2021")).findViewById(R.id.action_icon));
        // This gives the menu dialog time to show before getLatestDialog reads it.
        advance(100);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), favourites.getString(R.string.remove_favorites));
        Intent asked = waitForStart(ConfirmationDialog.class);
        // The dialog gets a copy of the asked intent, while receiveResult below is given `asked`
        // itself, the intent the screen started.
        ConfirmationDialog confirm = start(ConfirmationDialog.class, new Intent(asked));
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel));
        shadowOf(favourites).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        // The row goes only after the result is handled and the list reloads, so this polls
        // instead of asserting at once.
        waitUntil("Nissan's row removed", () -> Views.withText(root, "Nissan Patrol 2021") == null);
        // Only the chosen ad is removed; the other favourites stay listed.
        assertNotNull(Views.withText(root, "Toyota Land Cruiser 2018"));
    }

    @Test
    public void typingInTheSearchBoxNarrowsTheListAndEmptyingItRestoresIt() throws Exception {
        for (int ad : new int[] {5001, 5004, 5007}) favourite(ad);
        FavoriteActivity favourites = start(FavoriteActivity.class, new Intent());
        View root = favourites.getWindow().getDecorView();
        Views.await(root, "Toyota Land Cruiser 2018");
        EditText search = root.findViewById(R.id.search_view);
        search.requestFocus();
        search.setText("Pearl");
        // Filtering is not checked at once after setText; the test polls until the unmatched row
        // is gone.
        waitUntil("the list narrowed to Pearl", () -> Views.withText(root, "Toyota Land Cruiser 2018") == null);
        assertNotNull(Views.withText(root, "Studio in Pearl Towers"));
        assertNull(Views.withText(root, "Nissan Patrol 2021"));
        // Emptying the box brings back the full list, including the rows the search hid.
        search.setText("");
        Views.await(root, "Toyota Land Cruiser 2018");
        assertNotNull(Views.withText(root, "Nissan Patrol 2021"));
    }

    /** With none saved the screen says there are no favourites; a search that finds none says nothing was found. */
    @Test
    public void theEmptyScreenSaysWhetherNoneAreSavedOrNoneMatchTheSearch() throws Exception {
        // Every ad from 5001 to 5007 (seven posts) is unfavourited so the screen starts with none.
        for (int ad = 5001; ad <= 5007; ad++) favourite("/delete-favorite", ad);
        try {
            FavoriteActivity favourites = start(FavoriteActivity.class, new Intent());
            View root = favourites.getWindow().getDecorView();
            Views.await(root, "You have no favourite ads yet.");
            EditText search = root.findViewById(R.id.search_view);
            search.requestFocus();
            search.setText("Pearl");
            // The message changes only once a search finds nothing, and the no-favourites text
            // must then be gone.
            Views.await(root, "No results found");
            assertNull(Views.withText(root, "You have no favourite ads yet."));
        } finally {
            favourite(5002); // the seed's favourite, which the other tests list
        }
    }

    /** Adds the signed-in user's favourite on the server, as the ad's details screen does. */
    private static void favourite(int ad) throws Exception {
        favourite("/add-favorite", ad);
    }

    private static void favourite(String path, int ad) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mzad" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", UserHelper.getAccessToken());
        c.getOutputStream().write(("productId=" + ad).getBytes());
        // Reading the whole response waits until the server has handled the request, and
        // getInputStream throws on an error status, so a failed post fails the test.
        c.getInputStream().readAllBytes();
    }
}
