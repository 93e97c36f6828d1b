// Stand-in for the InMobi Ads SDK (com.inmobi.monetization:inmobi-ads-kotlin, not served here), an ad
// service: a plain no-op one. The code calls it only through R8 names of SDK internals (lambda
// bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
package com.inmobi.sdk;

public class InMobiSdk {
    public static void a(android.content.Context p0, com.inmobi.sdk.SdkInitializationListener p1, String p2, org.json.JSONObject p3) {
    }

    public static Object b() {
        return null;
    }

    public static Object b(com.inmobi.sdk.SdkInitializationListener p0, String p1) {
        return null;
    }
}
