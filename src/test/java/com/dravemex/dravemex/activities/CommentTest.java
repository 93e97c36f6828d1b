package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** Comments on an ad's details: the server's comments are shown, and a signed-in user's new comment joins them. */
public class CommentTest extends UserTest {
    @Test
    public void aNewCommentIsPostedAndShown() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5001));
        View root = details.getWindow().getDecorView();
        Views.await(root, "Is the price negotiable?");
        ((EditText) details.findViewById(R.id.comment_edit_txt)).setText("Can I see it on Friday?");
        assertTrue(details.sendCommentButton.isClickable());
        Views.tap(details.sendCommentButton);
        Views.await(root, "Can I see it on Friday?");
    }
}
