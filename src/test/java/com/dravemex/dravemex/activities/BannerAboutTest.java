package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.utils.ResponseParser;
import com.dravemex.dravemex.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;

/** Read what banner plans are: the banner edit page's plan info (from the server) opens in full. */
public class BannerAboutTest extends AppTest {

    @Test
    public void showsTheBannerPlanInfo() throws Exception {
        Seller.signIn(port);
        JSONObject info = new JSONObject(Seller.post(port, "/get-plan-banner-info", "{}").toString());
        Intent opener = new Intent().putExtra("/get-plan-banner-info", ResponseParser.parseBannerPlanInfo(info));
        BannerAboutActivity about = start(BannerAboutActivity.class, opener);
        assertTrue(Seller.shownText(about).contains("Buy a plan, then upload your banner"));
    }
}
