/*
 * Tracks whether the device has an active network. register and unregister only queue a
 * ConnectivityTask on the shared serial executor; those tasks call isNetworkConnected, store the
 * result in the volatile isConnected, and add or remove the receiver under the application
 * context, recording the outcome in isRegistered. The executor runs tasks one at a time in
 * submission order, so a register followed by an unregister is applied in that order.
 */
package app.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;

import app.util.ApiClient;

public final class ConnectivityMonitor implements NetworkMonitor {

    // App context
    public final Context context;

    // Connectivity supplier
    public final ApiClient connectivityManagerSupplier;

    // Listener callback
    public final ConnectivityListener listener;

    // Executor background task
    public static final Executor executor = AsyncTask.SERIAL_EXECUTOR;

    // Connectivity receiver
    public final EventReceiver receiver;

    // Last known connection status
    public volatile boolean isConnected;

    // Registration status
    public volatile boolean isRegistered;

    // Constructor
    public ConnectivityMonitor(
            Context context,
            ApiClient connectivityManagerSupplier,
            ConnectivityListener listener) {

        // Initialize receiver
        this.receiver = new EventReceiver(this, 0);

        // Initialize context
        this.context = context.getApplicationContext();

        // Initialize supplier
        this.connectivityManagerSupplier = connectivityManagerSupplier;

        // Initialize listener
        this.listener = listener;
    }

    // Check current network status
    public final boolean isNetworkConnected() {

        // Null when the manager reports no active network, which counts as disconnected below.
        NetworkInfo activeNetworkInfo;

        // Any RuntimeException from the supplier or the manager is caught and the method answers
        // true, so a failed lookup reads as connected.
        try {

            // Get active network
            activeNetworkInfo =
                    ((ConnectivityManager) this.connectivityManagerSupplier.get())
                            .getActiveNetworkInfo();

        } catch (RuntimeException exception) {

            // Log failure
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                Log.w(
                        "ConnectivityMonitor",
                        "Failed to determine connectivity status when connectivity changed",
                        exception
                );
            }

            // Default fallback
            return true;
        }

        // Return connection status
        return activeNetworkInfo != null &&
                activeNetworkInfo.isConnected();
    }

    /**
     * Returns true as soon as the task is queued; whether the receiver really got registered is
     * known only later, through isRegistered, which the task sets false on a SecurityException.
     */
    @Override
    public final boolean register() {

        // Create registration task
        ConnectivityTask task =
                new ConnectivityTask(this, 0);

        // Execute registration
        executor.execute(task);

        return true;
    }

    @Override
    public final void unregister() {

        // Create unregister task
        ConnectivityTask task =
                new ConnectivityTask(this, 1);

        // Execute unregister
        executor.execute(task);
    }
}
