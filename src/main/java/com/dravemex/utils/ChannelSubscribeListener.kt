/*
 * Runs on connect: it logs the socket id, then emits a subscribe request naming the channel. The
 * request's acknowledgement only logs the server's reply.
 */
package com.dravemex.utils

import app.bridge2.ResultHandler
import app.events.SocketEventListener
import org.json.JSONObject

class ChannelSubscribeListener(
    private val socket: BidSocket,
    private val channel: String,
    private val callback: ResultHandler
) : SocketEventListener {

    override fun call(vararg os: Any?) {
        val client = this@ChannelSubscribeListener.socket.socket

        BidSocket.log("connected id=" + client.id())

        val subscription = JSONObject()
        subscription.put("channel", this@ChannelSubscribeListener.channel)

        val authToken = ""
        if (!authToken.isBlank()) {
            subscription.put(
                "auth",
                JSONObject().put(
                    "headers",
                    JSONObject().put("Authorization", "Bearer $authToken")
                )
            )
        }

        client.emit("subscribe", subscription, io.socket.client.Ack { BidSocket.log("subscribed " + it.contentToString()) })

        val realSubscriberExists = true
        // Reports true right after emit, without waiting for the server's acknowledgement.
        this@ChannelSubscribeListener.callback.invoke(realSubscriberExists)
    }
}
