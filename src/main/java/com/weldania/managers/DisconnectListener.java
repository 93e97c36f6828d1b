/*
 * Handles the socket's disconnect event for one SocketManager. It clears the connected and
 * connecting flags and reports the close with the server's reason. While reconnecting is allowed,
 * it schedules delayed calls to connect() on the main looper, up to 10 between successful
 * connections.
 */
package com.weldania.managers;

import io.socket.emitter.Emitter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class DisconnectListener implements Emitter.Listener {
    final SocketManager owner;

    DisconnectListener(SocketManager owner) {
        this.owner = owner;
    }

    /**
     * Checked again when the delayed task runs, because disconnect() may have turned reconnecting
     * off, or the socket may have come back, during the wait.
     */
    private void reconnectIfNeeded() {
        if (SocketManager.getShouldReconnect(owner) && !SocketManager.isManagerConnected(owner)) {
            owner.connect();
        }
    }

    @Override
    public void call(Object... args) {
        SocketManager.setConnected(owner, false);
        SocketManager.resetConnecting(owner);

        String reason = "Unknown";
        if (args.length > 0) {
            reason = args[0].toString();
        }

        if (SocketManager.getChatSDK(owner).getConfig().isLoggingEnabled()) {
            Log.d("SocketManager", "Socket disconnected. Reason: " + reason);
        }

        // Attempts count up here and go back to 0 only through ConnectListener, reconnect() or
        // disconnect(). Once ten are used, no more are scheduled.
        if (SocketManager.getShouldReconnect(owner) && SocketManager.getReconnectionAttempts(owner) < 10) {
            SocketManager.setReconnectionAttempts(owner, SocketManager.getReconnectionAttempts(owner) + 1);

            if (SocketManager.getChatSDK(owner).getConfig().isLoggingEnabled()) {
                Log.d("SocketManager", "Attempting automatic reconnection (" + SocketManager.getReconnectionAttempts(owner) + "/10)");
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The delay is 2000 ms plus 1000 ms per attempt, counted after the increment, so the
            // first retry waits 3000 ms and the tenth waits 12000 ms.
            mainHandler.postDelayed(this::reconnectIfNeeded, 2000 + (SocketManager.getReconnectionAttempts(owner) * 1000));
        }

        if (SocketManager.getChatSDK(owner).getEventManager() != null) {
            SocketManager.getChatSDK(owner).getEventManager().emitConnectionClose(reason);
        }
    }
}
