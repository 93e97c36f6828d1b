// Stand-in for Huawei HMS Core kits (served only by Huawei's repository) whose internals the tree
// keeps as its own code; GRS app info: the issue country of the device, taken from its SIM, network or locale.
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getIssueCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimCountryIso();
        if (code == null || code.isEmpty()) code = tm == null ? null : tm.getNetworkCountryIso();
        if (code == null || code.isEmpty()) code = Locale.getDefault().getCountry();
        return code == null || code.isEmpty() ? "UNKNOWN" : code.toUpperCase(Locale.ROOT);
    }
}
