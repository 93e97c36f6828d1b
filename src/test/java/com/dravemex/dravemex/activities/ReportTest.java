/*
 * Walks the report flow for ad 5002. The details screen waits for the ad's title, and its Report
 * link starts ReportActivityNew, which the test then starts from that intent. Picking a reason
 * enables the send icon, and tapping the icon starts SuccessActivity. The second test opens the
 * report screen directly with a report type of 3.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** Reporting an ad from its details: the server's reasons are shown; one is sent and the success page follows. */
public class ReportTest extends UserTest {
    @Test
    public void aReasonIsSentAndTheSuccessPageOpens() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        Views.await(details.getWindow().getDecorView(), "Nissan Patrol 2021");
        Views.click(details.getWindow().getDecorView(), "Report");
        Intent open = nextStarted();
        assertEquals(ReportActivityNew.class.getName(), open.getComponent().getClassName());

        ReportActivityNew report = start(ReportActivityNew.class, open);
        View root = report.getWindow().getDecorView();
        Views.await(root, "Fraud or scam");
        shot(report);
        Views.click(root, "Fraud or scam");
        Views.tap(((View) report.binding.iconView));
        // The one-element array lets the lambda keep the intent it finds. A lambda cannot assign a
        // local, and each poll calls nextStarted again, so the found intent must be held rather
        // than fetched a second time.
        Intent[] next = new Intent[1];
        waitUntil("the success page", () -> (next[0] = nextStarted()) != null);
        assertEquals(SuccessActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** A report needs a reason: send stays off until one is picked. */
    @Test
    public void noReasonIsNotSent() {
        ReportActivityNew report = start(ReportActivityNew.class, new Intent().putExtra("PRODUCT_ID", 5002).putExtra("REPORT_TYPE", 3));
        View root = report.getWindow().getDecorView();
        Views.await(root, "Fraud or scam");
        // This is checked after the reasons are shown, so a disabled icon here is not just the
        // screen still loading.
        assertFalse(((View) report.binding.iconView).isEnabled());
        Views.click(root, "Fraud or scam");
        assertTrue(((View) report.binding.iconView).isEnabled());
        // Picking a reason alone starts nothing; only the send tap leads on.
        assertNull(nextStarted());
    }
}
