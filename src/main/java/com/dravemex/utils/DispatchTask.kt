/*
 * Wraps one deferred action as a Runnable. The constructor stores an integer kind and two untyped
 * arguments, and run() casts the arguments to the types its case expects and calls the matching
 * handler or static helper. The two-argument constructor always produces kind 1. A mismatch
 * between kind and argument types shows up only when run() executes, as a ClassCastException. A
 * kind with no case throws IllegalArgumentException.
 */
package com.dravemex.utils

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import app.banner.BidRefreshTask
import app.jalrinia.JalriNia
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Cj
import com.inmobi.media.D1_2
import com.inmobi.media.Dk
import com.inmobi.media.I2_2
import com.inmobi.media.J5
import com.inmobi.media.Jj
import com.inmobi.media.S2_2
import com.inmobi.media.V1_2
import com.inmobi.media.W1_2
import com.inmobi.media.ci
import com.inmobi.media.eh
import com.inmobi.media.fh
import com.inmobi.media.gk
import com.inmobi.media.i3_2
import com.inmobi.media.l1_2
import com.inmobi.media.lj
import com.inmobi.media.xc
import com.skydoves.balloon.Balloon
import compressor.ProgressCallback
import io.intercom.android.sdk.overlay.OverlayPresenter
import org.json.JSONObject
import java.io.IOException

/**
 * Runs one of several posted actions, chosen by [kind], on its two arguments.
 */
class DispatchTask : Runnable {
    /**
     * Values 0 to 27 pick a case.
     */
    @JvmField val kind: Int
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?

    constructor(arg: Int, p1: Any?, p2: Any?) {
        kind = arg; arg1 = p1; arg2 = p2
    }

    constructor(handler: ResponseHandlerAdapter, message: String) {
        // The message goes into arg1 and the handler into arg2, the reverse of the parameter
        // order, because case 1 reads them that way.
        kind = 1; arg2 = handler; arg1 = message
    }

    override fun run() {
        when (kind) {
            0 -> {
                val json = arg1 as JSONObject?
                val handler = arg2 as ResponseHandlerAdapter
                // A null JSONObject skips onSuccess2 entirely, so the handler gets no call for
                // this task.
                if (json != null) {
                    handler.onSuccess2(json)
                }
            }

            1 -> (arg2 as ResponseHandlerAdapter).onError2(arg1 as String)

            2 -> {
                // The exception message may be null and is passed on as is.
                val error = arg1 as IOException
                (arg2 as ResponseHandlerAdapter).onError2(error.message)
            }

            // Count badge: hidden for zero, capped at "99+"
            3 -> {
                val msg = arg1 as String?
                val tv  = arg2 as android.widget.TextView
                // Both the ASCII zero and the Arabic-Indic zero hide the badge.
                if (msg == "0" || msg == "٠") {
                    tv.visibility = android.view.View.GONE
                } else {
                    tv.visibility = android.view.View.VISIBLE
                    var text = msg
                    // "150" shows "99+" and "42" shows "42". A null or unparsable msg throws
                    // inside the try and is shown unchanged, and null clears the text.
                    try {
                        if (msg!!.toInt() > 99) {
                            text = "99+"
                        }
                    } catch (ex: Exception) {
                    }
                    tv.text = text
                }
            }

            // Cancels the notification whose id the intent carries
            4 -> {
                // arg1 = Activity, arg2 = intent
                val act = arg1 as android.app.Activity
                val i   = arg2 as android.content.Intent
                val nm  = act.getSystemService(android.app.Activity.NOTIFICATION_SERVICE) as android.app.NotificationManager
                // An intent without extras throws here. A missing "notificationID" key reads as 0
                // through Bundle.getInt, so notification 0 is cancelled.
                nm.cancel(i.extras!!.getInt("notificationID"))
            }

            // Reports arg2 as the failure message to the ProgressCallback.
            5 -> {
                (arg1 as ProgressCallback).onFailure(arg2 as String)
            }

            // Cases 6 to 8 cast both arguments and forward them to a static helper on the first
            // argument's class. The poster must supply exactly these types.
            6 -> { Balloon.n(arg1 as Balloon, arg2 as android.view.View) }

            7 -> { OverlayPresenter.h(arg1 as OverlayPresenter, arg2 as android.view.View) }

            8 -> { @Suppress("UNCHECKED_CAST") InMobiBanner.a(arg1 as InMobiBanner, arg2 as () -> Any?) }

            // Puts events back for a retry on a retryable response code, up to 5 times
            10 -> {
                val code = arg1 as Int
                @Suppress("UNCHECKED_CAST")
                val processedEvents = arg2 as List<Nothing>
                // Codes in successCodes, and codes in neither list, leave the queue alone. For a
                // retry code, the events are put back at the front of transformedEvents while
                // flushCount is 0 to 4, raising it each time. Once flushCount is 5, the next retry
                // code clears the whole queue and resets the count to 0.
                if (!JalriNia.successCodes.contains(code) && JalriNia.retryCodes.contains(code)) {
                    if (JalriNia.flushCount >= 5) {
                        JalriNia.transformedEvents.clear()
                        JalriNia.flushCount = 0
                    } else {
                        JalriNia.transformedEvents.addAll(0, processedEvents)
                        JalriNia.flushCount++
                    }
                }
            }

            // Cases 11 to 27 only cast arg1 and arg2 and pass them to the named static method; the
            // cast types must match what the poster supplied.
            11 -> { D1_2.a(arg1 as android.content.Context, arg2 as D1_2) }

            12 -> { Dk.a(arg1 as Dk, arg2 as gk) }

            13 -> { Dk.a(arg1 as Dk, arg2 as String) }

            14 -> { Dk.a(arg1 as Dk, arg2 as InMobiAdRequestStatus) }

            15 -> { Dk.a(arg1 as Dk, arg2 as V1_2) }

            16 -> { Dk.a(arg1 as Dk, arg2 as AdMetaInfo) }

            17 -> { @Suppress("UNCHECKED_CAST") J5.a(arg1 as Map<Any?, Any?>, arg2 as android.content.Context) }

            18 -> { J5.a(arg1 as Int, arg2 as android.content.Context) }

            19 -> { J5.b(arg1 as android.view.WindowInsets, arg2 as android.content.Context) }

            20 -> { Jj.a(arg1 as Intent, arg2 as android.content.Context) }

            21 -> { W1_2.a(arg1 as W1_2, arg2 as android.widget.RelativeLayout) }

            22 -> { ci.d(arg1 as ci, arg2 as String) }

            23 -> { fh.a(arg1 as kotlin.jvm.functions.Function1<*, *>, arg2 as eh) }

            24 -> { i3_2.a(arg1 as S2_2, arg2 as i3_2) }

            25 -> { l1_2.a(arg1 as l1_2, arg2 as gk) }

            26 -> { lj.a(arg1 as Cj, arg2 as Bitmap) }

            27 -> { xc.a(arg1 as I2_2, arg2 as xc) }

            // Kinds 9 and 28 and the timer branch were Facebook SDK lambdas R8 had merged here (the
            // metadata view observer, an app events call, the codeless view indexer's timer); they
            // read that library's private members, and no app code posts them, so they are not kept.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
