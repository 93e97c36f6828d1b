package com.dravemex.dravemex.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.MyAdsInProfileTest;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.activities.SuccessActivity;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.Views;

import app.adapters.MyAdsAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home's My Ads tab: a registered user's tab button opens the page with the user's ads listed; Home's search narrows them, a row shares its ad, and "Select ads" gives the rows their boxes. */
@Config(qualifiers = "h1600dp")
public class HomeMyAdsTabTest extends AccountAppTest {

    @Test
    public void theTabListsMyAds() throws Exception {
        signIn("55501234");
        UserAdsFragment myAds = homeTab(R.id.tv_notifications, UserAdsFragment.class);
        waitUntil("my ads listed", () -> myAds.recyclerView.getAdapter() != null && myAds.recyclerView.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theSearchFindsAnAdThatIsShared() throws Exception {
        signIn("55501234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        UserAdsFragment myAds = homeTab(R.id.tv_notifications, UserAdsFragment.class);
        RecyclerView list = myAds.recyclerView;
        waitUntil("my ads listed", () -> Seller.rows(list) > 1);

        ((QatarAuctionHomeTabActivityNew) myAds.requireActivity()).searchInput.setText("Corolla");
        waitUntil("only the Corolla ad", () -> Seller.rows(list) == 1 && Seller.shownText(list).contains("Corolla"));

        Views.tap(Seller.rowShowing(list, "Wanted: Toyota Corolla").findViewById(R.id.tag_five));
        Intent[] chooser = new Intent[1];
        waitUntil("the share sheet", () -> (chooser[0] = nextStarted()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wanted: Toyota Corolla"));
    }

    /** Once my ads are listed the page stays as it is (it does not load again on its own), so a row's delete is reached: the confirmed delete removes the ad. */
    @Test
    public void aListedRowsDeleteRemovesTheAd() throws Exception {
        signIn("55501234");
        UserAdsFragment myAds = homeTab(R.id.tv_notifications, UserAdsFragment.class);
        RecyclerView list = myAds.recyclerView;
        waitUntil("my ads listed", () -> Seller.rowShowing(list, "Toyota Land Cruiser 2018") != null);
        View row = Seller.rowShowing(list, "Toyota Land Cruiser 2018");
        advance(1000); // a moment before the user's tap
        Views.tap(row.findViewById(R.id.tag_four));
        Intent asked = waitForStart(ConfirmationDialog.class);
        ConfirmationDialog confirm = start(ConfirmationDialog.class, asked);
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel));
        shadowOf(myAds.requireActivity()).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitUntil("the row gone", () -> Seller.rows(list) == 2 && Seller.rowShowing(list, "Toyota Land Cruiser 2018") == null);
    }

    /** "Select ads" over my ads turns on the selection: the rows show their boxes under Home's selection bar; back leaves it. */
    @Test
    public void selectAdsGivesTheRowsTheirBoxes() throws Exception {
        signIn("55501234");
        UserAdsFragment myAds = homeTab(R.id.tv_notifications, UserAdsFragment.class);
        RecyclerView list = myAds.recyclerView;
        waitUntil("my ads listed", () -> Seller.rows(list) > 1);
        try {
            Views.click(list, "Select ads");
            advance(100);
            assertTrue(Seller.rowShowing(list, "Wanted: Toyota Corolla").findViewById(R.id.actions_container).isShown());
            assertTrue(myAds.requireActivity().findViewById(R.id.contentLayoutDefault).isShown());
            shot(myAds.requireActivity());
            myAds.requireActivity().getOnBackPressedDispatcher().onBackPressed();
            waitUntil("the selection left", () -> Views.withText(list, "Select ads") != null);
        } finally {
            MyAdsAdapter.selectionMode = false;
        }
    }

    /** The selection bar's select-all box, its Actions button, the sheet's Renew and OK renew my ads on the server (the expired one is live again); OK on the result page leaves the selection and shows the renewed rows. */
    @Test
    public void selectAllThenRenewRenewsMyAds() throws Exception {
        signIn("55501234");
        UserAdsFragment myAds = homeTab(R.id.tv_notifications, UserAdsFragment.class);
        RecyclerView list = myAds.recyclerView;
        waitUntil("my ads listed", () -> Seller.rows(list) > 1);
        assertTrue(Seller.shownText(Seller.rowShowing(list, "Villa in Al Wakrah")).contains("Ad expired"));
        QatarAuctionHomeTabActivityNew home = (QatarAuctionHomeTabActivityNew) myAds.requireActivity();
        try {
            Views.click(list, "Select ads");
            advance(100);
            Views.tap(home.findViewById(R.id.filterPanel));
            advance(100);
            shot(home);
            Views.tap(home.findViewById(R.id.actionButtonLayout));
            advance(100);
            Views.tap(home.permissionDialog.findViewById(R.id.btnOptionRenew));
            Views.tap(home.permissionDialog.findViewById(R.id.btnOk));
            waitUntil("the expired ad renewed", () -> "0,0,1".equals(MyAdsInProfileTest.details("5005").get("status_number").getAsString()));
            Intent asked = waitForStart(SuccessActivity.class);
            SuccessActivity result = start(SuccessActivity.class, asked);
            Views.tap(result.findViewById(R.id.open_auctions_tv));
            shadowOf(home).receiveResult(asked, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
            waitUntil("the selection left", () -> Views.withText(list, "Select ads") != null);
            waitUntil("the renewed ad live", () -> Seller.rowShowing(list, "Villa in Al Wakrah") != null
                    && !Seller.shownText(Seller.rowShowing(list, "Villa in Al Wakrah")).contains("Ad expired"));
        } finally {
            MyAdsAdapter.selectionMode = false;
            QatarAuctionHomeTabActivityNew.isSelectionDisabled = false;
        }
    }

    /** The search box shows over my ads: a search typed there narrows the list. */
    @Test
    public void aSearchTypedOverMyAdsNarrowsThem() throws Exception {
        signIn("55501234");
        UserAdsFragment myAds = homeTab(R.id.tv_notifications, UserAdsFragment.class);
        RecyclerView list = myAds.recyclerView;
        waitUntil("my ads listed", () -> Seller.rows(list) > 1);
        QatarAuctionHomeTabActivityNew home = (QatarAuctionHomeTabActivityNew) myAds.requireActivity();
        Views.tap(home.searchInput);
        home.searchInput.setText("Corolla");
        home.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("only the Corolla ad", () -> Seller.rows(list) == 1 && Seller.shownText(list).contains("Corolla"));
        shot(home);
    }
}
