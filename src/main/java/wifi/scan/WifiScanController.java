/*
 * Drives scanning through a Handler: startScan marks the controller as scanning and queues message
 * 0, replacing any pending one, while stopScan removes that message and marks it stopped. The
 * handler field is not set here and must be assigned before either call. Mode 0 and other modes
 * behave alike, except that stopScan in a nonzero mode also unregisters the receiver held by the
 * LocationMediaHelper in manager.
 */
package wifi.scan;

import app.bridge.ObjectAdapter;
import app.handler.ConnectionReceiver;
import app.log.Logger2;
import helper.LocationMediaHelper;
import app.scan.ScanTask;
import app.scan.ScanTaskBase;

import android.content.Context;
import android.os.Handler;

public final class WifiScanController extends ScanTaskBase implements ScanTask {
    public final int mode;
    public Object manager; //wifi
    public Handler handler;
    public boolean scanning;
    public boolean stopped;
    public Object pendingReceiver;

    public WifiScanController(ObjectAdapter target, int i) {
        super(target);
        this.mode = i;
    }

    @Override
    public void startScan() {
        switch (this.mode) {
            case 0:
                scanning = true;
                // Removing a pending message first keeps at most one message 0 queued, so repeated
                // starts do not stack duplicate triggers.
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0);
                }
                handler.sendEmptyMessage(0);
                return;
            default:
                this.scanning = true;
                if (this.handler.hasMessages(0)) {
                    this.handler.removeMessages(0);
                }
                this.handler.sendEmptyMessage(0);
        }
    }


    @Override
    public void setTarget(long value) {
        switch (this.mode) {
            case 0:
                this.target = value;
                return;
            default:
                this.target = value;
        }
    }

    @Override
    public void stopScan() {
        switch (this.mode) {
            case 0:
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0);
                }
                scanning = false;
                stopped = true;
                return;
            default:
                if (this.handler.hasMessages(0)) {
                    this.handler.removeMessages(0);
                }
                this.scanning = false;
                this.stopped = true;
                final LocationMediaHelper manager = (LocationMediaHelper) this.manager;
                // Unregistering runs only when both context and the receiver in lock are set; lock
                // is cleared afterwards even when unregistering fails and is only logged, so a
                // second stopScan skips this block.
                if (manager.context != null && manager.lock != null) {
                    try {
                        ((Context) manager.context).unregisterReceiver((ConnectionReceiver) manager.lock);
                    } catch (Exception e) {
                        Logger2.error("WifiScanManager", "unregisterReceiver error");
                    }
                    manager.lock = null;
                }
        }
    }
}
