package com.lannotix.fortpaymentsdk.presentation.stc.stc_token;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.lannotix.fortpaymentsdk.R;
import com.dravemex.dravemex.testing.AppTest;
import com.lannotix.fortpaymentsdk.presentation.stc.StcActivity;
import com.lannotix.fortpaymentsdk.presentation.stc.StcPayTest;
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcGenerateOtpFragment;

import java.util.Map;

import org.junit.Test;

/** STC Pay with a saved token: the saved account is asked of the gateway (not reachable here), so paying waits; the number can be changed. */
public class RepeatStcTest extends AppTest {

    static Fragment shown(StcActivity screen) {
        NavHostFragment host = (NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void withoutTheSavedAccountPayingWaitsAndTheNumberCanBeChanged() throws Exception {
        StcActivity screen = StcPayTest.open(Map.of("token_name", "stc-token-1"));
        RepeatStcFragment repeat = (RepeatStcFragment) shown(screen);
        waitUntil("the gateway's answer", () -> repeat.binding.progressLoading.getVisibility() == View.GONE);
        assertFalse(repeat.binding.btnContinue.isEnabled());

        Views.tap(repeat.binding.btnChangeMobile);
        waitUntil("the number screen", () -> shown(screen) instanceof StcGenerateOtpFragment);
        assertTrue(shown(screen) instanceof StcGenerateOtpFragment);
    }
}
