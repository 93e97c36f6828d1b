package app.handler

import android.os.Handler

/**
 * The handler that posted runnables run on; dispatchers take their pending callbacks off it.
 */
class HandlerHolder(val handler: Handler)
