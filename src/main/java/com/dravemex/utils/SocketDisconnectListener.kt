package com.dravemex.utils

import app.events.Callback2

/**
 * Logs that the live bid socket went away; the socket client reconnects on its own.
 */
class SocketDisconnectListener : Callback2 {
    override fun call(vararg os: Any?) {
        BidSocket.log("disconnect: ${os.joinToString()}")
    }
}
