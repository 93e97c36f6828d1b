/*
 * Starts the company picker as a guest, waits for the list's adapter to fill from the server, then
 * clicks the first row. It checks both the name the row draws and the name and id the screen hands
 * back in its result. The row view is built from the adapter before the click, so its text can be
 * compared with the result intent's extras.
 */
package com.dravemex.dravemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.dravemex.testing.Session;

import org.junit.Test;

/** The company picker lists the server's companies and hands back the one picked. */
public class ChooseAdTypesTest extends AppTest {

    @Test
    public void listsTheServersCompaniesAndReturnsThePickedOne() throws Exception {
        // The guest session is set before the screen starts, so it is in place when the screen
        // first asks for companies.
        Session.guest();
        ChooseAdTypes screen = start(ChooseAdTypes.class, new Intent());
        ListView list = screen.findViewById(R.id.city_motor_model_list);
        // The adapter is null until the response arrives, so the null check comes first. The count
        // check waits for at least one company, so position 0 exists for the lines below.
        waitUntil("the companies", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // getView with no recycled view builds a fresh row for position 0, the same position the
        // click below targets.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.company_name_txt);
        // performItemClick with a null view and id 0 still runs the list's item-click listener for
        // position 0.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("Pearl Motors", name.getText().toString());
        assertEquals("Pearl Motors", picked.getStringExtra("company_name"));
        assertEquals("1002", picked.getStringExtra("company_id"));
    }
}
