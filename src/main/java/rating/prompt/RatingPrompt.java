/*
 * Decides on each checkRatePrompt call whether to show a rate-the-app dialog or a share dialog,
 * using rows of the Manager1/Interval1 and Manager_Share1/Interval_Share1 tables in
 * RatingDatabase. start must run first, because it fills the static activity, fragment manager,
 * texts and thresholds and opens the database that every other method reads. A rule fires when the
 * stored timestamp is older than the configured number of days or the stored open count reaches
 * its threshold. Firing resets the count to 0; otherwise the count is incremented. The static
 * callbacks and the cancel listener record the user's answer as a rate or share state code.
 */
package rating.prompt;

import app.clicks.ActionClickListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentActivity;
import com.dravemex.utils.AppUtility;

import clock.DateClock;
import logging.DebugLog;

import java.util.Calendar;

public final class RatingPrompt implements DialogInterface.OnCancelListener {
    /**
     * The statics below are shared by the whole class and by the dialogs; they hold whatever the
     * last start call wrote.
     */
    public static FragmentActivity activity;
    public static RatingDatabase analyzer;
    public static Dialog dialog;
    public static FragmentManager fragmentManager;
    public static String messageText;
    public static String packageName;
    public static String primaryOptionText;
    /**
     * The *WhenRated and *WhenShared thresholds replace the plain ones whenever
     * useAlternateRateRule or useAlternateShareRule returns true.
     */
    public static Integer rateDaysInterval;
    public static Integer rateDaysIntervalWhenRated;
    public static Integer rateOpenCount;
    public static Integer rateOpenCountWhenRated;
    public static boolean ratedShown;
    public static String secondaryOptionText;
    public static boolean sharedShown;
    public static Integer shareDaysInterval;
    public static Integer shareDaysIntervalWhenShared;
    public static Integer shareOpenCount;
    public static Integer shareOpenCountWhenShared;
    public static String titleText;

    /**
     * The rating block runs first and sets ratedShown when it shows its dialog; the share block
     * then runs only if ratedShown is still false.
     */
    public static void checkRatePrompt() {
        RatingDatabase database = analyzer;
        String[] intervalColumns = database.intervalColumns;
        DebugLog.log("Checking if rule is need");

        Cursor managerCursor = database.getWritableDatabase().query("Manager1", database.managerColumns, null, null, null, null, null);
        // A Manager1 row whose first column is 0 ends the rating check at once. The rule below is
        // evaluated only when the cursor runs out without such a row, and that includes an empty
        // table.
        while (true) {
            if (!managerCursor.moveToNext()) {
                DebugLog.log("Rated or never remind is true");
                managerCursor.close();

                DebugLog.log("Checking Rule");
                DebugLog.log("Checking rule days and opes");
                Cursor intervalCursor = database.getWritableDatabase().query("Interval1", database.intervalColumns, null, null, null, null, null);
                int opens = 0;
                long lastDay = 0L;
                // Only the last row's values survive the loop. On an empty table lastDay and opens
                // stay 0, so the day rule compares 0 plus the interval with now and fires on the
                // first check.
                while (intervalCursor.moveToNext()) {
                    lastDay = intervalCursor.getLong(0);
                    opens = intervalCursor.getInt(1);
                }
                intervalCursor.close();
                DebugLog.log("last day is " + lastDay + " opened " + opens + "*");
                boolean met = false;
                // Example: with start's 5 days, the product is 432000000 ms, so the rule fires
                // once the stored timestamp is more than 5 days old. The multiplication is int
                // arithmetic, which stays in range only for day counts up to 24.
                if (rateDaysInterval != null) {
                    // 86400000 ms per day
                    met = lastDay + (database.useAlternateRateRule() ? rateDaysIntervalWhenRated : rateDaysInterval).intValue() * 86400000 < DateClock.calendar.getTimeInMillis();
                }
                DebugLog.logResult(met);
                // The open-count rule is a fallback tried only when the day rule did not fire.
                // With start's values it fires at 100 opens, or at 5 when the alternate rule
                // applies.
                if (!met && rateOpenCount != null) {
                    met = opens >= (database.useAlternateRateRule() ? rateOpenCountWhenRated : rateOpenCount).intValue();
                }
                DebugLog.logResult(met);
                if (met) {
                    DebugLog.log("Rule is true");
                    DebugLog.log("Clearing counts");
                    Calendar date = DateClock.calendar;
                    DebugLog.log("Days cleared to date " + date.getTimeInMillis() + " and count 0");
                    // Resetting the timestamp to now and the count to 0 restarts both rules for
                    // the next cycle.
                    database.updateInterval("Interval1", intervalColumns, date.getTimeInMillis(), 0L);
                    // ratedShown limits the dialog to one showing per start call, even if the rule
                    // fires again.
                    if (!ratedShown) {
                        ratedShown = true;
                        showDialog();
                    }
                } else {
                    DebugLog.log("Rule is false");
                    DebugLog.log("Adding count");
                    // Re-reads the stored count instead of reusing opens; both come from the same
                    // table's last row.
                    Cursor countCursor = database.getWritableDatabase().query("Interval1", database.intervalColumns, null, null, null, null, null);
                    int i = 0;
                    while (countCursor.moveToNext()) {
                        i = countCursor.getInt(1);
                    }
                    countCursor.close();
                    int i2 = i + 1;
                    Calendar date2 = DateClock.calendar;
                    DebugLog.log("Day update to " + date2.getTimeInMillis() + " and opens update to " + i2);
                    // The timestamp is rewritten to now on every non-firing check as well. The day
                    // rule therefore measures the gap since the previous check, not since the last
                    // reset.
                    database.updateInterval("Interval1", intervalColumns, date2.getTimeInMillis(), i2);
                    database.setRateState(0);
                }
                break;
            }
            if (managerCursor.getInt(0) == 0) {
                DebugLog.log("rated or never remind is false");
                managerCursor.close();
                DebugLog.log("Not Activity");
                break;
            }
        }

        DebugLog.log("Checking if rule is need");
        Cursor shareManagerCursor = database.getWritableDatabase().query("Manager_Share1", database.managerColumns, null, null, null, null, null);
        while (true) {
            // As with Manager1, the share rule is reached only when no Manager_Share1 row has 0 in
            // its first column.
            if (!shareManagerCursor.moveToNext()) {
                DebugLog.log("Shared or never remind is true");
                shareManagerCursor.close();
                // The share prompt is only checked when the rating dialog was not shown
                if (!ratedShown) {
                    DebugLog.log("Checking Rule");
                    DebugLog.log("Checking rule days and opes");
                    Cursor shareIntervalCursor = database.getWritableDatabase().query("Interval_Share1", database.intervalColumns, null, null, null, null, null);
                    long lastDay = 0L;
                    int opens = 0;
                    while (shareIntervalCursor.moveToNext()) {
                        lastDay = shareIntervalCursor.getLong(0);
                        opens = shareIntervalCursor.getInt(1);
                    }
                    shareIntervalCursor.close();
                    DebugLog.log("last day is " + lastDay + " opened " + opens + "*");
                    boolean met;
                    // Same day test as the rating rule. With start's values the limit is 5 days,
                    // or 2 when useAlternateShareRule is true, and the same int range applies.
                    if (shareDaysInterval != null && lastDay + (database.useAlternateShareRule() ? shareDaysIntervalWhenShared : shareDaysInterval).intValue() * 86400000 < DateClock.calendar.getTimeInMillis()) {
                        met = true;
                    } else {
                        met = false;
                    }
                    DebugLog.logResult(met);
                    if (!met && shareOpenCount != null) {
                        // With start's values this fires at 100 opens, or 4 under the alternate
                        // share rule.
                        met = opens >= (database.useAlternateShareRule() ? shareOpenCountWhenShared : shareOpenCount).intValue();
                    }
                    DebugLog.logResult(met);
                    if (met) {
                        DebugLog.log("Rule is true");
                        DebugLog.log("Clearing counts");
                        Calendar date = DateClock.calendar;
                        DebugLog.log("Days cleared to date " + date.getTimeInMillis() + " and count 0");
                        database.updateInterval("Interval_Share1", intervalColumns, date.getTimeInMillis(), 0L);
                        if (!sharedShown) {
                            sharedShown = true;
                            // The fragment's host activity must implement HomeTabCallbacks,
                            // because ShareDialogFragment.onAttach casts it.
                            ShareDialogFragment shareDialog = new ShareDialogFragment();
                            shareDialog.setArguments(new Bundle());
                            shareDialog.setStyle(2, 2132148553);
                            shareDialog.show(fragmentManager, "Share");
                        }
                        // Both share outcomes return here, so the trailing "Share Not Activity"
                        // log is reached only after a 0 row or when the rating dialog was already
                        // shown.
                        return;
                    }
                    DebugLog.log("Rule is false");
                    DebugLog.log("Adding count");
                    Cursor shareCountCursor = database.getWritableDatabase().query("Interval_Share1", database.intervalColumns, null, null, null, null, null);
                    int i = 0;
                    while (shareCountCursor.moveToNext()) {
                        i = shareCountCursor.getInt(1);
                    }
                    shareCountCursor.close();
                    int i2 = i + 1;
                    Calendar date2 = DateClock.calendar;
                    DebugLog.log("Day update to " + date2.getTimeInMillis() + " and opens update to " + i2);
                    database.updateInterval("Interval_Share1", intervalColumns, date2.getTimeInMillis(), i2);
                    database.setShareState(0);
                    return;
                }
                break;
            }
            if (shareManagerCursor.getInt(0) == 0) {
                DebugLog.log("Shared or never remind is false");
                shareManagerCursor.close();
                break;
            }
        }
        DebugLog.log("Share Not Activity");
    }

    /**
     * Called by ShareDialogFragment with a tag such as "fb_share" after a share target is tapped.
     * Every tag stores share state 3, and nothing is written when start has not yet created the
     * database.
     */
    public static void onShareTargetSelected(String str) {
        RatingDatabase database = analyzer;
        if (database != null) {
            database.setShareState(3);
        }
        str.equalsIgnoreCase("all");
    }

    /** The share prompt was cancelled (back or a tap outside): share state 4. */
    public static void onCancelShareDialog() {
        if (analyzer != null) {
            analyzer.setShareState(4);
        }
    }

    /** "Later" on the share prompt: share state 2. */
    public static void onRemindLaterClickOnShareDialog() {
        if (analyzer != null) {
            analyzer.setShareState(2);
        }
    }

    /** "No thanks" on the share prompt: share state 1. */
    public static void onNoThanksClickOnShareDialog() {
        if (analyzer != null) {
            analyzer.setShareState(1);
        }
    }

    /**
     * Does nothing until start has stored an activity. Each call builds a new Dialog and
     * overwrites the static dialog that RatingOptionClickListener cancels.
     */
    public static void showDialog() {
        if (activity != null) {
            dialog = new Dialog(activity, 2132148553);
            // Feature 1 is Window.FEATURE_NO_TITLE; Android requires window features to be
            // requested before setContentView.
            dialog.requestWindowFeature(1);
            androidx.appcompat.widget.b_2.x(dialog.getWindow(), 0);
            dialog.setContentView(2131624066);
            dialog.setCancelable(true);
            // A new RatingPrompt serves only as the cancel listener, so back presses, outside taps
            // and cancel() calls all reach onCancel.
            dialog.setOnCancelListener(new RatingPrompt());
            TextView titleView = (TextView) dialog.findViewById(2131427747);
            TextView primaryView = (TextView) dialog.findViewById(2131427730);
            TextView secondaryView = (TextView) dialog.findViewById(2131427733);
            TextView messageView = (TextView) dialog.findViewById(2131430168);
            boolean nightMode = AppUtility.isNightMode(activity);
            LinearLayout linearLayout = (LinearLayout) dialog.findViewById(2131428849);
            if (nightMode) {
                linearLayout.setBackgroundResource(2131232007);
            } else {
                linearLayout.setBackgroundResource(2131232006);
            }
            // A view whose text is null stays in the layout but shrinks to zero size through these
            // shared params.
            LinearLayout.LayoutParams paintParams = new LinearLayout.LayoutParams(0, 0);
            if (messageText != null) {
                messageView.setText(messageText);
            } else {
                messageView.setLayoutParams(paintParams);
            }
            if (titleText != null) {
                titleView.setText(titleText);
                titleView.setOnClickListener(new ActionClickListener(8));
            } else {
                titleView.setLayoutParams(paintParams);
            }
            if (primaryOptionText != null) {
                primaryView.setText(primaryOptionText);
                primaryView.setOnClickListener(new RatingOptionClickListener(0));
            } else {
                primaryView.setLayoutParams(paintParams);
            }
            if (secondaryOptionText != null) {
                secondaryView.setText(secondaryOptionText);
                secondaryView.setOnClickListener(new RatingOptionClickListener(1));
            } else {
                secondaryView.setLayoutParams(paintParams);
            }
            // Shows the dialog only while it is not already visible and the activity is not
            // finishing.
            if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DebugLog.log("Canceled box");
        analyzer.setRateState(4);
    }

    /**
     * Resets the shown flags so each start allows one rating and one share dialog again. The
     * thresholds are fixed here, with ruleDays (5) shared by the rate and share day intervals.
     */
    public static void start(FragmentManager fragmentManager, FragmentActivity homeTabActivityNew, String str, String str2, String str3, String str4) {
        RatingPrompt.fragmentManager = fragmentManager;
        activity = homeTabActivityNew;
        packageName = "com.example.app";
        messageText = str;
        titleText = str2;
        primaryOptionText = str3;
        secondaryOptionText = str4;
        Integer ruleDays = 5;
        rateDaysInterval = ruleDays;
        rateOpenCount = 100;
        rateDaysIntervalWhenRated = 2;
        rateOpenCountWhenRated = 5;
        shareDaysIntervalWhenShared = 2;
        shareDaysInterval = ruleDays;
        shareOpenCount = 100;
        shareOpenCountWhenShared = 4;
        ratedShown = false;
        sharedShown = false;
        DebugLog.enabled = true;
        DebugLog.log("Opening analyzer");
        // Closes the previous database before replacing it, so repeated start calls do not leave
        // an old connection open.
        if (analyzer != null) {
            analyzer.close();
        }
        analyzer = new RatingDatabase(homeTabActivityNew);
    }
}
