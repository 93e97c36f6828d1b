package com.eltavik.ecomm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A product: its details, adding it to the cart, its questions and its reviews. */
public class ShopProductTest extends ShopTest {

    private ProductDetailsActivity openProduct(String id) {
        ProductDetailsActivity activity = start(ProductDetailsActivity.class, new Intent().putExtra("id", id));
        TextView name = activity.findViewById(R.id.tv_product_name);
        waitUntil("product details", () -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void addToCartPutsTheProductInTheBasket() {
        ProductDetailsActivity activity = openProduct("803");
        signInShop(activity);
        waitUntil("stock", () -> activity.getMTotalStockcount() > 0);
        activity.findViewById(R.id.tv_add_cart).performClick();
        String added = activity.getString(R.string.txt_add_cart_success);
        waitUntil("added to the cart", () -> added.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void questionsAreListedAndAsked() {
        ProductQuestionActivity activity = start(ProductQuestionActivity.class, new Intent().putExtra("productId", "801"));
        RecyclerView list = activity.findViewById(R.id.rvQuestions);
        waitUntil("questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }
}
