package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.activities.FavoriteActivity;
import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** My favourites (More → Favourites) lists the ads the server keeps as the user's favourites. */
public class FavoritesTest extends UserTest {
    @Test
    public void theFavouritesAreListed() {
        FavoriteActivity favourites = start(FavoriteActivity.class, new Intent());
        View root = favourites.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
    }
}
