/*
 * Shows every rating image handed over in the IMAGES extra as a four-column vertical grid under a
 * fixed title, and logs a screen view on each resume. Tapping a cell opens
 * ImageDetailActivityForRating with the tapped index and the same image list, so the detail screen
 * can start at that image.
 */
package com.eltavik.ecomm.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.rating.RatingFiles
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.adapter.RatingImagesAdapter

import kotlinx.android.synthetic.main.activity_all_image_review.*

import java.util.ArrayList

class AllImageReviewActivity : BaseActivity() {

    override fun onResume() {
        super.onResume()
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommProductRatingImagesPage")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_image_review)

        // The caller must put an ArrayList of RatingFiles under IMAGES; the cast to a non-null
        // list fails if the extra is absent.
        val images = intent.getSerializableExtra("IMAGES") as ArrayList<RatingFiles>

        back_btn.setOnClickListener { finish() }

        position_txt.text = getString(R.string.txt_image_reviews)

        rvImagesList?.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        rvImagesList?.isNestedScrollingEnabled = false

        rvImagesList?.adapter = RatingImagesAdapter(this, images, object : RatingImagesAdapter.ImageInterface{
            // i is the adapter position, so it indexes the same images list passed along below.
            override fun performClick(i: Int) {
                val intent = Intent(this@AllImageReviewActivity, ImageDetailActivityForRating::class.java)
                intent.putExtra("POSITION", i)
                intent.putExtra("IMAGES", images)
                this@AllImageReviewActivity.startActivity(intent)
            }
        })
    }


}
