/*
 * Checks the server-error screen from start to finish. It starts the screen with a JSON message
 * extra and reads the English message off its message view. It then taps retry and expects Home to
 * be asked for while the error screen finishes.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** The server-error page shows the server's message in the app language, and its retry reopens Home. */
public class ServerErrorActivityTest extends AppTest {

    @Test
    public void showsTheMessageAndRetryReopensHome() {
        // The extra carries the server's JSON body with an English and an Arabic message, and the
        // assertion below expects the English one to be shown.
        Intent intent = new Intent().putExtra("message",
                "{\"mzad\": {\"message\": \"Down for maintenance\", \"message_ar\": \"صيانة\"}}");
        ServerErrorActivity page = start(ServerErrorActivity.class, intent);
        assertEquals("Down for maintenance", ((TextView) page.findViewById(R.id.messageText)).getText().toString());

        Views.tap(page.findViewById(R.id.refreshButton));
        assertNotNull(StartTest.waitForStart(QatarAuctionHomeTabActivityNew.class));
        assertTrue(page.isFinishing());
    }
}
