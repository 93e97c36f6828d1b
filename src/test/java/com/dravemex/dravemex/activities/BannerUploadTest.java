/*
 * Walks a seller through uploading the banner of a newly bought plan 1. The plans screen starts
 * the upload activity, whose pager shows an edit form for the names and eight images, then a goal
 * page where one of the seller's ads is picked. Each result between activities is handed back by
 * hand with Robolectric's receiveResult, and the stored banner is then read from the server. A
 * second test filters the ad picker by a name and checks which product is marked, while page() is
 * used to wait for each pager page.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarBinding;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.BannerPlanEditFragment;
import com.dravemex.dravemex.fragments.BannerUploadFragment;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.models.Product;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Upload the banner of a bought plan: its names and images, then my ad as its goal; the server keeps it for review. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the form shows each picked image (ImageDecoder)
public class BannerUploadTest extends AppTest {

    @Test
    public void aBannerWithMyAdIsSentForReview() throws Exception {
        Seller.signIn(port);
        // The purchase id is read from data.purchaseId in the reply, so the banner stored for it
        // can be fetched at the end.
        int purchaseId = Seller.post(port, "/purchase-banner-plan", "{\"planId\":\"1\"}").getAsJsonObject("data").get("purchaseId").getAsInt();
        BannerPlansActivity plans = start(BannerPlansActivity.class, new Intent());
        waitUntil("my banner plan", () -> plans.findViewById(R.id.buyNowText) != null && plans.findViewById(R.id.buyNowText).isShown());
        Views.tap(plans.findViewById(R.id.buyNowText));
        // The intent the plans screen started is reused to start the upload activity, so it
        // carries the extras the plans screen put in.
        BannerPlanUploadMainActivity upload = start(BannerPlanUploadMainActivity.class, nextStarted());

        Views.tap(upload.findViewById(R.id.lock_layout));
        Views.tap(upload.findViewById(R.id.action_view));
        BannerPlanEditFragment form = page(upload, BannerPlanEditFragment.class);
        // The Arabic-script name goes into amountInput and the English one into sellerInput, which
        // comes back from the server as bannerNameEn.
        form.binding.amountInput.setText("بانر السيارات");
        form.binding.sellerInput.setText("Cars banner");
        File png = File.createTempFile("banner", ".png");
        // A real 4 by 2 RGB PNG is written because the form decodes each picked image under the
        // native graphics mode.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri image = Uri.fromFile(png);
        // The eight slots are the Arabic and English versions of desktop, web square, app and
        // tablet, and all of them get the same file.
        for (View slot : new View[] {form.binding.desktopSizeArContainer, form.binding.desktopSizeEnContainer, form.binding.webSquareArContainer,
                form.binding.webSquareEnContainer, form.binding.appSizeArContainer, form.binding.appSizeEnContainer,
                form.binding.tabletSizeArContainer, form.binding.tabletSizeEnContainer}) {
            Views.tap(slot);
            // Each slot tap starts a picker, and the upload activity gets that intent back with
            // RESULT_OK and the file Uri as data, as a picker would return it.
            shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(image));
        }
        Views.tap(form.binding.submitButton);

        // This second wait is for the goal page, which is only reached once the form has been
        // submitted.
        BannerUploadFragment goal = page(upload, BannerUploadFragment.class);
        Views.tap(goal.binding.typeProduct);
        // The wait is on the height, so the pick button has to be laid out after the product type
        // is chosen, not merely exist.
        waitUntil("the pick of my ad", () -> goal.binding.selectProduct.getHeight() > 0);
        Views.tap(goal.binding.selectProduct);
        Intent pick = nextStarted();
        BannerSelectAdActivity ads = start(BannerSelectAdActivity.class, pick);
        View list = ads.findViewById(R.id.recycler_view_9);
        waitUntil("my ads", () -> Seller.rowShowing(list, "Land Cruiser") != null);
        shot(ads);
        Seller.tap(Seller.rowShowing(list, "Land Cruiser"));
        Views.tap(ads.findViewById(R.id.payload_2));
        // The picker's own result code and intent go back with the original pick intent, so the
        // upload side gets exactly what the picker set.
        shadowOf(upload).receiveResult(pick, shadowOf(ads).getResultCode(), shadowOf(ads).getResultIntent());
        Views.tap(goal.binding.submit);

        Intent done = AccountAppTest.waitForStart(BannerSubmitSuccessActivity.class);
        BannerSubmitSuccessActivity success = start(BannerSubmitSuccessActivity.class, done);
        Views.tap(success.findViewById(R.id.button_2));
        shadowOf(upload).receiveResult(done, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        // The success screen's result is handed back the same way, and the upload activity has to
        // finish on it.
        assertTrue(upload.isFinishing());

        JsonObject banner = Seller.post(port, "/plan-banner-details", "{\"purchaseId\":" + purchaseId + "}")
                .getAsJsonObject("data").getAsJsonObject("plansData").getAsJsonObject("bannersData");
        assertEquals("Cars banner", banner.get("bannerNameEn").getAsString());
        assertEquals("2", banner.get("clickType").getAsString());
        // Only the http prefix is checked, so the test does not depend on the exact URL the server
        // stores for the English tablet image.
        assertTrue(banner.get("tabletEn").getAsString().startsWith("http"));
    }

    /** My ads narrowed by the search: the ad tapped is the one marked as picked. */
    @Test
    public void theAdTappedInTheSearchedListIsMarked() throws Exception {
        Seller.signIn(port);
        BannerSelectAdActivity ads = start(BannerSelectAdActivity.class, new Intent());
        // At least two ads are needed, because the second is searched for and the first has to
        // stay unmarked.
        waitUntil("my ads", () -> ads.getAdapter() != null && ads.getAdapter().allProducts.size() > 1);
        Product second = (Product) ads.getAdapter().allProducts.get(1);
        ((TextView) ((ToolbarBinding) ads.getBinding().getQuery()).iconView).setText(second.getProductName());
        RecyclerView list = ads.findViewById(R.id.recycler_view_9);
        // The wait needs exactly one filtered product and a holder for its row before the row can
        // be tapped.
        waitUntil("the ad found", () -> ads.getAdapter().filteredProducts.size() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        Seller.tap(list.findViewHolderForAdapterPosition(0).itemView);
        // The flag is read on the object taken from allProducts, so the tap in the filtered list
        // has to reach that same instance.
        assertTrue(second.getSelectedAd());
        assertFalse(((Product) ads.getAdapter().allProducts.get(0)).getSelectedAd());
    }

    /** The pager's page of the type once it is shown. */
    static <T extends androidx.fragment.app.Fragment> T page(BannerPlanUploadMainActivity upload, Class<T> type) {
        // The one-element array lets the lambda keep the fragment it found, since a lambda can
        // only capture effectively final locals.
        Object[] found = new Object[1];
        // The fragment also has to be resumed, so the caller gets a page that is running and not
        // only attached.
        waitUntil(type.getSimpleName(), () -> (found[0] = AccountAppTest.find(upload.getSupportFragmentManager(), type)) != null
                && ((androidx.fragment.app.Fragment) found[0]).isResumed());
        return type.cast(found[0]);
    }
}
