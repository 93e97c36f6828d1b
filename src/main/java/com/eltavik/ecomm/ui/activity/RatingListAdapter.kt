/*
 * Binds each review into a rating_list_item row, showing the reviewer avatar, name, star rating,
 * title, comment, a reformatted date and a horizontal strip of attached files. onCreateViewHolder
 * inflates the row, MyViewHolder looks up its views once, and onBindViewHolder fills them for the
 * review at each position. Tapping a file opens ImageDetailActivityForRating with that review's
 * files and the tapped index. The row count is the itemSize passed in, not the list size, so
 * itemSize must not exceed allReviews.size or indexing in onBindViewHolder fails.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.rating.Reviews
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.adapter.RatingImagesAdapter

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * itemSize is returned as the row count, so a value below allReviews.size shows only the first
 * itemSize reviews.
 */
class RatingListAdapter(private val context: Activity, private val allReviews: List<Reviews>, private val itemSize: Int) : RecyclerView.Adapter<RatingListAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.rating_list_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val review = allReviews[position]

        // The avatar is loaded only when the user has an image whose URL does not contain
        // "noavatar" in any letter case; otherwise the placeholder drawable is set and the
        // progress bar is hidden so no spinner remains.
        if (allReviews[position].syaanh_user?.image != null && !allReviews[position].syaanh_user!!.image.contains("noavatar", true)) {
            EcomUtility.showImageViaPicassoPlaceHolderSyaanhService(context, EcomUtility.getUserDrawablePlaceholder(context), review.syaanh_user?.image, holder.iv_app_details_images, holder.pb_list_image)
        } else {
            holder.iv_app_details_images.setImageResource(EcomUtility.getUserDrawablePlaceholder(context))
            holder.pb_list_image.visibility = View.GONE
        }

        // Holders are recycled, so the inner list's layout manager and nested scrolling are set
        // again on every bind.
        holder.rvImagesList?.layoutManager = (LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        holder.rvImagesList?.isNestedScrollingEnabled = false
        // A fresh copy of this review's files is made per bind, so the click callback captures
        // only this row's files as the Serializable extra.
        val fList = ArrayList<Any>()
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous row's state.
        if (review.files.size==0) {
            holder.rvImagesList?.visibility = View.GONE
        } else {
            holder.rvImagesList?.visibility = View.VISIBLE
            fList.addAll(review.files)
            holder.rvImagesList?.adapter = RatingImagesAdapter(context, review.files, object : RatingImagesAdapter.ImageInterface {
                override fun performClick(i: Int) {
                    val intent = Intent(context, ImageDetailActivityForRating::class.java)
                    // POSITION is an index into this review's files, which is the same list sent
                    // as IMAGES.
                    intent.putExtra("POSITION", i)
                    intent.putExtra("IMAGES", fList as Serializable)
                    context.startActivity(intent)
                }
            })
        }

        // The review label is only shown on the logged-in user's own review
        val sharedPreferencesHelper = ECommSharedPreferencesHelper.getInstance(context)
        // The stored number is compared to the reviewer's phone as text; userPhone goes through
        // toString(), so a missing user or phone compares as the text "null".
        val loggedInMobileNumber = sharedPreferencesHelper.getString("userMobileNumber", "")
        holder.tv_review?.visibility = if (review.syaanh_user?.userPhone.toString() == loggedInMobileNumber) View.VISIBLE else View.GONE

        holder.tv_user_name?.text = review.syaanh_user?.username
        // overall_rating is converted to Float because RatingBar takes a float rating.
        holder.rv_userrating.rating = (review.overall_rating).toFloat()
        holder.tv_title?.text = review.title
        holder.tv_comment?.text = review.comment
        holder.tv_date.text = getFormated(review.updated_at)
    }

    /**
     * Parses the "yyyy-MM-dd hh:mm:ss" form and returns only the English month abbreviation,
     * two-digit day and year, dropping the time. A null input yields empty text, and text that
     * does not fit the pattern makes parse throw ParseException.
     */
    private fun getFormated(updatedAt: String?): CharSequence {
        if (updatedAt == null) {
            return ""
        }
        val sdfParse = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
        val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
        var date = sdfParse.parse(updatedAt)
        return sdf.format(date)
    }

    override fun getItemCount(): Int {
        return itemSize
    }

    /**
     * All views are looked up once when the row is inflated, so binding does no lookups; nullable
     * fields are used with safe calls in onBindViewHolder.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var pb_list_image: ProgressBar
        var iv_app_details_images: ImageView
        var card_view: RelativeLayout
        var ll_map_list_main: CardView
        var rvImagesList: RecyclerView? = null
        var tv_review: ShopCustomTextView? = null
        var tv_user_name: ShopCustomTextView? = null
        var tv_title: ShopCustomTextView? = null
        var tv_comment: ShopCustomTextView? = null
        var rv_userrating: RatingBar
        var tv_date: ShopCustomTextView

        init {
            pb_list_image = view.findViewById(R.id.pb_list_image)
            iv_app_details_images = view.findViewById(R.id.iv_app_details_images)
            card_view = view.findViewById(R.id.card_view)
            ll_map_list_main = view.findViewById(R.id.ll_map_list_main)
            rvImagesList = view.findViewById(R.id.rvImagesList)
            tv_review = view.findViewById(R.id.tv_review)
            tv_user_name = view.findViewById(R.id.tv_user_name)
            tv_title = view.findViewById(R.id.tv_title)
            tv_comment = view.findViewById(R.id.tv_comment)
            rv_userrating = view.findViewById(R.id.rv_userrating)
            tv_date = view.findViewById(R.id.tv_date)
        }
    }
}
