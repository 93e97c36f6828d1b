/*
 * Hides one of four progress spinners on an ad banner holder when Picasso finishes loading an
 * image. It does the same thing on success and on error, so the spinner goes away either way. The
 * kind value picks the spinner: 0, 1 and 2 select the first three, and any other value selects the
 * fourth.
 */
package app.adapters

import android.view.View

import com.squareup.picasso.Callback

class AdBannerImageCallback(
    val holder: AdBannerHolder,

    val kind: Int
) : Callback {

    /**
     * Negative numbers and anything above 2 also reach the fourth spinner through else.
     */
    override fun onError(e: Exception) {

        when (kind) {
            0 -> holder.progressOne.visibility = View.GONE

            1 -> holder.progressTwo.visibility = View.GONE

            2 -> holder.progressThree.visibility = View.GONE


            else -> holder.progressFour.visibility = View.GONE

        }
    }

    override fun onSuccess() {
        when (kind) {
            0 -> holder.progressOne.visibility = View.GONE

            1 -> holder.progressTwo.visibility = View.GONE

            2 -> holder.progressThree.visibility = View.GONE


            else -> holder.progressFour.visibility = View.GONE

        }

    }
}
