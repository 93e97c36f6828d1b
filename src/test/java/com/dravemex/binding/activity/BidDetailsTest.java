package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.WebviewURLActivity;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.utils.AppUtility;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.gson.JsonObject;

import app.dots.AppUtils;

import java.util.Objects;

import org.junit.Test;

/** A lot: its details from the server, and a bid placed through the bid sheet. */
public class BidDetailsTest extends AppTest {

    static double highest(String lotId) throws Exception {
        JsonObject lot = Bidder.call(port, "/bidding/get-bidding-product-details", "{\"productId\":\"" + lotId + "\"}");
        return lot.getAsJsonObject("data").get("lotHighestBid").getAsDouble();
    }

    @Test
    public void theLeaderConfirmsAndRaisesHisBid() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = Bidder.openLot("9001");
        assertEquals("Lexus LX570 2019", screen.getBidDetail().getLotName());
        double next = screen.getBidDetail().getLotHighestBid() + screen.getBidDetail().getMinIncrementAmount();

        // 1001 already leads this lot: the app asks before he bids again.
        Views.tap(screen.findViewById(R.id.bid_button));
        Intent asked = nextStarted();
        assertEquals(com.dravemex.dravemex.dialogs.ConfirmationDialog.class.getName(), asked.getComponent().getClassName());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent());

        shot(screen);
        screen.binding.productBinding.bidAmountInput.setText(String.valueOf((long) next));
        Views.tap(screen.findViewById(R.id.place_bid_button));
        waitUntil("the bid placed", () -> screen.binding.productBinding.progressBar.getVisibility() == View.GONE && screen.isBtnClickedEnable);
        assertEquals(next, highest("9001"), 0.001);
    }

    @Test
    public void aBidBeyondMyFreeCreditIsRefusedWithTheHoldToAdd() throws Exception {
        Bidder.signIn(port, 1003, "55509999", "Sara Ali");
        BidDetailsActivity screen = Bidder.openLot("9001");
        double before = screen.getBidDetail().getLotHighestBid();
        Views.tap(screen.findViewById(R.id.bid_button));
        screen.binding.productBinding.bidAmountInput.setText(String.valueOf((long) (before + screen.getBidDetail().getMinIncrementAmount())));
        Views.tap(screen.findViewById(R.id.place_bid_button));
        View status = screen.binding.productBinding.verificationBinding.progressLayout;
        waitUntil("the refusal", () -> status.getVisibility() == View.VISIBLE);
        assertTrue(screen.binding.productBinding.verificationBinding.messageText.getText().toString().contains("Add credit"));
        assertEquals(before, highest("9001"), 0.001);
    }

    @Test
    public void anAutoBidIsKeptUpToItsMaximum() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = Bidder.openLot("9001");
        // The sheet opens with a suggested maximum (ten increments above the highest bid).
        Views.tap(screen.binding.getAutoBidBadge());
        shot(screen);
        Views.tap(screen.binding.headerBinding.placeBidText);
        waitUntil("the auto bid set", () -> screen.getAutoBidResponse() != null);
        JsonObject lot = Bidder.call(port, "/bidding/get-bidding-product-details", "{\"productId\":\"9001\"}").getAsJsonObject("data");
        assertEquals(1, lot.get("autoBid").getAsInt());
        // Opened again, the lot says that my maximum bid is set.
        BidDetailsActivity again = Bidder.openLot("9001");
        assertEquals(AppUtility.translate(again, again.getString(R.string.max_bid_error)), again.binding.errorText.getText().toString());
    }

    /** The bar: share hands the lot's name and link to the share sheet; the back arrow leaves the lot. */
    @Test
    public void theBarSharesTheLotAndLeavesIt() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = Bidder.openLot("9001");
        // The share saves the lot's picture first; the user has allowed the storage.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Views.tap(screen.binding.dateText);
        Intent[] chooser = new Intent[1];
        waitUntil("the share sheet", () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                    chooser[0] = i;
                    return true;
                }
            }
            return false;
        });
        String text = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Lexus LX570 2019") && text.contains("/web/bidding/9001"));

        Views.tap(screen.binding.bodyContainer);
        assertTrue(screen.isFinishing());
    }

    /** A share tapped while offline only says so: back online, the next tap opens the share sheet. */
    @Test
    public void aShareTriedOfflineWorksOnceBackOnline() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = Bidder.openLot("9001");
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        setConnected(false);
        Views.tap(screen.binding.dateText);
        setConnected(true);
        Views.tap(screen.binding.dateText);
        waitUntil("the share sheet", () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A question asked on the lot's page reaches the server and shows among the lot's questions. */
    @Test
    public void aQuestionAskedOnTheLotShowsUnderIt() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = Bidder.openLot("9001");
        screen.binding.getQuestionInput().setText("Does it come with a spare key?");
        Views.tap(screen.binding.getQuestionActionButton());
        Views.await(screen.binding.getQuestionsRecycler(), "Does it come with a spare key?");
        assertEquals(0, screen.binding.getQuestionInput().getText().length());
    }

    /** A running lot's countdown ticks in its timer row; the location row keeps the lot's location title. */
    @Test
    public void theCountdownTicksInTheTimerRow() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = Bidder.openLot("9001");
        TextView countdown = screen.binding.detailTextO;
        assertTrue(countdown.isShown());
        String first = countdown.getText().toString();
        waitUntil("the next second", () -> !first.contentEquals(countdown.getText()));
        assertEquals(Objects.toString(screen.getBidDetail().getBtnLocationTitle(), ""), screen.binding.detailTextB.getText().toString());
    }

    /** The open lot takes accepted bids from the server's socket as they come: another bidder's, then mine. */
    @Test
    public void anOpenLotShowsAnotherBiddersBidAndMine() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = Bidder.openLot("9002");
        waitUntil("the lot's live channel", () -> screen.getSocketManager().getSocket().connected()
                && screen.getSocketManager().getSocket().hasListeners("add.bid"));
        double increment = screen.getBidDetail().getMinIncrementAmount();
        int bids = screen.getBidDetail().getBidsCount();

        // Sara (1003) outbids me from her own app.
        double theirs = screen.getBidDetail().getLotHighestBid() + increment;
        String sara = Bidder.token(port, "55509999");
        assertEquals(0, Bidder.post(port, "/bidding/add-bid", "{\"lotId\":\"9002\",\"bidAmount\":" + theirs + "}", "Authorization:" + sara)
                .get("status").getAsInt());
        waitUntil("her bid shown", () -> AppUtils.INSTANCE.formatNumber(theirs).contentEquals(screen.binding.detailTextC.getText()));
        assertEquals(bids + 1, screen.getBidDetail().getBidsCount());

        double mine = theirs + increment;
        Views.tap(screen.findViewById(R.id.bid_button));
        screen.binding.productBinding.bidAmountInput.setText(String.valueOf((long) mine));
        Views.tap(screen.findViewById(R.id.place_bid_button));
        waitUntil("my bid shown", () -> AppUtils.INSTANCE.formatNumber(mine).contentEquals(screen.binding.detailTextC.getText()));
        assertEquals(mine, screen.getBidDetail().getMyHighestBid(), 0.001);
        assertEquals(bids + 2, screen.getBidDetail().getBidsCount());
    }

    @Test
    public void anAgentRecordsAHallBidAtALiveAuction() throws Exception {
        Bidder.signIn(port, 1004, "55504444", "Doha Homes Real Estate");
        User agent = UserHelper.getStoredUser();
        agent.setIsAgent(1); // as the user's profile gives it
        UserHelper.saveUser(agent);
        BidDetailsActivity screen = Bidder.openLot("9002");
        double next = highest("9002") + screen.getBidDetail().getMinIncrementAmount();
        screen.binding.getOfflineBidNumberInput().setText("17");
        screen.binding.getOfflineBidAmountInput().setText(String.valueOf((long) next));
        Views.tap(screen.findViewById(R.id.bid_button));
        waitUntil("the hall bid recorded", () -> {
            try {
                return highest("9002") == next;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The seller ends the lot that I lead: I read its final price and that I won it. */
    @Test
    public void theWinnerOfAnEndedLotReadsTheFinalPriceAndThatHeWon() throws Exception {
        Bidder.signIn(port);
        try {
            // Pearl Motors (1002) ends its lot from its own app.
            assertEquals(0, Bidder.post(port, "/bidding/lot-start-finish", "{\"lotId\":\"9001\",\"startEnd\":1}",
                    "Authorization:" + Bidder.token(port, "55507777")).get("status").getAsInt());
            BidDetailsActivity screen = Bidder.openLot("9001");
            assertTrue(screen.binding.detailTextC.isShown());
            assertEquals(AppUtils.INSTANCE.formatNumber(highest("9001")), screen.binding.detailTextC.getText().toString());
            assertTrue(screen.binding.detailTextP.isShown());
            assertEquals("Congratulations, you won this lot!", screen.binding.detailTextP.getText().toString());
        } finally {
            startServer(); // the other tests bid on the lot: it runs again from the seed
        }
    }

    /** The line about my bid shows only on a lot I bid on. */
    @Test
    public void theMyBidLineShowsOnlyOnALotIBidOn() throws Exception {
        Bidder.signIn(port, 1003, "55509999", "Sara Ali");
        BidDetailsActivity none = Bidder.openLot("9001");
        assertFalse(none.binding.getMyBidStatusText().isShown());
        BidDetailsActivity mine = Bidder.openLot("9002");
        assertTrue(mine.binding.getMyBidStatusText().isShown());
        assertTrue(mine.binding.getMyBidStatusText().getText().toString().contains("has been outbid"));
    }

    /** The link under the lot's inspection report names the report and opens it. */
    @Test
    public void theLinkUnderTheInspectionReportOpensIt() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = Bidder.openLot("9001");
        assertEquals("View the report", screen.binding.detailTextM.getText().toString());
        Views.tap(screen.binding.detailTextM);
        Intent report = waitForStart(WebviewURLActivity.class);
        assertEquals(screen.getBidDetail().getKashfReportUrl(), report.getStringExtra("DATA_MSG"));
    }

    /** A link that names no lot opens the screen with lot 0, as a missing "bidId" extra does. */
    @Test
    public void aLinkWithoutALotIdOpensTheScreen() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity screen = start(BidDetailsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")));
        assertEquals(Long.valueOf(0), screen.getLotId());
    }
}
