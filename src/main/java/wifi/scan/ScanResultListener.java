/*
 * Receives one list of scan results per delivery, with untyped elements.
 */
package wifi.scan;

import java.util.List;

public interface ScanResultListener {
    void onScanResults(List results);
}
