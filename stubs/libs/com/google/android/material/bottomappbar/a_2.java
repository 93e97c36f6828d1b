// Stand-in for an R8 outline class that the code calls as com.google.android.material.bottomappbar.a_2
// (R8 placed the synthetic class in Material's package; Material has no such class): h(info) is
// the API 28 PackageInfo.getLongVersionCode() call.
package com.google.android.material.bottomappbar;

import android.content.pm.PackageInfo;

public final class a_2 {
    private a_2() {
    }

    public static long h(PackageInfo info) {
        return info.getLongVersionCode();
    }
}
