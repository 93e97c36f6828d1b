/*
 * Starts InitFilterDataService as the system would, creating it and then sending one start
 * command. It waits until today's date appears under "FILTER_FETCH_DATE_EN", the mark of a
 * finished fetch. It then reads attribute "901" in English from the shop database.
 */
package com.dravemex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dravemex.dravemex.testing.AppTest;
import com.eltavik.ecomm.db.MzadEcommDB;
import com.eltavik.ecomm.model.EcommFilterData;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The shop's filter attributes are fetched in the background and kept in the shop database. */
public class InitFilterDataServiceTest extends AppTest {

    @Test
    public void startedServiceKeepsTheShopsAttributesAndTheFetchDate() throws Exception {
        Robolectric.buildService(InitFilterDataService.class, new Intent()).create().startCommand(0, 1);
        // The wait ends only if the service stores the date in this same yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        ECommSharedPreferencesHelper prefs = ECommSharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        waitUntil("the fetch date", () -> today.equals(prefs.getString("FILTER_FETCH_DATE_EN", "")));

        // getAttributeById is a Kotlin suspend function, so Java calls it inside runBlocking on
        // the IO dispatcher and passes the continuation done as its last argument.
        EcommFilterData color = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, done) ->
                MzadEcommDB.Companion.getInstance(RuntimeEnvironment.getApplication()).getMzadDao().getAttributeById("901", "en", done));
        assertNotNull(color);
        assertEquals("901", color.getAttributeId());
    }
}
