/*
 * Opens the terms screen with a "policy" extra and a title, then waits for the progress bar to
 * hide. It then checks that the title bar shows the given title and that the message shows the
 * server's policy text.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;

/** Terms and privacy policy: the page More opens shows the server's policy text. */
public class TermsTest extends AccountAppTest {

    @Test
    public void thePrivacyPolicyIsShown() throws Exception {
        guest();
        TermsActivity screen = start(TermsActivity.class,
                new Intent().putExtra("DATA_MSG", "policy").putExtra("title_dialog", "Privacy policy"));
        // The progress bar turning GONE marks the response as handled, and reading the message
        // earlier could find it still empty.
        waitUntil("the policy", () -> screen.binding.progressBar.getVisibility() == View.GONE);
        assertEquals("Privacy policy", screen.binding.statusBinding.titleText.getText().toString());
        assertTrue(screen.binding.messageText.getText().toString().contains("We keep your number and ads"));
    }
}
