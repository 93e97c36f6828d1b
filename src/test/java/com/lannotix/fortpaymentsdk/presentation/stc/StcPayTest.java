package com.lannotix.fortpaymentsdk.presentation.stc;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.lannotix.fortpaymentsdk.R;
import com.dravemex.dravemex.testing.AppTest;
import com.lannotix.fortpaymentsdk.domain.model.FortRequest;
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcGenerateOtpFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** STC Pay in the payment SDK (nothing in the app starts it): the mobile number goes to the gateway, which is not reachable here. */
public class StcPayTest extends AppTest {

    /** The SDK's screen as StcActivity.start builds it, for a purchase of 150.00 QAR. */
    public static StcActivity open(Map<String, Object> extra) {
        Map<String, Object> map = new HashMap<>(extra);
        map.put("command", "PURCHASE");
        map.put("amount", "15000");
        map.put("currency", "QAR");
        map.put("merchant_reference", "Bidding-1");
        FortRequest request = new FortRequest();
        request.setRequestMap(map);
        Intent intent = new Intent();
        intent.putExtra("environment", "TEST");
        intent.putExtra("merchantReq", request);
        return start(StcActivity.class, intent);
    }

    static Fragment shown(StcActivity screen) {
        NavHostFragment host = (NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void aMobileNumberSentToTheUnreachableGatewayShowsItsAnswer() throws Exception {
        StcActivity screen = open(new HashMap<>());
        StcGenerateOtpFragment otp = (StcGenerateOtpFragment) shown(screen);
        assertEquals("150.00", otp.binding.tvAmount.getText().toString().replaceAll("[^0-9.]", ""));

        otp.binding.etMobileNumber.setText("0551234567");
        Views.tap(otp.binding.btnContinue);
        waitUntil("the gateway's answer", () -> otp.binding.mobileTextInputLayout.getError() != null);
        assertNotNull(otp.binding.mobileTextInputLayout.getError());
    }
}
