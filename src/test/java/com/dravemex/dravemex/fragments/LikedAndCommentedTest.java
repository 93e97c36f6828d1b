/*
 * One check that the profile screen's comments page and likes page both list the same ad for the
 * signed-in user.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** My profile's Comments and Likes pages list the ads the signed-in user commented on and liked. */
public class LikedAndCommentedTest extends UserTest {
    /**
     * Returns the first of the profile's fragments that is of the given type; if none is, it fails
     * with an AssertionError naming the type.
     */
    static Fragment page(MyProductsActivity profile, Class<? extends Fragment> type) {
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theCommentedAndLikedAdsAreListed() {
        MyProductsActivity profile = start(MyProductsActivity.class, new Intent());
        // Each page is awaited within its own view, so a title shown on only one page does not
        // satisfy both checks.
        Views.await(page(profile, CommentListFragment.class).requireView(), "2 bedroom apartment in The Pearl");
        Views.await(page(profile, LikedProductsFragment.class).requireView(), "2 bedroom apartment in The Pearl");
    }
}
