package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.filters.MapChooserDetail;
import com.dravemex.utils.AppUtility;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The ad details screen's jobs, with the stand-in server answering. */
public class AdDetailsTest extends AppTest {

    static ProductDetailsActivity open(int adId) {
        Intent intent = new Intent();
        intent.putExtra("PRODUCT_ID", adId);
        intent.putExtra("PRODUCT_ISAD", "1");
        ProductDetailsActivity screen = start(ProductDetailsActivity.class, intent);
        waitUntil("the ad and its comments", () -> screen.shareContainer.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Taps the row of the shown action sheet whose text is the screen's translation of the string. */
    static void tapSheetItem(Activity screen, int text) {
        String label = AppUtility.translate(screen, screen.getString(text));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView row = find((ViewGroup) sheet.getWindow().getDecorView(), label);
        row.performClick();
        waitUntil("the tap handled", () -> true);
    }

    private static TextView find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheAdItsSellerCommentsSimilarAdsAndAuctions() throws Exception {
        Users.guest(port);
        ProductDetailsActivity screen = open(5001);

        assertEquals("Toyota Land Cruiser 2018", screen.productNameText.getText().toString());
        assertEquals("Ahmed Saleh", screen.sellerNameText.getText().toString());
        assertEquals(3, screen.imagePager.getAdapter().getCount());
        assertEquals(2, screen.commentsRecycler.getAdapter().getItemCount());
        waitUntil("similar ads, the seller's other ads and the lots", () -> screen.similarRecycler.getAdapter() != null
                && screen.otherProductsRecycler.getAdapter() != null && screen.lotsContainer.getVisibility() == View.VISIBLE);
        // 5003 is both in the same sub-category and the seller's other live ad (5005 is expired)
        assertEquals(1, screen.similarRecycler.getAdapter().getItemCount());
        assertEquals(1, screen.otherProductsRecycler.getAdapter().getItemCount());
        assertEquals(1, screen.lotsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void anAdThatIsGoneShowsTheServersMessage() throws Exception {
        Users.guest(port);
        Intent intent = new Intent().putExtra("PRODUCT_ID", 5005);
        ProductDetailsActivity screen = start(ProductDetailsActivity.class, intent);
        waitUntil("the gone ad's message", () -> screen.deletedOverlay.getVisibility() == View.VISIBLE);
        assertEquals("This ad is no longer available.", screen.deletedMessageText.getText().toString());
        assertEquals(View.GONE, screen.productContent.getVisibility());
    }

    @Test
    public void aCommentIsSentThenDeletedByItsWriter() throws Exception {
        Users.signIn(port, 1001, "55501234", "Ahmed Saleh");
        ProductDetailsActivity screen = open(5002);
        screen.commentInput.setText("Is it still for sale?");
        screen.sendCommentButton.performClick();
        waitUntil("the comment in the list", () -> screen.comments.size() == 1);
        assertEquals("Is it still for sale?", screen.comments.get(0).getText());

        screen.openCommentMenu(0, null, new ProgressBar(screen));
        tapSheetItem(screen, R.string.delete_coment);
        Intent confirm = nextStarted();
        assertEquals(ConfirmationDialog.class.getName(), confirm.getComponent().getClassName());
        shadowOf(screen).receiveResult(confirm, Activity.RESULT_OK, new Intent()
                .putExtra("commentId", screen.comments.get(0).getCommentId()).putExtra("comment", "Is it still for sale?"));
        waitUntil("the comment gone", () -> screen.comments.isEmpty());
    }

    @Test
    public void anotherUsersCommentIsReported() throws Exception {
        Users.signIn(port, 1002, "55507777", "Pearl Motors");
        ProductDetailsActivity screen = open(5001);
        screen.openCommentMenu(1, null, new ProgressBar(screen));
        tapSheetItem(screen, R.string.select_report_coment);
        Intent report = nextStarted();
        assertEquals(ReportActivityNew.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("IS_REPORT_COMMENT", false));
        assertEquals(screen.comments.get(1).getCommentId(), ((com.dravemex.models.Comment) report.getSerializableExtra("COMMENT_ID")).getCommentId());
    }

    @Test
    public void theAdIsLikedAndKeptInFavouritesThenLeft() throws Exception {
        Users.signIn(port, 1001, "55501234", "Ahmed Saleh");
        ProductDetailsActivity screen = open(5006);
        screen.likeButtonLayout.performClick();
        waitUntil("liked", () -> screen.product.getIsLiked() == 1);
        assertEquals("1", screen.likeCountText.getText().toString());
        screen.favoriteLayout.performClick();
        waitUntil("a favourite", () -> screen.product.getIsFavorite() == 1);

        JsonObject details = Users.post(port, "/get-product-details", "{\"productId\":\"5006\"}", Users.bearer());
        assertEquals(1, details.get("isLiked").getAsInt());
        assertEquals(1, details.get("isFavorite").getAsInt());

        // removing it asks first
        screen.favoriteLayout.performClick();
        Intent confirm = nextStarted();
        shadowOf(screen).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        waitUntil("no longer a favourite", () -> screen.product.getIsFavorite() == 0);
        screen.likeButtonLayout.performClick();
        waitUntil("unliked", () -> screen.product.getIsLiked() == 0);
        details = Users.post(port, "/get-product-details", "{\"productId\":\"5006\"}", Users.bearer());
        assertEquals(0, details.get("isFavorite").getAsInt());
        assertEquals(0, details.get("isLiked").getAsInt());
    }

    @Test
    public void theSellerIsCalledAfterTheConfirmation() throws Exception {
        Users.guest(port);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ProductDetailsActivity screen = open(5002);
        screen.callButton.performClick();
        Intent confirm = nextStarted();
        assertEquals(ConfirmationDialog.class.getName(), confirm.getComponent().getClassName());
        shadowOf(screen).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+97455507777", call.getData().toString());
    }

    @Test
    public void theAdsPlaceOpensOnTheMapScreen() throws Exception {
        Users.guest(port);
        ProductDetailsActivity screen = open(5004);
        assertEquals(View.VISIBLE, screen.mapLayout.getVisibility());
        screen.findViewById(R.id.map_open_btn).performClick();
        Intent map = nextStarted();
        assertEquals(MapChooserDetail.class.getName(), map.getComponent().getClassName());
        assertEquals(25.3705, map.getDoubleExtra("filter_id_latitude_value", 0), 1e-6);
        assertEquals(51.5502, map.getDoubleExtra("filter_id_longitude_value", 0), 1e-6);
    }

    @Test
    public void theAdIsSharedWithItsImageThroughTheChooser() throws Exception {
        Users.guest(port);
        ProductDetailsActivity screen = open(5002);
        screen.shareButton.performClick();
        screen.findViewById(R.id.more_share_btn).performClick();
        waitUntil("the share chooser", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Nissan Patrol 2021"));
        assertEquals("com.dravemex.dravemex.provider", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }
}
