package app.chat

import com.squareup.picasso.Callback

/**
 * The profile photo's second load (from the network, after the cache-only load failed): the photo's
 * loading overlay and progress are hidden whether it succeeds or fails, through the first load's
 * callback (a ChatSessionManager of type 13), so a second failure does not retry again.
 */
class PhotoRetryCallback(private val helper: ChatSessionManager) : Callback {

    override fun onSuccess() {
        helper.onSuccess()
    }

    override fun onError(e: Exception?) {
        helper.onSuccess()
    }
}
