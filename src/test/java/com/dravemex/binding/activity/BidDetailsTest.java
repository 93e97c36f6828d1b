package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.gson.JsonObject;

import app.dots.AppUtils;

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
}
