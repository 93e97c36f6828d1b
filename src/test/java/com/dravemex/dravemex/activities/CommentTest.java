package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.json.JSONObject;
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

    /** On an ad with a page (ten) of comments, one's new comment shows on the reloaded first page. */
    @Test
    public void aNewCommentShowsOnTheFirstPage() throws Exception {
        for (int i = 1; i <= 10; i++) {
            AccountAppTest.call("/add-comment", new JSONObject().put("productId", 5002).put("userComment", "Question " + i));
        }
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        View root = details.getWindow().getDecorView();
        Views.await(root, "Question 5");
        ((EditText) details.findViewById(R.id.comment_edit_txt)).setText("Is the service history available?");
        Views.tap(details.sendCommentButton);
        Views.await(root, "Is the service history available?");
    }

    /** The seller (user 1001 owns ad 5001) deletes a comment from its menu (one the other test does not look for): the toast says it was deleted. */
    @Test
    public void theSellerDeletesACommentAndIsToldSo() {
        deletesAndIsToldSo("Does it have a sunroof?");
    }

    /** A seller whose number is from another country (Saudi Arabia, +966) deletes a comment (one of their own) the same way and is told so. */
    @Test
    public void aSellerFromAnotherCountryDeletesACommentAndIsToldSo() throws Exception {
        AccountAppTest.call("/add-comment", new JSONObject().put("productId", 5001).put("userComment", "Still available this week"));
        UserHelper.saveUserCountryCode("+966");
        deletesAndIsToldSo("Still available this week");
    }

    /** The seller opens ad 5001, deletes the comment of this text through its menu and the confirmation, and is told so. */
    private void deletesAndIsToldSo(String comment) {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5001));
        View root = details.getWindow().getDecorView();
        Views.await(root, comment);
        View row = Views.withText(root, comment);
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
