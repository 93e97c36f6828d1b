package com.dravemex.dravemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dravemex.binding.BiddingMainHomeFragment;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.dravemex.testing.Session;
import com.dravemex.utils.AppUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The shared router's push and banner routes open screens that work and show what they carry. */
public class AppUtilityRoutesTest extends AppTest {

    private static Intent push(int type, String msg, String productId, String shopTabId, int isSimpleView) {
        Context c = RuntimeEnvironment.getApplication();
        return AppUtility.getNotificationIntent(c, msg, "", type, "", "", "", "", "", productId, shopTabId, isSimpleView);
    }

    @Test
    public void aPushWithOnlyAMessageShowsItInTheWarningPage() {
        Intent intent = push(1, "Your ad is live", "", "", 0);
        assertEquals(InfoWarningActivity.class.getName(), intent.getComponent().getClassName());
        InfoWarningActivity screen = start(InfoWarningActivity.class, intent);
        assertEquals("Your ad is live", ((TextView) screen.findViewById(R.id.alert_dialog_txt_1)).getText().toString());
    }

    @Test
    public void anAdBannerOpensTheAdsSimpleDetails() throws Exception {
        Session.guest();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtility.handleBannerClicks(host, 2, "", "5001", "", "", "", 1, "1", null);
        Intent intent = nextStarted();
        assertEquals(5001, intent.getIntExtra("PRODUCT_ID", 0));
        com.dravemex.dravemex.activities.ProductDetailsInSimple screen =
                start(com.dravemex.dravemex.activities.ProductDetailsInSimple.class, intent);
        waitUntil("the ad", () -> "Toyota Land Cruiser 2018".contentEquals(screen.productNameView.getText()));
    }

    @Test
    public void theAuctionsPushOpensTheAuctionsHome() throws Exception {
        Session.guest();
        Intent intent = push(101, "", "", "1", 0);
        com.dravemex.dravemex.activities.BiddingActivity screen =
                start(com.dravemex.dravemex.activities.BiddingActivity.class, intent);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BiddingMainHomeFragment);
    }

    @Test
    public void anyOtherPushOpensHome() {
        assertEquals(com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew.class.getName(),
                push(42, "", "", "", 0).getComponent().getClassName());
    }
}
