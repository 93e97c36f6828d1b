/*
 * Shows the full rating breakdown for the ProductRating passed as the "RATE_DATA" extra. It lists
 * every review through RatingListAdapter and shows a strip of all files attached across reviews.
 * It also shows each review's share per star band as progress bars, the average of four
 * sub-ratings, and a see-all link to AllImageReviewActivity. Everything is built once in onCreate.
 * Before being collected, each file is tagged with its review's title and comment so image screens
 * can show that text. onResume logs a screen view each time the page is shown.
 */
package com.eltavik.ecomm.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.ProductRating
import com.eltavik.ecomm.model.rating.RatingFiles
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.other.horizontalProgress.RoundedHorizontalProgressBar
import com.eltavik.ecomm.other.horizontalProgress.StepProgressBarView
import com.eltavik.ecomm.ui.adapter.RatingImagesAdapter

import java.io.Serializable

class RatingReviewDetailActivity : BaseActivity() {
    /**
     * Holds every file from all reviews in review order; the same list is sent as IMAGES, so the
     * tapped index i maps straight into it.
     */
    val fList = ArrayList<RatingFiles>();
    lateinit var productRating: ProductRating
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating_review_detail)

        if (intent == null) {
            Toast.makeText(this, R.string.txt_something_went_wrong, Toast.LENGTH_SHORT)
            finish()
        }
        // The extra is cast directly to ProductRating, so if it is absent the cast of null throws.
        productRating = intent.extras?.get("RATE_DATA") as ProductRating;
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<ShopCustomTextView>(R.id.position_txt).text = getString(R.string.txt_rating_review)

        findViewById<RecyclerView>(R.id.rvRating)?.layoutManager = (LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        findViewById<RecyclerView>(R.id.rvRating)?.isNestedScrollingEnabled = false

        // Passing reviews.size as itemSize gives every review a row.
        findViewById<RecyclerView>(R.id.rvRating)?.adapter = RatingListAdapter(this, productRating.reviews, productRating.reviews.size)


        ///rating and images

        findViewById<RecyclerView>(R.id.rvImagesList)?.layoutManager = (LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        findViewById<RecyclerView>(R.id.rvImagesList)?.isNestedScrollingEnabled = false


        // This loop changes the file objects themselves, setting title and desc from their parent
        // review.
        for (item in productRating.reviews) {
            for (file in item.files) {
                file.title = item.title
                file.desc = item.comment
                fList.add(file)
            }
        }

        // When no review has files, both the strip and its surrounding layout are hidden.
        if (fList.size > 0) {
            findViewById<RecyclerView>(R.id.rvImagesList)?.adapter = RatingImagesAdapter(this, fList, object : RatingImagesAdapter.ImageInterface {
                override fun performClick(i: Int) {
                    val intent = Intent(this@RatingReviewDetailActivity, ImageDetailActivityForRating::class.java)
                    intent.putExtra("POSITION", i)
                    intent.putExtra("IMAGES", fList as Serializable)
                    startActivity(intent)
                }
            })
        } else {
            findViewById<RecyclerView>(R.id.rvImagesList)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_image_videos_layout)?.visibility = View.GONE
        }


        ////*Rating distribution*////
        findViewById<ShopCustomTextView>(R.id.tvRatingTotal).text = productRating.rating

        // Example: 3 reviews give each a fractional share of 100 / 3, so the shares of three
        // top-rated reviews add up to 100.
        var size = productRating.reviews.size
        // Percentage share each review adds to its star bucket
        var per = if (size > 0) 100f / size else 0f
        // The bands run in reverse of their names: one collects reviews rated 4.5 and up, five
        // those above 0 and below 1.5. A rating of 0 or less lands in no band. For example,
        // ratings 5, 4 and 0 give per 33.33, one 33.33 and two 33.33, so the bars total about 66.
        var one = 0f
        var two = 0f
        var three = 0f
        var four = 0f
        var five = 0f
        var value_of_money = 0f
        var true_to_description = 0f
        var quality = 0f
        var shipping = 0f
        // Collects the same tagged files a second time for the see-all screen.
        val ratingFiles = ArrayList<RatingFiles>()

        for (item in productRating.reviews) {
            val overall_rating = item.overall_rating.toFloat()
            // Lower bounds are inclusive and upper bounds exclusive, so exactly 4.5 counts in the
            // top band and exactly 3.5 in the second.
            if (overall_rating.toDouble() >= 4.5) {
                one += per
            } else if (overall_rating.toDouble() >= 3.5 && overall_rating.toDouble() < 4.5) {
                two += per
            } else if (overall_rating.toDouble() >= 2.5 && overall_rating.toDouble() < 3.5) {
                three += per
            } else if (overall_rating.toDouble() >= 1.5 && overall_rating.toDouble() < 2.5) {
                four += per
            } else if (overall_rating > 0f && overall_rating.toDouble() < 1.5) {
                five += per
            }


            ///rating matrix
            value_of_money += item.value_of_money.toFloat()
            true_to_description += item.true_to_description.toFloat()
            quality += item.quality.toFloat()
            shipping += item.shipping.toFloat()

            for (ratingFile in item.files) {
                ratingFile.title = item.title
                ratingFile.desc = item.comment
                ratingFiles.add(ratingFile)
            }

        }

        // toInt truncates, so 33.33 shows as 33.
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage1).progress = one.toInt()
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage2).progress = two.toInt()
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage3).progress = three.toInt()
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage4).progress = four.toInt()
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage5).progress = five.toInt()

        ///////rating matrix
        findViewById<StepProgressBarView>(R.id.rb_rating_all1).setProgress((if (size > 0) value_of_money / (size).toFloat() else 0f), this)
        findViewById<StepProgressBarView>(R.id.rb_rating_all2).setProgress((if (size > 0) true_to_description / (size).toFloat() else 0f), this)
        findViewById<StepProgressBarView>(R.id.rb_rating_all3).setProgress((if (size > 0) quality / (size).toFloat() else 0f), this)
        findViewById<StepProgressBarView>(R.id.rb_rating_all4).setProgress((if (size > 0) shipping / (size).toFloat() else 0f), this)

        // ratingFiles was filled in the loop above, so the see-all screen gets the files as they
        // stood when onCreate ran.
        findViewById<ShopCustomTextView>(R.id.tvRatingSeeAll).setOnClickListener {
            startActivity(Intent(this, AllImageReviewActivity::class.java).apply {
                putExtra("IMAGES", ratingFiles as Serializable)
            })
        }
    }

    /**
     * Runs on every resume, so returning from an image screen logs another view.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommProductReviewPage")
    }


}
