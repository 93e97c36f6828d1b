package com.dravemex.filters;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Fill one category field of the ad form: the ad type of a car ad is picked from the category's types. */
public class AdFormFieldTest extends AppTest {

    @Test
    public void aPickedAdTypeGoesBackToTheForm() throws Exception {
        Seller.signIn(port);
        // The ad form keeps the categories the server gave it.
        SharedPreferencesHelper.getInstance().setString("Categories", Seller.post(port, "/get-categories-all-projects", "{}").toString());
        Intent field = new Intent().putExtra("category_id", 1).putExtra("filter_id", "advType").putExtra("filter_name", "Ad type")
                .putExtra("filter_id_value", "").putExtra("filter_multiple", "0").putExtra("applyCornerRadius", true);
        AdvTypeChooser chooser = start(AdvTypeChooser.class, field);
        ListView options = chooser.findViewById(R.id.option_list);
        shadowOf(options).populateItems();
        assertEquals(2, options.getChildCount());
        Views.tap(options.getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("Wanted", shadowOf(chooser).getResultIntent().getStringExtra("choosed_category_advertise_type_name"));
    }

    /** A category that the stored categories lack (stored before it came) lists no types, not another category's. */
    @Test
    public void aCategoryTheStoredOnesLackListsNoTypes() throws Exception {
        Seller.signIn(port);
        SharedPreferencesHelper.getInstance().setString("Categories", Seller.post(port, "/get-categories-all-projects", "{}").toString());
        Intent field = new Intent().putExtra("category_id", 99).putExtra("filter_id", "advType").putExtra("filter_name", "Ad type")
                .putExtra("filter_id_value", "").putExtra("filter_multiple", "0");
        AdvTypeChooser chooser = start(AdvTypeChooser.class, field);
        ListView options = chooser.findViewById(R.id.option_list);
        shadowOf(options).populateItems();
        assertEquals(0, options.getChildCount());
    }

    /** Offline a property's types cannot arrive: Apply then keeps the chooser open, on the type chosen before. */
    @Test
    public void applyBeforeTheTypesArriveKeepsTheChooserOpen() throws Exception {
        Seller.signIn(port);
        Intent field = new Intent().putExtra("category_id", 3).putExtra("filter_id", "subcategory").putExtra("filter_name", "Type")
                .putExtra("filter_id_value", "32").putExtra("filter_multiple", "1").putExtra("filter_error", "Choose a type");
        setConnected(false);
        PropertySubCategoriesChooser chooser = start(PropertySubCategoriesChooser.class, field);
        Views.tap(chooser.findViewById(R.id.applyButton));
        assertFalse(chooser.isFinishing());
    }
}
