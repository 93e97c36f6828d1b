/*
 * Follows a picture from the grid of ready-made pictures to the text page and back. The grid's tap
 * asks for the text page, and the text page returns the typed text. That result is handed to the
 * grid by hand, and the grid then returns the path of a picture file. Results are passed between
 * the screens explicitly because neither screen runs the other here.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Use a ready-made picture with my text: a picture of the server's set opens the text page, and the picture with the text drawn on it goes back to the form. */
public class WriteOnPictureTest extends AppTest {

    @Test
    public void aPictureTakesMyText() throws Exception {
        Seller.signIn(port);
        ImageGridActivity grid = start(ImageGridActivity.class, new Intent());
        waitUntil("the pictures", () -> Seller.rows(grid.findViewById(R.id.gridRecyclerView)) > 0);
        Seller.tapRow(grid.findViewById(R.id.gridRecyclerView), 0);
        // A one-slot array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] asked = new Intent[1];
        waitUntil("the text page", () -> (asked[0] = nextStarted()) != null);
        assertEquals(WriteTextOnImageActivity.class.getName(), asked[0].getComponent().getClassName());

        WriteTextOnImageActivity text = start(WriteTextOnImageActivity.class, asked[0]);
        ((EditText) text.findViewById(R.id.inputEditText)).setText("For sale");
        Views.tap(text.findViewById(R.id.submitButton));
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("For sale", shadowOf(text).getResultIntent().getStringExtra("typed_text"));

        // Gives the grid the text page's result code and intent under the grid's own request
        // intent, as if the text page had answered it. The grid's own result is then checked.
        shadowOf(grid).receiveResult(asked[0], shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        String drawn = shadowOf(grid).getResultIntent().getStringExtra("ImagePath");
        // A missing file also has length 0, so this fails whether no file or an empty one was
        // written. The message carries the path to show where it looked.
        assertTrue("a drawn picture: " + drawn, new File(drawn).length() > 0);
    }
}
