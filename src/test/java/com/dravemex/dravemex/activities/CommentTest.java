package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments on an ad's details: the server's comments are shown, a signed-in user's new comment joins them, and the ad's seller deletes one. */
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

    /** The seller (user 1001 owns ad 5001) deletes a comment from its menu (one the other test does not look for): the toast says it was deleted. */
    @Test
    public void theSellerDeletesACommentAndIsToldSo() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5001));
        View root = details.getWindow().getDecorView();
        Views.await(root, "Does it have a sunroof?");
        View row = Views.withText(root, "Does it have a sunroof?");
        while (row.findViewById(R.id.options_icon) == null) row = (View) row.getParent();
        advance(1000); // the sheet takes taps once the device has been up a second
        Views.tap(row.findViewById(R.id.options_icon));
        advance(100);
        assertTrue(AccountAppTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.delete_coment)));
        Intent asked = nextStarted();
        ConfirmationDialog confirm = start(ConfirmationDialog.class, new Intent(asked));
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel));
        shadowOf(details).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitUntil("the toast", () -> details.getString(R.string.succes_delete_comment).equals(ShadowToast.getTextOfLatestToast()));
    }
}
