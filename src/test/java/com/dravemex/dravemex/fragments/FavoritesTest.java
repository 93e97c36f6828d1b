package com.dravemex.dravemex.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.FavoriteActivity;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My favourites (More → Favourites) lists the ads the server keeps as the user's favourites; a row's menu removes one. */
public class FavoritesTest extends UserTest {
    @Test
    public void theFavouritesAreListedAndOneIsRemoved() {
        FavoriteActivity favourites = start(FavoriteActivity.class, new Intent());
        View root = favourites.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        shot(favourites);

        RecyclerView list = root.findViewById(R.id.recycler_view_5);
        Views.tap(list.getChildAt(1).findViewById(R.id.action_icon));
        advance(100);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), favourites.getString(R.string.remove_favorites));
        Intent asked = waitForStart(ConfirmationDialog.class);
        ConfirmationDialog confirm = start(ConfirmationDialog.class, new Intent(asked));
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel));
        shadowOf(favourites).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitUntil("the favourite removed", () -> Views.withText(root, "Nissan Patrol 2021") == null);
    }
}
