/*
 * Drives the cart, checkout and payment screens end to end. Each test signs in, puts one product
 * in the account's basket through the cart API, and opens the shop home through a type 10 banner
 * click before walking on. A screen that finishes does not hand its result back by itself here, so
 * each test passes the result code and Intent of every closing screen to the screen that asked for
 * it, using the Intent that opened it. This goes innermost first: payment to checkout, checkout to
 * cart or product, cart to shop. A test passes when OrderProcessedSuccessActivity is asked to
 * start, or when the failed payment stays on screen.
 */
package com.eltavik.ecomm.ui.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.ShopActivity;
import com.dravemex.utils.AppUtility;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.network.NetworkManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The cart, checkout, payment and the order's result, from the shop home's cart icon on. */
public class ShopCheckoutTest extends ShopTest {

    /** The signed-in user's basket holds one of the product; the shop home opens (Home banner, click type 10). */
    private ShopActivity shopWithBasket(String productId) {
        // The default account, used by every test here except the new customer's checkout.
        return shopWithBasket(productId, "55501234", "Ahmed Saleh");
    }

    private ShopActivity shopWithBasket(String productId, String number, String name) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home, number, name);
        // A one-element array lets the anonymous handler set a flag that the waitUntil lambda can
        // read, since both need an effectively final variable.
        boolean[] added = new boolean[1];
        // Only onSuccess is overridden, so the wait below ends only after a successful add; a
        // failed response never sets the flag.
        NetworkManager.addProductInCartApi(R.string.internet_connection_error_text, home, productId, "1", null, null,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        added[0] = true;
                    }
                });
        waitUntil("product in the basket", () -> added[0]);
        // A type 10 banner click starts ShopActivity, and that screen is then started from the
        // captured Intent.
        AppUtility.handleBannerClicks(home, 10, "", "", "", "", "", 0, "0", null);
        return start(ShopActivity.class, waitForStart(ShopActivity.class));
    }

    /**
     * Waits until the view is shown, because the screen may still be loading, then taps it and
     * starts the next screen from the Intent the tap asked for, typed as T.
     */
    private static <T extends Activity> T tap(Activity from, int viewId, Class<T> next) {
        waitUntil(from.getClass().getSimpleName() + " ready", () -> from.findViewById(viewId).isShown());
        Views.tap(from.findViewById(viewId));
        return start(next, waitForStart(next));
    }

    /** Picks the way to pay and continues. */
    private static void pay(PaymentActivity payment, String method) {
        RecyclerView options = payment.findViewById(R.id.recycle_payment_card);
        // More than one option must be loaded before the scan, so the loop does not stop on a list
        // that is still filling.
        waitUntil("payment options", () -> options.getAdapter() != null && options.getAdapter().getItemCount() > 1);
        View option = null;
        // There is no upper bound: the loop ends at the first row whose text equals method
        // exactly, and a case or spacing difference will not match.
        for (int i = 0; option == null; i++) {
            TextView name = row(options, i).findViewById(R.id.text);
            if (name.getText().toString().equals(method)) option = row(options, i);
        }
        Views.tap(option);
        Views.tap(payment.findViewById(R.id.tv_continue));
    }

    /** Cash on delivery, then continue: the order is placed and the payment screen closes. */
    private static void payOnDelivery(PaymentActivity payment) {
        pay(payment, "Cash on delivery");
        // The payment screen finishing is taken as the sign that the order was placed.
        waitUntil("order placed", payment::isFinishing);
    }

    /** A card payment the payment gateway declines: the payment failed is shown with the gateway's words, and the payment screen stays. */
    @Test
    public void aCardPaymentNotTakenShowsThePaymentFailed() {
        CartActivity cart = tap(shopWithBasket("803"), R.id.cart_rel, CartActivity.class);
        waitUntil("cart lines", () -> ((RecyclerView) cart.findViewById(R.id.rv_cart_items)).getChildCount() > 0);
        CheckoutActivity checkout = tap(cart, R.id.tv_checkout, CheckoutActivity.class);
        // Both delivery options must be laid out before proceeding to payment.
        waitUntil("the delivery options", () -> ((RecyclerView) checkout.findViewById(R.id.recycleview_address)).getChildCount() == 2);
        PaymentActivity payment = tap(checkout, R.id.tv_proceed_to_payment, PaymentActivity.class);
        pay(payment, "Credit card");
        String failed = payment.getString(R.string.txt_payment_failed_title);
        // The dialog is awaited until it is showing and contains the failed title; only then is
        // the gateway's decline message looked for inside the same dialog.
        waitUntil("the payment failed", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed) != null);
        assertNotNull(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Transaction declined"));
        assertFalse(payment.isFinishing());
    }

    /**
     * Opens the cart with product 802, finds the MacBook line, checks that its quantity is 1, and
     * checks that the plus button raises it to 2.
     */
    @Test
    public void cartShowsTheBasketAndChangesTheQuantity() {
        CartActivity cart = tap(shopWithBasket("802"), R.id.cart_rel, CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rv_cart_items);
        View[] line = new View[1];
        // The scan is repeated on each poll because the lines bind after the list appears; if more
        // than one line matches, the last one is kept.
        waitUntil("the product's cart line", () -> {
            for (int i = 0; i < lines.getChildCount(); i++) {
                TextView name = lines.getChildAt(i).findViewById(R.id.tv_product_name);
                if (name.getText().toString().startsWith("MacBook")) line[0] = lines.getChildAt(i);
            }
            return line[0] != null;
        });
        TextView quantity = line[0].findViewById(R.id.tv_quantity);
        assertEquals("1", quantity.getText().toString());
        Views.tap(line[0].findViewById(R.id.iv_quantity_plus));
        // contentEquals compares the TextView's CharSequence directly, so polling needs no
        // toString on each pass.
        waitUntil("quantity 2", () -> "2".contentEquals(quantity.getText()));
    }

    /** The cart opened from the shop home: the order placed at checkout comes back through the cart to the shop home. */
    @Test
    public void orderPlacedFromTheShopHomesCartShowsTheOrderPlaced() {
        ShopActivity shop = shopWithBasket("802");
        waitUntil("cart icon", () -> shop.findViewById(R.id.cart_rel).isShown());
        Views.tap(shop.findViewById(R.id.cart_rel));
        Intent toCart = waitForStart(CartActivity.class);
        CartActivity cart = start(CartActivity.class, toCart);
        waitUntil("cart lines", () -> ((RecyclerView) cart.findViewById(R.id.rv_cart_items)).getChildCount() > 0);
        Views.tap(cart.findViewById(R.id.tv_checkout));
        // Checkout is never started; the cart receives RESULT_OK with an empty Intent as if
        // checkout had finished, and the cart's own result is then passed on to the shop.
        shadowOf(cart).receiveResult(waitForStart(CheckoutActivity.class), Activity.RESULT_OK, new Intent());
        shadowOf(shop).receiveResult(toCart, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        waitForStart(OrderProcessedSuccessActivity.class);
    }

    /** Buy now (the cart first when the basket holds more), checkout, cash on delivery: the product screen shows the order placed. */
    @Test
    public void buyNowChecksOutAndCashOnDeliveryPlacesTheOrder() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        AppUtility.handleBannerClicks(home, 5, "", "803", "", "", "", 0, "0", null);
        ProductDetailsActivity product = start(ProductDetailsActivity.class, waitForStart(ProductDetailsActivity.class));
        // The product must have loaded with positive stock before Buy now is tapped.
        waitUntil("stock", () -> product.getMTotalStockcount() > 0);
        Views.tap(product.findViewById(R.id.tv_buy_now));
        Intent[] asked = new Intent[1];
        // The assignment inside the lambda keeps whichever screen was asked for first, either the
        // cart or checkout.
        waitUntil("cart or checkout", () -> (asked[0] = nextStarted()) != null);
        Activity before = product;
        // Keeps the Intent that opened the cart, because asked[0] is overwritten with the checkout
        // Intent on the cart path.
        Intent beforeAsked = asked[0];
        CartActivity cart = null;
        if (asked[0].getComponent().getClassName().equals(CartActivity.class.getName())) {
            cart = start(CartActivity.class, asked[0]);
            Views.tap(cart.findViewById(R.id.tv_checkout));
            asked[0] = waitForStart(CheckoutActivity.class);
        }
        // On both paths asked[0] now holds the Intent that opens checkout.
        CheckoutActivity checkout = start(CheckoutActivity.class, asked[0]);
        RecyclerView addresses = checkout.findViewById(R.id.recycleview_address);
        waitUntil("address options", () -> addresses.getAdapter() != null);
        Views.tap(checkout.findViewById(R.id.tv_proceed_to_payment));
        Intent toPayment = waitForStart(PaymentActivity.class);
        PaymentActivity payment = start(PaymentActivity.class, toPayment);
        payOnDelivery(payment);
        // the answers go back down the screens that asked
        shadowOf(checkout).receiveResult(toPayment, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // With the cart in between, checkout's result goes to the cart and the cart's to the
        // product; otherwise checkout answers the product directly.
        if (cart != null) {
            shadowOf(cart).receiveResult(asked[0], shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
            shadowOf(product).receiveResult(beforeAsked, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        } else {
            shadowOf(product).receiveResult(asked[0], shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        }
        waitForStart(OrderProcessedSuccessActivity.class);
    }

    /**
     * A new customer (no address yet) checks out from the cart: the delivery address option opens
     * the addresses, one is added on the map and chosen, and the order is placed, paid on delivery.
     */
    @Test
    public void aNewCustomerChecksOutToAnAddressAddedOnTheMap() {
        // A number with no saved address, so the delivery option leads to adding one.
        ShopActivity shop = shopWithBasket("803", "55508888", "New Buyer");
        waitUntil("cart icon", () -> shop.findViewById(R.id.cart_rel).isShown());
        Views.tap(shop.findViewById(R.id.cart_rel));
        Intent toCart = waitForStart(CartActivity.class);
        CartActivity cart = start(CartActivity.class, toCart);
        waitUntil("cart lines", () -> ((RecyclerView) cart.findViewById(R.id.rv_cart_items)).getChildCount() > 0);
        Views.tap(cart.findViewById(R.id.tv_checkout));
        Intent toCheckout = waitForStart(CheckoutActivity.class);
        CheckoutActivity checkout = start(CheckoutActivity.class, toCheckout);
        RecyclerView options = checkout.findViewById(R.id.recycleview_address);
        waitUntil("the delivery options", () -> options.getChildCount() == 2);
        // The second of the two options is the delivery address, and tapping it opens the
        // addresses screen.
        Views.tap(options.getChildAt(1));
        Intent toAddresses = waitForStart(AddAddressesActivity.class);
        AddAddressesActivity addresses = start(AddAddressesActivity.class, toAddresses);
        // Returns once "The Pearl" is listed on the addresses screen.
        ShopAddressesTest.addAddressOnTheMap(addresses);
        Views.click(addresses.findViewById(R.id.recycle_address), "The Pearl");
        Views.tap(addresses.findViewById(R.id.tv_add_delivery_location));
        // Choosing the address and confirming it closes the addresses screen with a result, which
        // checkout then receives.
        waitUntil("the address in the basket", addresses::isFinishing);
        shadowOf(checkout).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // Checkout's option list must show the chosen address before payment.
        Views.await(options, "The Pearl");
        Views.tap(checkout.findViewById(R.id.tv_proceed_to_payment));
        Intent toPayment = waitForStart(PaymentActivity.class);
        PaymentActivity payment = start(PaymentActivity.class, toPayment);
        payOnDelivery(payment);
        // The results go back in order: payment to checkout, checkout to cart, cart to shop, after
        // which the order placed screen is awaited.
        shadowOf(checkout).receiveResult(toPayment, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        shadowOf(cart).receiveResult(toCheckout, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        shadowOf(shop).receiveResult(toCart, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        waitForStart(OrderProcessedSuccessActivity.class);
    }
}
