/*
 * Shows the media attributes passed in the intent as full-screen pages in a ViewPager, starting at
 * the requested position, with a page indicator only when there is more than one image. The pager
 * and indicator are held in companion fields, so they are shared across instances of the activity.
 * onDestroy clears them only when they still point at this instance's views.
 */
package com.eltavik.ecomm.ui.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.viewpager.widget.ViewPager

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.Attributes
import com.viewpagerindicator.CirclePageIndicator
import com.eltavik.ecomm.ui.adapter.ImageAdapterFullScreen

class FullscreenActivityEcommerce : BaseActivity() {
    var progressBar: ProgressBar? = null
    private var alImages: ArrayList<Attributes>? = null
    var back_btn: ImageView? = null
    var imagePosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_ecommerce)

        // Clearing translucent status and enabling system bar background drawing are both needed
        // for the white statusBarColor below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = resources.getColor(
            R.color.white
        )

        alImages = ArrayList()

        progressBar = findViewById<View>(R.id.progressBar1) as ProgressBar

        // Falls back to the first page when no position extra is given.
        imagePosition = intent.getIntExtra("position", 0)

        // Without a media extra, alImages stays the empty list created above, so the pager gets an
        // adapter with no pages.
        if (intent != null && intent.getSerializableExtra("media") != null) {
            alImages = intent.getSerializableExtra("media") as ArrayList<Attributes>
        }

        back_btn = findViewById(R.id.back_app)

        if (back_btn != null) {
            back_btn!!.setOnClickListener { onBackPressed() }
        }

        pager = findViewById<View>(R.id.pager) as ViewPager
        indicator = findViewById(R.id.indicator)
        if (alImages != null) {
            pager!!.adapter = ImageAdapterFullScreen(this, alImages!!)
            if (indicator != null) {
                indicator!!.setViewPager(pager)
            }
            pager!!.currentItem = imagePosition
            // The off-screen limit equals the image count, so every page stays loaded; for 5
            // images, all 5 are kept in memory.
            pager!!.offscreenPageLimit = alImages!!.size

            // With one image or none, the indicator is hidden.
            if (alImages!!.size > 1) {
                if (null != indicator) {
                    indicator!!.visibility = View.VISIBLE
                }
                if (indicator != null)
                    indicator!!.setViewPager(pager)
            } else {
                if (null != indicator) {
                    indicator!!.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        // The identity check clears the shared pager only if no newer instance has replaced it
        // with its own view, so an activity created later keeps its reference.
        if (pager === findViewById<View>(R.id.pager)) {
            pager = null
        }
        if (indicator === findViewById<View>(R.id.indicator)) {
            indicator = null
        }
        super.onDestroy()
    }

    companion object {
        @JvmField
        var pager: ViewPager? = null
        @JvmField
        var indicator: CirclePageIndicator? = null
    }


}
