// Stand-in for the InMobi Ads SDK (com.inmobi.monetization:inmobi-ads-kotlin, not served here), an ad
// service: a plain no-op one. The code calls it only through R8 names of SDK internals (lambda
// bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
package com.inmobi.media;

public class fh {
    public static void a(Object p0, com.inmobi.media.eh p1) {
    }
}
