/*
 * Forwards the cell list delivered to a TelephonyManager cell-info callback, unchanged, to the
 * ScanResultListener given at construction.
 */
package wifi.scan;

import android.telephony.TelephonyManager;

import java.util.List;

public final class CellInfoCallbackAdapter extends TelephonyManager.CellInfoCallback {
    public final ScanResultListener listener;

    public CellInfoCallbackAdapter(ScanResultListener resultListener) {
        this.listener = resultListener;
    }

    public void onCellInfo(List list) {
        listener.onScanResults(list);
    }
}
