/*
 * Sets up a dealer with three ads in a paid package and then drives the package's ad list through
 * its edit, repost and delete row buttons. packageAds posts the ads, opens the packages screen,
 * taps its one package and returns the ad list's RecyclerView. The posted field keeps the last
 * post reply for the edit check. Results of started activities are fed back by hand.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The ads of a paid package, from their rows: edit opens the ad's form, repost spends one of the dealer's repost credits. */
@Config(qualifiers = "h1600dp")
public class MyAdsFragmentTest extends AppTest {

    /**
     * The loop overwrites this on every post, so it ends as the reply for the Land Cruiser 2022
     * ad.
     */
    private JsonObject posted;

    /** The dealer posts three ads into his paid package and opens the package's ads page; its list. */
    private RecyclerView packageAds() throws Exception {
        Seller.dealer(port);
        for (String model : new String[]{"Lexus LX 2019", "GMC Yukon 2020", "Land Cruiser 2022"}) {
            posted = Seller.post(port, "/add-advertisement", "{\"categoryId\":\"1\",\"productName\":\"" + model + "\",\"productPrice\":\"90000\"}");
        }
        PaidPackageActivity packages = start(PaidPackageActivity.class, new Intent());
        // One package row is expected for the dealer.
        waitUntil("the packages", () -> Seller.rows(packages.findViewById(R.id.recycler_view_8)) == 1);
        Seller.tapRow(packages.findViewById(R.id.recycler_view_8), 0);
        // The package's ad list is started from the intent the package row tap produced.
        PaidPackageAdListActivity ads = start(PaidPackageAdListActivity.class, nextStarted());
        waitUntil("the package's ads", () -> Seller.shownText(ads).contains("Land Cruiser 2022"));
        // The row showing "Land Cruiser 2022" sits directly in the list, so its parent is the
        // RecyclerView.
        return (RecyclerView) Seller.rowShowing(ads.getWindow().getDecorView(), "Land Cruiser 2022").getParent();
    }

    @Test
    public void aPackageAdIsEditedAndReposted() throws Exception {
        RecyclerView list = packageAds();

        Views.tap(MyAdsInProfileTest.row(list, "Land Cruiser 2022").findViewById(R.id.tag_three));
        Intent edit = nextStarted();
        assertEquals(AddEditAdvertiseActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent must carry the productId from the last post reply, which is the Land
        // Cruiser's.
        assertEquals(posted.get("productId").getAsInt(), edit.getIntExtra("PRODUCT_ID", 0));
        assertTrue(edit.getBooleanExtra("IS_EDIT_ADVERTISE", false));

        // tag_two on the same row reposts the ad straight away, with no dialog in between.
        Views.tap(MyAdsInProfileTest.row(list, "Land Cruiser 2022").findViewById(R.id.tag_two));
        waitUntil("the repost", () -> "Your ad is reposted".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject credit = Seller.post(port, "/get-repost-packages-history", "{\"packageStatus\":1}").getAsJsonArray("data").get(0).getAsJsonObject();
        // The first package in the history for packageStatus 1 is expected to show packageUsed 3
        // after this repost.
        assertEquals(3, credit.get("packageUsed").getAsInt());
    }

    @Test
    public void aConfirmedDeleteRemovesThePackageAd() throws Exception {
        RecyclerView list = packageAds();
        // The list's context is the ad list activity, which must receive the dialog's result.
        PaidPackageAdListActivity ads = (PaidPackageAdListActivity) list.getContext();
        // The count is taken before the delete, so the check is for one row fewer whatever the
        // list held.
        int before = Seller.rows(list);
        Views.tap(MyAdsInProfileTest.row(list, "Land Cruiser 2022").findViewById(R.id.tag_four));
        Intent asked = waitForStart(ConfirmationDialog.class);
        ConfirmationDialog confirm = start(ConfirmationDialog.class, new Intent(asked));
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel));
        shadowOf(ads).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitUntil("the row gone", () -> Seller.rows(list) == before - 1);
    }
}
