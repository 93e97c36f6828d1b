/*
 * Drives the payment SDK's STC Pay screen through a purchase: open builds the request map and
 * Intent, shown reads whichever fragment the navigation host is on, and payWithCode completes the
 * code screen and reads the result the SDK finishes with. The test goes from the number screen
 * through the code screen to the gateway's decline. RepeatStcTest reuses open, shown and
 * payWithCode, so changes to them affect both tests.
 */
package com.lannotix.fortpaymentsdk.presentation.stc;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.lannotix.fortpaymentsdk.R;
import com.dravemex.dravemex.testing.AppTest;
import com.lannotix.fortpaymentsdk.domain.model.FortRequest;
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse;
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcGenerateOtpFragment;
import com.lannotix.fortpaymentsdk.presentation.stc.pay.StcPayFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.TestPayments;

/** STC Pay in the payment SDK (nothing in the app starts it): a mobile number, the code the gateway sends to it, and the gateway's decline. */
public class StcPayTest extends AppTest {

    /** The SDK's screen as StcActivity.start builds it, for a purchase of 150.00 QAR. */
    public static StcActivity open(Map<String, Object> extra) {
        // Copying into a new HashMap lets callers pass an immutable map such as Map.of, and the
        // purchase keys put afterwards replace any of the same keys the caller gave.
        Map<String, Object> map = new HashMap<>(extra);
        map.put("command", "PURCHASE");
        // The amount is given without a decimal point: "15000" is what the number screen shows as
        // 150.00, as the test's assertion checks.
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

    public static Fragment shown(StcActivity screen) {
        // The primary navigation fragment is the destination on screen and changes as the flow
        // moves on, so callers call shown again after each step instead of keeping an earlier
        // result.
        NavHostFragment host = (NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** On the code screen: types the code the gateway sent to the number and pays; the SDK ends with the gateway's answer. */
    public static SdkResponse payWithCode(StcActivity screen, String mobile) {
        // The code screen appears only after the number screen's request has been answered, so
        // this waits for the navigation instead of assuming it.
        waitUntil("the code screen", () -> shown(screen) instanceof StcPayFragment);
        View code = shown(screen).requireView();
        shot(screen);
        ((EditText) code.findViewById(R.id.et_otp)).setText(TestPayments.stcCode(port, mobile));
        Views.tap(code.findViewById(R.id.btn_continue));
        // The SDK finishes the activity once the gateway answers, so the result code and Intent
        // can be read only after this wait.
        waitUntil("the gateway's answer", screen::isFinishing);
        // A declined payment comes back as RESULT_CANCELED, with the SdkResponse under the
        // "sdkResp" extra.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        return (SdkResponse) shadowOf(screen).getResultIntent().getSerializableExtra("sdkResp");
    }

    @Test
    public void aMobileNumberAndTheCodeSentToItEndInTheGatewaysDecline() throws Exception {
        StcActivity screen = open(new HashMap<>());
        StcGenerateOtpFragment otp = (StcGenerateOtpFragment) shown(screen);
        // Every character except digits and the point is removed, so any currency text around the
        // amount does not affect the comparison.
        assertEquals("150.00", otp.binding.tvAmount.getText().toString().replaceAll("[^0-9.]", ""));

        otp.binding.etMobileNumber.setText("0551234567");
        // Continue is enabled only once the number is accepted, and waiting for that keeps the tap
        // from landing on a disabled button.
        waitUntil("a valid number", otp.binding.btnContinue::isEnabled);
        Views.tap(otp.binding.btnContinue);
        // The same number is passed on so that TestPayments.stcCode looks up the code sent to that
        // number.
        SdkResponse declined = payWithCode(screen, "0551234567");
        // The gateway's decline is checked twice: the response code in the SDK's result and the
        // toast shown to the user.
        assertEquals("13005", declined.getResponseMap().get("response_code"));
        assertEquals("Transaction declined", ShadowToast.getTextOfLatestToast());
    }
}
