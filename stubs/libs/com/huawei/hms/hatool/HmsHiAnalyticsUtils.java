// Stand-in for Huawei HMS Core kits (served only by Huawei's repository) whose internals the tree
// keeps as its own code; HiAnalytics, an analytics service: init records the settings, nothing is sent.
package com.huawei.hms.hatool;

import android.content.Context;

public final class HmsHiAnalyticsUtils {
    private static boolean initFlag;
    private static String collectUrl;
    private static String appId;

    private HmsHiAnalyticsUtils() {
    }

    public static void init(Context context, boolean enableAndroidId, boolean enableImei, boolean enableUdid, String url, String id) {
        collectUrl = url;
        appId = id;
        initFlag = url != null && !url.isEmpty();
    }

    public static boolean getInitFlag() {
        return initFlag;
    }
}
