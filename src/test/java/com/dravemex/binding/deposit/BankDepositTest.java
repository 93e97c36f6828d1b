/*
 * Drives the bank-transfer path. uploadReceipt opens payment with a given amount and picks method
 * 4, then checks the account screen and moves on to the upload screen. It writes a small PNG to
 * the cache directory, submits it, and returns the intent the app starts next. One case checks
 * that the upload leads to the success screen. Another checks that a fresh receipt reads as
 * pending in the wallet without moving the credit. A third uses user 1001's seeded history: a
 * rejected receipt with its reason, and an accepted one.
 */
package com.dravemex.binding.deposit;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WalletHistoryViewHolder;

import app.coroutines.ToolbarBinding;
import app.databinding.CustomTextViewsBinding;

import com.dravemex.binding.activity.Bidder;
import com.dravemex.binding.activity.PaymentActivity;
import com.dravemex.binding.activity.PaymentTest;
import com.dravemex.binding.activity.WalletActivity;
import com.dravemex.dravemex.testing.AppTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Paying by bank transfer: the office account's details, then the receipt photo uploaded to the server. */
public class BankDepositTest extends AppTest {

    @Test
    public void showsTheAccountAndUploadsTheReceipt() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        // Only the screen started after the upload is checked here, not the amount.
        Intent next = uploadReceipt("400");
        assertEquals(ReceptSuccessActivity.class.getName(), next.getComponent().getClassName());
        start(ReceptSuccessActivity.class, next);
    }

    /** A receipt under review reads as pending in my wallet's history, and my credit stays as it was. */
    @Test
    public void aReceiptUnderReviewReadsAsPendingInTheWallet() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        Bidder.settings(port);
        // The credit is read before the upload so the wallet's shown credit can be compared with
        // it afterwards; a pending receipt must leave it unchanged.
        double credit = Bidder.call(port, "/bidding/get-credit-detail", "{}").getAsJsonObject("data").get("availableCredit").getAsDouble();
        uploadReceipt("640");
        Intent intent = new Intent();
        intent.putExtra("IS_FROM_MORE", true);
        WalletActivity wallet = start(WalletActivity.class, intent);
        RecyclerView history = wallet.binding.getListViewSearchResults();
        // Row 0 is expected to hold the receipt just uploaded, so both the credit and that row's
        // holder are awaited before it is read.
        waitUntil("my history", () -> wallet.getCreditDetail() != null && history.findViewHolderForAdapterPosition(0) != null);
        WalletHistoryViewHolder row = (WalletHistoryViewHolder) history.findViewHolderForAdapterPosition(0);
        assertTrue(row.statusText.isShown());
        assertEquals("Pending", row.statusText.getText().toString());
        assertEquals(WalletActivity.formatAmount(credit), wallet.binding.getBtnViewpayBiddingHistory().getText().toString());
    }

    /** My reviewed receipts read as Accepted and as Rejected with the office's reason in my wallet's history. */
    @Test
    public void reviewedReceiptsReadAsAcceptedAndRejectedInTheWallet() throws Exception {
        // The default sign-in is user 1001, whose seeded history is awaited as exactly three rows:
        // the first rejected, the third accepted.
        Bidder.signIn(port);
        Bidder.settings(port);
        Intent intent = new Intent();
        intent.putExtra("IS_FROM_MORE", true);
        WalletActivity wallet = start(WalletActivity.class, intent);
        RecyclerView history = wallet.binding.getListViewSearchResults();
        waitUntil("my history", () -> wallet.getAdapter().getItemCount() == 3 && history.findViewHolderForAdapterPosition(0) != null);
        WalletHistoryViewHolder rejected = (WalletHistoryViewHolder) history.findViewHolderForAdapterPosition(0);
        assertEquals("Rejected", rejected.statusText.getText().toString());
        assertTrue(rejected.detailText.isShown());
        assertEquals("The receipt's amount does not match the transfer", rejected.detailText.getText().toString());
        // Row 2 can start off screen, so the list is scrolled and its holder is awaited before it
        // is cast and read.
        history.scrollToPosition(2);
        waitUntil("my oldest row", () -> history.findViewHolderForAdapterPosition(2) != null);
        WalletHistoryViewHolder accepted = (WalletHistoryViewHolder) history.findViewHolderForAdapterPosition(2);
        assertTrue(accepted.statusText.isShown());
        assertEquals("Accepted", accepted.statusText.getText().toString());
    }

    /** From the payment screen's bank transfer to the receipt sent; answers the screen the app asks for next. */
    static Intent uploadReceipt(String amount) throws Exception {
        PaymentActivity payment = PaymentTest.open(amount);
        PaymentTest.choose(payment, "4");
        Views.tap(payment.binding.imageView);
        Intent asked = nextStarted();
        assertEquals(BankDepositActivity.class.getName(), asked.getComponent().getClassName());
        BankDepositActivity account = start(BankDepositActivity.class, asked);
        // The account screen's binding is read by reflection through its field name, so renaming
        // that field breaks this helper.
        CustomTextViewsBinding binding = ReflectionHelpers.getField(account, "binding");
        // The account's bank name appears as the title of the toolbar binding held in the lock
        // slot.
        assertEquals("Qatar National Bank", ((ToolbarBinding) binding.getLock()).getTitle().getText().toString());

        Views.tap(((View) binding.getHeader()));
        asked = nextStarted();
        assertEquals(ReceptUploadActivity.class.getName(), asked.getComponent().getClassName());
        ReceptUploadActivity upload = start(ReceptUploadActivity.class, asked);
        // The receipt is written to the app's cache directory so that the upload screen receives a
        // real file path.
        File receipt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            // A blank 20 by 20 bitmap, compressed to PNG at quality 100, gives a valid image file
            // without any resource.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onPathReady is called directly with the path, as a picker would return it.
        upload.onPathReady(receipt.getAbsolutePath());
        Views.tap(upload.binding.getSearchField());
        Intent[] next = new Intent[1];
        // The next screen appears only after the server has answered the upload, and the array
        // carries it out of the lambda.
        waitUntil("the receipt accepted", () -> (next[0] = nextStarted()) != null);
        shot(upload);
        return next[0];
    }
}
