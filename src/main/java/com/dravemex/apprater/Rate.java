package com.dravemex.apprater;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import rating.prompt.RatingPrompt;

/**
 * The older home's name for the app's rate-and-share prompt. The prompt itself is
 * rating.prompt.RatingPrompt: configure starts it with the caller's texts and rules, onResume
 * checks the rules (and shows the prompt when one is met), onDestroy closes its store.
 */
public final class Rate {
    private Rate() {
    }

    /**
     * Rating is asked after rateDays days or rateOpens opens, or rateDaysWhenRated days or
     * rateOpensWhenRated opens once the user chose "later"; the share prompt has the same four
     * numbers. title may be null (no title row).
     */
    public static void configure(FragmentManager fragmentManager, FragmentActivity activity,
                                 int rateDaysWhenRated, int rateOpensWhenRated, int rateDays, int rateOpens,
                                 int shareDaysWhenShared, int shareOpensWhenShared, int shareDays, int shareOpens,
                                 String packageName, String title, String message,
                                 String rateNowText, String rateLaterText, String noThanksText, boolean debug) {
        RatingPrompt.start(fragmentManager, activity, message, title, rateNowText, rateLaterText);
        RatingPrompt.packageName = packageName;
        RatingPrompt.rateDaysIntervalWhenRated = rateDaysWhenRated;
        RatingPrompt.rateOpenCountWhenRated = rateOpensWhenRated;
        RatingPrompt.rateDaysInterval = rateDays;
        RatingPrompt.rateOpenCount = rateOpens;
        RatingPrompt.shareDaysIntervalWhenShared = shareDaysWhenShared;
        RatingPrompt.shareOpenCountWhenShared = shareOpensWhenShared;
        RatingPrompt.shareDaysInterval = shareDays;
        RatingPrompt.shareOpenCount = shareOpens;
        logging.DebugLog.enabled = debug;
    }

    public static void onResume() {
        RatingPrompt.checkRatePrompt();
    }

    public static void onDestroy() {
        RatingPrompt.analyzer.close();
    }
}
