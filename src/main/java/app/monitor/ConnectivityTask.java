/*
 * Runs one connectivity job for a ConnectivityMonitor, chosen by SWITCH_kind. Kind 0 takes a fresh
 * reading and registers the monitor's receiver for connectivity-change broadcasts, and kind 1
 * unregisters it if it is registered. Any other value re-reads the state and posts a
 * ConnectivityChangeTask to the main handler, but only when the state differs from the stored one.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import app.util.JsonSink;

public final class ConnectivityTask implements Runnable {

    // Switch variable
    public final int SWITCH_kind;

    // Monitor reference
    public final ConnectivityMonitor CONST_monitor;

    // Constructor
    public ConnectivityTask(ConnectivityMonitor connectivityMonitor, int switchVal) {
        this.SWITCH_kind = switchVal;
        this.CONST_monitor = connectivityMonitor;
    }

    @Override
    public final void run() {

        final int type = this.SWITCH_kind;

        // Register task
        if (type == 0) {

            ConnectivityMonitor monitor = this.CONST_monitor;

            // Read before registering, so later change runs compare against the state at
            // registration time rather than the field's default false.
            monitor.isConnected = monitor.isNetworkConnected();

            try {

                Context context = this.CONST_monitor.context;

                BroadcastReceiver receiver = this.CONST_monitor.receiver;

                IntentFilter filter =
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

                // Register connectivity receiver
                context.registerReceiver(receiver, filter);

                // isRegistered records the outcome, and the unregister branch relies on it so that
                // it never unregisters a receiver that was not added.
                this.CONST_monitor.isRegistered = true;

            } catch (SecurityException exception) {

                if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {

                    Log.w(
                            "ConnectivityMonitor",
                            "Failed to register",
                            exception
                    );
                }

                this.CONST_monitor.isRegistered = false;
            }

            return;
        }

        // Unregister task
        if (type == 1) {

            if (this.CONST_monitor.isRegistered) {

                // Cleared before unregisterReceiver, so a later unregister task finds false and
                // skips the call.
                this.CONST_monitor.isRegistered = false;

                Context context = this.CONST_monitor.context;

                BroadcastReceiver receiver = this.CONST_monitor.receiver;

                // Stop connectivity receiver
                context.unregisterReceiver(receiver);
            }

            return;
        }

        // Connectivity change task
        boolean previousConnectedState =
                this.CONST_monitor.isConnected;

        ConnectivityMonitor monitor = this.CONST_monitor;

        // Fetch latest connectivity state
        monitor.isConnected = monitor.isNetworkConnected();

        // Only a flip notifies. For example, a stored false read as true posts the task, while
        // true read again as true posts nothing.
        if (previousConnectedState != this.CONST_monitor.isConnected) {

            if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {

                Log.d(
                        "ConnectivityMonitor",
                        "connectivity changed, isConnected: "
                                + this.CONST_monitor.isConnected
                );
            }

            ConnectivityMonitor cm =
                    this.CONST_monitor;

            Runnable runnable =
                    new ConnectivityChangeTask(1, cm, cm.isConnected);

            // Posted rather than called here, so the ConnectivityChangeTask runs on the main
            // handler's thread.
            JsonSink.getMainHandler().post(runnable);
        }
    }
}
