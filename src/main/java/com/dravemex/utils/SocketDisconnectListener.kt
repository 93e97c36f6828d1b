package com.dravemex.utils

import app.events.SocketEventListener

/**
 * Logs that the live bid socket went away; the socket client reconnects on its own.
 */
class SocketDisconnectListener : SocketEventListener {
    override fun call(vararg os: Any?) {
        BidSocket.log("disconnect: ${os.joinToString()}")
    }
}
