package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Refunds of my deposit: my requests, and a new request sent from the form. */
public class BidRefundTest extends AppTest {

    static int requests() throws Exception {
        return Bidder.call(port, "/bidding/get-refund-requests", "{}").getAsJsonObject("data").get("requestsCount").getAsInt();
    }

    @Test
    public void requestsARefundAndSeesItInTheList() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors"); // has a bank account for refunds
        int before = requests();
        BidRefundActivity list = start(BidRefundActivity.class, null);
        Views.tap(((CustomTextView) list.binding.getQuery()));
        Intent asked = nextStarted();
        assertEquals(BidRefundRequestActivity.class.getName(), asked.getComponent().getClassName());

        BidRefundRequestActivity form = start(BidRefundRequestActivity.class, asked);
        // its first load answers before the request, so that load cannot land after the reload
        waitUntil("the first load", () -> ((ProgressBar) form.binding.getUrl()).getVisibility() == View.GONE);
        ((CustomEditText) form.binding.getPayload()).setText("100");
        Views.tap(((CustomTextView) form.binding.getQuery()));
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitUntil("the request listed", () -> form.getRefundRequests().size() == before + 1);
        shot(form);
        assertEquals(before + 1, requests());
    }

    /** An amount that is only a decimal point is refused with the amount message; nothing is sent. */
    @Test
    public void aLoneDecimalPointIsRefused() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        int before = requests();
        BidRefundRequestActivity form = start(BidRefundRequestActivity.class, new Intent());
        ((CustomEditText) form.binding.getPayload()).setText(".");
        Views.tap(((CustomTextView) form.binding.getQuery()));
        assertEquals("Please enter an amount greater than zero.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, requests());
    }
}
