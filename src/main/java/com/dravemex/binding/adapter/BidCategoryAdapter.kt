/*
 * Shows bidding categories as a grid of cards, two per row, and opens BidCategoriesListActivity
 * for the tapped one. The adapter reads the screen width and a margin once at construction. Each
 * ViewHolder uses them to size its card, so all cards share one size. Binding fills in the title
 * and lot count, then loads the category image from Picasso's cache and tries the network only if
 * that fails. Taps read the holder's current layout position, so they follow the item shown rather
 * than the position the holder was created at.
 */
package com.dravemex.binding.adapter

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.other.EcomUtility
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.binding.model.BiddingCategories
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

class BidCategoryAdapter(
    private val activity: Activity,
    private val arrayList: List<BiddingCategories.BiddingCategory>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Screen width from EcomUtility, read in init. ViewHolders read it when they are created, so
     * it must be set before the first onCreateViewHolder.
     */
    var layoutWidth: Int = 0
    /**
     * Gap around and between the cards. Three gaps are taken from the width to fit two cards in a
     * row.
     */
    var marginOccupied: Int = 0

    init {
        layoutWidth = EcomUtility.getWidth(activity)
        marginOccupied = EcomUtility.convertPixelToDP(14, activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.bidding_item_home_category, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this adapter's own ViewHolder type is bound; any other holder is left unchanged.
        if (holder is ViewHolder) {
            //layoutAdjest
            AppUtility.setListPaddings(activity, holder.mainLayout, position, 2, 8, 3, false)

            holder.tvTitle.text = arrayList[position].lotCategoryName
            holder.tvBidCount.text = arrayList[position].categoryLotsCount.toString()
            // The progress bar is hidden before the load starts, and every callback path below
            // hides it again.
            holder.pb.visibility = View.GONE

            // Try the offline cache first, then fall back to the network
            Picasso.get()
                    .load(arrayList[position].lotCategoryImage)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .noFade()
                    .into(holder.imgView, object : Callback {
                        override fun onSuccess() {
                            holder.pb.visibility = View.GONE
                        }

                        // OFFLINE reads only from the cache, so a cache miss ends up here and the
                        // same URL is requested again with the default network policy. A second
                        // failure is only logged.
                        override fun onError(e: Exception) {
                            Picasso.get().load(arrayList[position].lotCategoryImage).noFade().into(holder.imgView, object : Callback {
                                override fun onSuccess() {
                                    holder.pb.visibility = View.GONE
                                }

                                override fun onError(e: Exception) {
                                    holder.pb.visibility = View.GONE
                                    Log.v("Picasso", "Could not fetch image")
                                }
                            })
                        }
                    })
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id changes whenever it moves in the list.
        return position.toLong()
    }

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var mainLayout: RelativeLayout = convertView.findViewById(R.id.main_layout)!!
        var imgView: ImageView = convertView.findViewById(R.id.image)!!
        var cardView: CardView = convertView.findViewById(R.id.cardView)!!
        var tvTitle: CustomTextView
        var tvBidCount: CustomTextView
        var pb: ProgressBar

        init {
            tvTitle = convertView.findViewById<CustomTextView>(R.id.tvTitle)!!
            tvBidCount = convertView.findViewById<CustomTextView>(R.id.tvBidCount)!!
            pb = convertView.findViewById<ProgressBar>(R.id.pb)!!

            // Two cards per row with a 332:260 aspect ratio
            val width = (layoutWidth - marginOccupied * 3) / 2
            // Example: layoutWidth 1080 and marginOccupied 42 give width (1080 - 126) / 2 = 477
            // and height 477 * 260 / 332 = 373 after integer division.
            val servicesHeight = (width * 260) / 332

            val params = RelativeLayout.LayoutParams(width, servicesHeight)
            cardView.layoutParams = params

            convertView.setOnClickListener { v ->
                val intent = Intent(activity, BidCategoriesListActivity::class.java)
                // layoutPosition is read at click time, so the extras match the row shown now. The
                // category id is sent as a String.
                intent.putExtra("category_id", arrayList[this.layoutPosition].lotCategoryId.toString())
                intent.putExtra("category_name", arrayList[this.layoutPosition].lotCategoryName)
                activity.startActivity(intent)
            }
        }
    }

}
