package com.dravemex.filters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The full filter form of a category (from its ads list): the server's filters are shown, their sheets list the choices; applying returns them to the list. */
public class FilterChooserTest extends GuestTest {
    @Test
    public void theCategorysFiltersAreShownAndApplied() {
        FilterChooserNew filter = start(FilterChooserNew.class, new Intent()
                .putExtra("isAddAdvertise", false).putExtra("category_id", 1).putExtra("checkHasFilter", "0"));
        View root = filter.getWindow().getDecorView();
        Views.await(root, "Price");
        Views.await(root, "City");
        Views.tap(filter.getSubmitButton());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
    }

    /** The form's City and Type rows open sheets listing the cities and the category's types; the picks are applied. */
    @Test
    public void theCityAndTypeSheetsListTheirChoices() throws Exception {
        FilterChooserNew filter = start(FilterChooserNew.class, new Intent()
                .putExtra("isAddAdvertise", false).putExtra("category_id", 1).putExtra("checkHasFilter", "0"));
        View form = filter.getWindow().getDecorView();
        Views.await(form, "City");
        Views.tap(choice(form, "City"));
        View cities = sheet("Doha");
        Views.click(cities, "Al Rayyan");
        Views.await(form, "Al Rayyan");

        Views.tap(choice(form, "Type"));
        View types = sheet("Toyota");
        Views.click(types, "Nissan");
        Views.await(form, "Nissan");
        shot(filter);

        Views.tap(filter.getSubmitButton());
        JSONObject applied = new JSONObject(shadowOf(filter).getResultIntent().getStringExtra("filte_json"));
        assertEquals("2", applied.getString("cityId"));
        assertEquals("12", applied.getString("subCategoryId"));
    }

    /** The older filter form (from the older ads list) asks for its category's filters and shows them. */
    @Test
    public void theOlderFormShowsItsCategorysFilters() {
        FilterChooser filter = start(FilterChooser.class, new Intent().putExtra("isAddAdvertise", false).putExtra("category_id", 1));
        Views.await(filter.getWindow().getDecorView(), "Price");
    }

    /** The choice button of the form's row with this title. */
    public static View choice(View form, String title) {
        return ((View) Views.withText(form, title).getParent()).findViewById(R.id.filter_row_choice);
    }

    /** The sheet just opened, once it shows the choice. */
    public static View sheet(String choice) {
        advance(100);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.await(sheet, choice);
        return sheet;
    }
}
