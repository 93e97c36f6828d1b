/*
 * Covers the refund-account screen of user 1002. Each case waits until the saved account is
 * loaded, then picks the saved account and opens the edit form. The form's fields are found by
 * tag, and the saved result is checked against the server. Editing the bank account needs the code
 * the server issued, which is fetched from the server and passed to the confirm screen; adding a
 * wallet saves without one. The account-number field flags a letter and clears the flag once
 * digits replace it. Fixed 100 ms advances let delayed visibility and layout changes run before
 * views are tapped.
 */
package com.dravemex.binding.deposit;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.activities.BankConfirmOtpActivity;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.custom.CustomInputTextLayout;

import org.junit.Test;

import standin.server.StandInServer;

/** My refund bank account: shown masked, edited, and the change confirmed with the code the server sends. */
public class UserBankAccountTest extends AppTest {

    @Test
    public void editsTheAccountAndConfirmsItByCode() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        Bidder.settings(port);
        UserBankAccountActivity screen = start(UserBankAccountActivity.class, null);
        waitUntil("my account", () -> screen.getHasBankAccount());
        shot(screen);
        // The title shows the account masked, so only the last four digits are compared.
        assertTrue(screen.binding.getFilterView().getTitle().getText().toString().endsWith("0001"));

        // Tapping the footer chooses the saved account, and that is what makes the edit button
        // appear.
        Views.tap(screen.binding.getFilterView().getFooter());
        advance(100); // the edit button shows
        Views.tap(screen.binding.getEmptyView());
        Intent asked = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), asked.getComponent().getClassName());
        UserDetailActivity form = start(UserDetailActivity.class, asked);
        LinearLayout fields = (LinearLayout) form.binding.getTid();
        waitUntil("the form", () -> fields.getChildCount() > 0);
        advance(100); // the fields are laid out
        shot(form);
        CustomInputTextLayout holder = fields.findViewWithTag("holderName");
        holder.getInputTextEdittext().setText("Pearl Motors Trading");
        Views.tap(((View) form.binding.getPayload()));
        Intent[] otp = new Intent[1];
        waitUntil("the code screen", () -> (otp[0] = nextStarted()) != null);
        assertEquals(BankConfirmOtpActivity.class.getName(), otp[0].getComponent().getClassName());

        BankConfirmOtpActivity confirm = start(BankConfirmOtpActivity.class, otp[0]);
        // The code is looked up for country 1 under a key made by string concatenation:
        // "955507777" + 1002 gives "9555077771002".
        String code = StandInServer.get(port).activationCode("1", "955507777" + 1002);
        // The code is entered through the screen's static entry as if typed, and the screen is
        // then awaited until it finishes.
        BankConfirmOtpActivity.submitMPinInputResult(confirm, code);
        waitUntil("the account saved", () -> confirm.isFinishing());
        // The holder name is read back from the server, which proves that the change was saved and
        // not only shown.
        assertEquals("Pearl Motors Trading", Bidder.call(port, "/bidding/get-bank-details", "{}")
                .getAsJsonObject("data").get("holderName").getAsString());
    }

    /** With a bank account saved, "Add a wallet" saves the wallet without a code, and both then show. */
    @Test
    public void addsAWalletBesideTheBankAccountWithoutACode() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        Bidder.settings(port);
        UserBankAccountActivity screen = start(UserBankAccountActivity.class, null);
        waitUntil("my account", () -> screen.getHasBankAccount());
        advance(100); // "Add a wallet" is laid out
        // With an account already saved, the chips view is the control the test treats as "Add a
        // wallet".
        Views.tap(screen.binding.getChipsView());
        UserDetailActivity form = start(UserDetailActivity.class, nextStarted());
        LinearLayout fields = (LinearLayout) form.binding.getTid();
        waitUntil("the form", () -> fields.getChildCount() > 0);
        advance(100); // the fields are laid out
        ((CustomInputTextLayout) fields.findViewWithTag("pointName")).getInputTextEdittext().setText("Pearl Motors");
        ((CustomInputTextLayout) fields.findViewWithTag("pointNumber")).getInputTextEdittext().setText("55507777");
        Views.tap(((View) form.binding.getPayload()));
        // No code screen is awaited here; the form finishing is the sign that the wallet was
        // saved.
        waitUntil("the wallet saved", () -> form.isFinishing());

        // A second, fresh screen loads again from the server, so seeing both items proves the
        // wallet was stored.
        UserBankAccountActivity again = start(UserBankAccountActivity.class, null);
        waitUntil("the bank account and the wallet", () -> again.getHasBankAccount() && again.getWalletShown());
    }

    /** An account number with a letter is marked wrong, and the mark goes once it is corrected. */
    @Test
    public void aCorrectedAccountNumberLosesItsErrorMark() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        Bidder.settings(port);
        UserBankAccountActivity screen = start(UserBankAccountActivity.class, null);
        waitUntil("my account", () -> screen.getHasBankAccount());
        Views.tap(screen.binding.getFilterView().getFooter());
        advance(100); // the edit button shows
        Views.tap(screen.binding.getEmptyView());
        UserDetailActivity form = start(UserDetailActivity.class, nextStarted());
        LinearLayout fields = (LinearLayout) form.binding.getTid();
        waitUntil("the form", () -> fields.getChildCount() > 0);
        EditText number = ((CustomInputTextLayout) fields.findViewWithTag("accountNumber")).getInputTextEdittext();
        // The error is checked right after setText with no wait, so validation has to run as the
        // text changes.
        number.setText("01234a");
        assertNotNull(number.getError());
        number.setText("0123456789");
        assertNull(number.getError());
    }

    /** "Edit the account" shows only once a saved account is chosen. */
    @Test
    public void theEditButtonShowsOnceAnAccountIsChosen() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        Bidder.settings(port);
        UserBankAccountActivity screen = start(UserBankAccountActivity.class, null);
        waitUntil("my account", () -> screen.getHasBankAccount());
        // Before any account is chosen, the edit view must not be shown.
        assertFalse(screen.binding.getEmptyView().isShown());
        Views.tap(screen.binding.getFilterView().getFooter());
        advance(100);
        assertTrue(screen.binding.getEmptyView().isShown());
    }
}
