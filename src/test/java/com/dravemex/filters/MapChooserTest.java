package com.dravemex.filters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** A map point as a filter value (filter form's location row; Huawei map): the point's place is named, Done returns it. */
public class MapChooserTest extends GuestTest {
    @Test
    public void thePointIsNamedAndReturned() {
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false);
        MapChooser chooser = start(MapChooser.class, new Intent().putExtra("filter_id", "location")
                .putExtra("filter_id_latitude_value", "25.2854").putExtra("filter_id_longitude_value", "51.5310")
                .putExtra("filter_id_value", ""));
        Views.await(chooser.findViewById(R.id.location), "Doha");
        chooser.findViewById(R.id.done_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("25.2854", shadowOf(chooser).getResultIntent().getStringExtra("latitude"));
    }
}
