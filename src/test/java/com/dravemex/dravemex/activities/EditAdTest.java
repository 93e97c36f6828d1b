/*
 * Edits seller ad 5001 through the real form and uses the server as the check. myAd opens the form
 * in edit mode and waits for the ad's data. Each test then changes fields and submits, and savedAs
 * polls the server's product details for the expected text. The language and category screens are
 * started by hand, and their results are fed back to the form with receiveResult.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.custom.CustomButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.AdFilterFragment;
import com.dravemex.dravemex.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Edit an existing ad: a new price saved from the ad form reaches the server; so does an edit through the language and category-fields screens (which keep the ad's model and ad type), with the price left as the form shows it. */
public class EditAdTest extends AppTest {

    /**
     * Signs the seller in and opens the form in edit mode for ad 5001 in English, returning only
     * once the price field is filled.
     */
    static AddEditAdvertiseActivity myAd() throws Exception {
        Seller.signIn(port);
        Intent edit = new Intent().putExtra("PRODUCT_ID", 5001).putExtra("PRODUCT_LANG", "en").putExtra("PRODUCT_ISAD", "")
                .putExtra("IS_EDIT_ADVERTISE", true).putExtra("FROM_MYAD", true);
        AddEditAdvertiseActivity form = Seller.startKeepingHandler(AddEditAdvertiseActivity.class, edit);
        CustomCardEditText price = form.findViewById(R.id.addEditAdDetailViewModelAdvertisePrice);
        // Waiting for the price field to fill from the server's details means each test edits a
        // loaded ad, not an empty form.
        waitUntil("my ad in the form", () -> !price.getText().isEmpty());
        return form;
    }

    /**
     * Waits until the server's details for ad 5001 contain the text, so it passes as soon as the
     * save shows there. A failing request is rethrown as an AssertionError that carries its cause.
     */
    static void savedAs(String text) {
        waitUntil("saved: " + text, () -> {
            try {
                return Seller.post(port, "/get-product-details", "{\"productId\":\"5001\"}").toString().contains(text);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aNewPriceIsSaved() throws Exception {
        AddEditAdvertiseActivity form = myAd();
        ((CustomCardEditText) form.findViewById(R.id.addEditAdDetailViewModelAdvertisePrice)).setText("140000");
        Views.tap(form.findViewById(R.id.submitButton));
        // The typed 140000 is expected back from the server grouped by thousands, as 140,000.
        savedAs("140,000");
    }

    /** The form's auto-renew switch, tapped twice, turns auto renew on and then off again. */
    @Test
    public void autoRenewTurnsOnThenOff() throws Exception {
        AddEditAdvertiseActivity form = myAd();
        // Each tap flips auto renew; the latest toast text is the only state the test reads.
        Views.tap(form.autoRenewIcon);
        waitUntil("auto renew on", () -> "Auto renew is on".equals(ShadowToast.getTextOfLatestToast()));
        Views.tap(form.autoRenewIcon);
        waitUntil("auto renew off", () -> "Auto renew is off".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void languageAndCategoryFieldsAreSavedWithTheShownPrice() throws Exception {
        AddEditAdvertiseActivity form = myAd();
        shot(form);

        Views.tap(form.findViewById(R.id.language_button_selected));
        Intent asked = waitForStart(ChooseLanguageAddAdvertise.class);
        // A copy of the captured intent starts the screen, while the captured one stays the
        // request passed to receiveResult.
        ChooseLanguageAddAdvertise language = start(ChooseLanguageAddAdvertise.class, new Intent(asked));
        Views.tap(language.findViewById(R.id.addEnglish));
        shadowOf(form).receiveResult(asked, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());

        Views.tap(form.findViewById(R.id.sub_categories_button_selected));
        asked = waitForStart(EditFilterActivity.class);
        EditFilterActivity fields = start(EditFilterActivity.class, new Intent(asked));
        AdFilterFragment page = fields.getAddEditAd3ChooseSubCategory();
        // The submit button must be visible and the container must hold at least one field, so the
        // category's fields have loaded before the tap.
        waitUntil("the category's fields", () -> page.getSubmitButton().getVisibility() == View.VISIBLE && page.getFilterContainer().getChildCount() > 0);
        shot(fields);
        Views.tap(page.getSubmitButton());
        // the fields screen takes the ad's own model and ad type, as the details gave them
        assertEquals(Activity.RESULT_OK, shadowOf(fields).getResultCode());
        // The result's filte_json extra is a JSON string; it is parsed to check the two ids it
        // carries.
        JSONObject kept = new JSONObject(shadowOf(fields).getResultIntent().getStringExtra("filte_json"));
        assertEquals("111", kept.getString("subsubCategoryId"));
        assertEquals("1", kept.getString("categoryAdvertiseTypeId"));
        shadowOf(form).receiveResult(asked, shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());
        // Once the result is received, the category button reads "Details chosen".
        assertEquals("Details chosen", ((CustomButton) form.findViewById(R.id.sub_categories_button_selected)).getText().toString());

        ((CustomCardEditText) form.findViewById(R.id.addEditAdDetailViewModelAdvertiseNameEn)).setText("Toyota Land Cruiser 2018, one owner");
        Views.tap(form.findViewById(R.id.submitButton));
        savedAs("Toyota Land Cruiser 2018, one owner");
        // 145,000 is the price the form loaded, which this test leaves untouched, so the save must
        // keep it.
        savedAs("145,000");
    }
}
