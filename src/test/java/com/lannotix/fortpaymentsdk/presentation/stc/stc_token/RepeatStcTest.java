package com.lannotix.fortpaymentsdk.presentation.stc.stc_token;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import com.dravemex.dravemex.testing.AppTest;
import com.lannotix.fortpaymentsdk.presentation.stc.StcActivity;
import com.lannotix.fortpaymentsdk.presentation.stc.StcPayTest;
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcGenerateOtpFragment;

import java.util.Map;

import org.junit.Test;

/** STC Pay with a saved token: the gateway names the saved account's number; Continue sends it a code, or the number can be changed. */
public class RepeatStcTest extends AppTest {

    @Test
    public void theSavedAccountsNumberGetsTheCodeOrCanBeChanged() throws Exception {
        StcActivity screen = StcPayTest.open(Map.of("token_name", "stc-token-1"));
        RepeatStcFragment repeat = (RepeatStcFragment) StcPayTest.shown(screen);
        waitUntil("the saved account", () -> repeat.binding.btnContinue.isEnabled());
        assertEquals("055*****567", repeat.binding.tvMobileNumber.getText().toString());
        shot(screen);

        Views.tap(repeat.binding.btnChangeMobile);
        waitUntil("the number screen", () -> StcPayTest.shown(screen) instanceof StcGenerateOtpFragment);
        Views.tap(((StcGenerateOtpFragment) StcPayTest.shown(screen)).binding.btnBack);
        // Back on the saved account, its view is made again and looks the account up again.
        waitUntil("back to the saved account", () -> StcPayTest.shown(screen) == repeat && repeat.binding.btnContinue.isEnabled());

        Views.tap(repeat.binding.btnContinue);
        assertEquals("13005", StcPayTest.payWithCode(screen, "0551234567").getResponseMap().get("response_code"));
    }
}
