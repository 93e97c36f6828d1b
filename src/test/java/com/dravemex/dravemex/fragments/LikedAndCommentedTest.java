package com.dravemex.dravemex.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile's Comments and Likes pages list the ads the signed-in user commented on and liked. */
public class LikedAndCommentedTest extends UserTest {
    /** The profile's pager host, reduced to the app's base screen. */
    public static class Profile extends BaseActivity {}

    static android.view.View page(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(Profile.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host.getWindow().getDecorView();
    }

    @Test
    public void theCommentedAndLikedAdsAreListed() {
        Views.await(page(new CommentListFragment()), "2 bedroom apartment in The Pearl");
        Views.await(page(new LikedProductsFragment()), "2 bedroom apartment in The Pearl");
    }
}
