/*
 * Static helpers that start ShortcutInfo builders with fixed ids, set their rank and publish the
 * finished list through ShortcutManager.
 */
package com.dravemex.utils;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.dravemex.dravemex.activities.SplashScreenActivity;

import java.util.ArrayList;

public abstract class ShortcutHelper {
    /**
     * Sets the rank on the builder passed in and returns that same builder, so calls can be
     * chained.
     */
    public static ShortcutInfo.Builder withRankFour(ShortcutInfo.Builder builder) {
        builder.setRank(4);
        return builder;
    }

    public static ShortcutInfo.Builder withRankOne(ShortcutInfo.Builder builder) {
        builder.setRank(1);
        return builder;
    }

    /**
     * Replaces all current dynamic shortcuts with this list.
     */
    public static void publishDynamicShortcuts(ShortcutManager manager, ArrayList shortcutInfoList) {
        manager.setDynamicShortcuts(shortcutInfoList);
    }

    /**
     * Only the context and id are set here; a shortcut still needs a short label and an intent
     * before build succeeds.
     */
    public static ShortcutInfo.Builder createFragmentTwoShortcut(SplashScreenActivity activity) {
        return new ShortcutInfo.Builder(
                activity,
                "fragment_id2"
        );
    }

    public static ShortcutInfo.Builder createFragmentOneShortcut(SplashScreenActivity activity) {
        return new ShortcutInfo.Builder(
                activity,
                "fragment_id1"
        );
    }
}
