package com.eltavik.ecomm.ui.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;


import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.utils.AppUtility;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.other.ShopCustomCardButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.TestShopOrders;

/** My orders (from the order placed screen) and an order's voucher PIN, rating an order (push type 4). */
public class ShopOrdersTest extends ShopTest {

    private static RecyclerView filled(Activity screen, int listId, int atLeast) {
        RecyclerView list = screen.findViewById(listId);
        waitUntil("list filled", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return list;
    }

    private MyOrderActivity myOrders() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        OrderProcessedSuccessActivity placed = start(OrderProcessedSuccessActivity.class, new Intent());
        Views.tap(placed.findViewById(R.id.rel_order_done));
        return start(MyOrderActivity.class, waitForStart(MyOrderActivity.class));
    }

    @Test
    public void myOrdersListTheCustomersOrders() {
        RecyclerView list = filled(myOrders(), R.id.recycle_my_order, 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) row(list, i).findViewById(R.id.tv_order_id)).getText().toString());
        }
        assertTrue(shown.toString(), shown.containsAll(List.of(list.getContext().getString(R.string.txt_order) + " #4001",
                list.getContext().getString(R.string.txt_order) + " #4002")));
    }

    /** The row of an order in My orders. */
    private static View orderRow(RecyclerView list, String orderNumber) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.tv_order_id)).getText().toString().endsWith("#" + orderNumber)) return row;
        }
        throw new AssertionError("order " + orderNumber + " not listed");
    }

    @Test
    public void myOrdersListAGiftCardWithItsPinButton() {
        View order = orderRow(filled(myOrders(), R.id.recycle_my_order, 2), "4002");
        RecyclerView lines = order.findViewById(R.id.recyler_product);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertTrue(row(lines, 0).findViewById(R.id.check_pin_btn).getVisibility() == View.VISIBLE);
    }

    /** An order's details (a row of My orders): the gift card's PIN button, then redeem, shows its PIN. */
    @Test
    public void orderDetailsShowTheGiftCardsPin() {
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false); // what the splash finds here
        Views.tap(orderRow(filled(myOrders(), R.id.recycle_my_order, 2), "4002"));
        MyOrderDetailsActivity details = start(MyOrderDetailsActivity.class, waitForStart(MyOrderDetailsActivity.class));
        View line = row(filled(details, R.id.recyler_product, 1), 0);
        shot(details);
        Views.tap(line.findViewById(R.id.check_pin_btn));
        View dialog = details.getSupportFragmentManager().findFragmentByTag("paythemDialog").requireView();
        waitUntil("the PIN dialog shown", () -> dialog.findViewById(R.id.tv_redeem_code).getHeight() > 0);
        Views.tap(dialog.findViewById(R.id.tv_redeem_code));
        ShopCustomCardButton pin = dialog.findViewById(R.id.tv_view_code);
        waitUntil("the PIN", () -> "7788-1122-3344".contentEquals(pin.getText()));
    }

    /** The rating push (type 4) lists the order's products; one is rated in stars, a title and a review. */
    @Test
    public void ratePushRatesAnOrdersProduct() {
        RateEcomOrderActivity rating = start(RateEcomOrderActivity.class, rateOrdersProduct("3001"));
        for (int bar : new int[]{R.id.rb_rating1, R.id.rb_rating2, R.id.rb_rating3, R.id.rb_rating4}) {
            ((RatingBar) rating.findViewById(bar)).setRating(4);
        }
        ((EditText) rating.findViewById(R.id.editTextTitle)).setText("Strong motor");
        ((EditText) rating.findViewById(R.id.editTextDesc)).setText("Crushes ice in seconds.");
        Views.tap(rating.findViewById(R.id.btn_continue));
        waitForStart(RateOrderSuccessActivity.class);
    }

    /** The rating push for an order with no products left shows that there is no order, and the wait dialog goes. */
    @Test
    public void ratePushForAnOrderWithoutProductsShowsNoOrder() {
        Intent push = ratePush("3003");
        TestShopOrders.withoutProducts(port, "3003", () -> {
            RateOrderListActivity rate = start(RateOrderListActivity.class, push);
            View notFound = rate.findViewById(R.id.tvOrderNotFound);
            waitUntil("no order shown", () -> notFound.getVisibility() == View.VISIBLE);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    /** The photo chooser of an order's rating is still open after the screen turns (the system makes the screen again). */
    @Test
    public void theRatingsPhotoChooserStaysOpenWhenTheScreenTurns() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<RateEcomOrderActivity> rating = Robolectric.buildActivity(RateEcomOrderActivity.class, rateOrdersProduct("3003")).setup();
        Views.tap(row(filled(rating.get(), R.id.rec_view_images_order, 1), 0).findViewById(R.id.iv_add_images));
        assertTrue(((DialogFragment) rating.get().getSupportFragmentManager().findFragmentByTag("TAG")).getDialog().isShowing());

        rating.recreate();
        advance(100);
        assertTrue(((DialogFragment) rating.get().getSupportFragmentManager().findFragmentByTag("TAG")).getDialog().isShowing());
    }

    /** Opens the rating push of the order and taps Rate on its product; gives the rating screen's intent. */
    private Intent rateOrdersProduct(String orderId) {
        RateOrderListActivity rate = start(RateOrderListActivity.class, ratePush(orderId));
        View product = row(filled(rate, R.id.recycle_my_order, 1), 0);
        Views.await(product, "Blender");
        Views.tap(product.findViewById(R.id.rate_product_btn));
        return waitForStart(RateEcomOrderActivity.class);
    }

    /** Signs in to the shop and gives the rating push (type 4) of the order. */
    private Intent ratePush(String orderId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        return AppUtility.getNotificationIntent(home, "", "", 4, "", "", "", "", "", orderId, "", 0);
    }
}
