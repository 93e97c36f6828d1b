package com.eltavik.ecomm.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.network.NetworkManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.junit.Test;

/** The cart: its lines and their quantity. */
public class ShopCartTest extends ShopTest {

    @Test
    public void cartShowsTheBasketAndChangesTheQuantity() {
        CategoryListActivity shop = start(CategoryListActivity.class, null);
        signInShop(shop);
        boolean[] added = new boolean[1];
        NetworkManager.addProductInCartApi(R.string.internet_connection_error_text, shop, "801", "1", null, null,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        added[0] = true;
                    }
                });
        waitUntil("product in the basket", () -> added[0]);

        CartActivity cart = start(CartActivity.class, null);
        RecyclerView lines = cart.findViewById(R.id.rv_cart_items);
        waitUntil("cart line", () -> lines.getAdapter().getItemCount() == 1 && lines.getChildCount() == 1);
        lines.getChildAt(0).findViewById(R.id.iv_quantity_plus).performClick();
        waitUntil("quantity 2", () -> CartActivity.pdetails.getIncludedSelf().get(0).getAttributes().getOrderBaseProductQuantity() == 2);
        TextView quantity = lines.getChildAt(0).findViewById(R.id.tv_quantity);
        waitUntil("quantity shown", () -> "2".contentEquals(quantity.getText()));
    }
}
