/*
 * Handles the socket's connect event for one SocketManager, changing its state only through that
 * class's static accessors. It marks the manager connected, clears the connecting flag and the
 * retry count, sends authenticate, and reports the open connection at once. Queued conversation
 * joins are flushed one second later on the main looper, so they are always issued after
 * authenticate.
 */
package com.weldania.managers;

import io.socket.emitter.Emitter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class ConnectListener implements Emitter.Listener {
    final SocketManager owner;

    ConnectListener(SocketManager owner) {
        this.owner = owner;
    }

    private void processPendingRequests() {
        SocketManager.processPendingJoinRequestsFor(owner);
    }

    @Override
    public void call(Object... args) {
        SocketManager.setConnected(owner, true);
        SocketManager.resetConnecting(owner);
        SocketManager.setReconnectionAttempts(owner, 0);

        if (SocketManager.getChatSDK(owner).getConfig().isLoggingEnabled()) {
            Log.d("SocketManager", "Socket connected successfully");
        }

        SocketManager.authenticateFor(owner);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(this::processPendingRequests, 1000L);

        if (SocketManager.getChatSDK(owner).getEventManager() != null) {
            SocketManager.getChatSDK(owner).getEventManager().emitConnectionOpen();
        }
    }
}
