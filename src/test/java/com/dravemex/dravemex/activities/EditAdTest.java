package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import android.content.Intent;

import com.dravemex.custom.CustomCardEditText;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Edit an existing ad: a new price saved from the ad form reaches the server. */
public class EditAdTest extends AppTest {

    @Test
    public void aNewPriceIsSaved() throws Exception {
        Seller.signIn(port);
        Intent edit = new Intent().putExtra("PRODUCT_ID", 5001).putExtra("PRODUCT_LANG", "en").putExtra("PRODUCT_ISAD", "")
                .putExtra("IS_EDIT_ADVERTISE", true).putExtra("FROM_MYAD", true);
        AddEditAdvertiseActivity form = Seller.startKeepingHandler(AddEditAdvertiseActivity.class, edit);
        CustomCardEditText price = form.findViewById(R.id.addEditAdDetailViewModelAdvertisePrice);
        waitUntil("my ad in the form", () -> price.getText().contains("145"));
        price.setText("140000");
        Views.tap(form.findViewById(R.id.submitButton));
        waitUntil("the new price saved", () -> {
            try {
                return Seller.post(port, "/get-product-details", "{\"productId\":\"5001\"}").toString().contains("140,000");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
