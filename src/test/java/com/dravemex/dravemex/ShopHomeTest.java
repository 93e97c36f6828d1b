package com.dravemex.dravemex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.utils.AppUtility;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.model.EcommerceHomePageItems;
import com.eltavik.ecomm.ui.adapter.HomePageMainAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The shop home, opened as a Home banner of click type 10 opens it. */
public class ShopHomeTest extends ShopTest {

    @Test
    public void shopBannerOpensTheShopHomeWithTheServersGroups() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtility.handleBannerClicks(home, 10, "", "", "", "", "", 0, "0", null);
        ShopActivity shop = start(ShopActivity.class, waitForStart(ShopActivity.class));
        RecyclerView groups = shop.findViewById(com.eltavik.ecomm.R.id.mReycleviewHomePage);
        List<String> ids = new ArrayList<>();
        waitUntil("the shop's home groups", () -> {
            ids.clear();
            for (Object item : ((HomePageMainAdapter) groups.getAdapter()).getProductList()) {
                if (item instanceof EcommerceHomePageItems) ids.add(((EcommerceHomePageItems) item).getId());
            }
            return !ids.isEmpty();
        });
        assertEquals(List.of("10", "11"), ids);
    }
}
