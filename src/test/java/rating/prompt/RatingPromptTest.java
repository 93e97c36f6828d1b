package rating.prompt;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Home asks a new user to rate the app; the answer is kept, and the next open asks to share the app instead. */
public class RatingPromptTest extends AppTest {

    @Test
    public void homeAsksToRateThenToShare() {
        start(QatarAuctionHomeTabActivityNew.class, null);
        waitUntil("the rating prompt", () -> RatingPrompt.dialog != null && RatingPrompt.dialog.isShowing());
        Views.tap(RatingPrompt.dialog.findViewById(2131427730));
        assertFalse(RatingPrompt.dialog.isShowing());

        // The next open does not ask to rate again; it asks to share the app.
        RatingPrompt.dialog = null;
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, null);
        waitUntil("the share prompt", () -> home.getSupportFragmentManager().findFragmentByTag("Share") instanceof ShareDialogFragment);
        assertNull(RatingPrompt.dialog);
    }
}
