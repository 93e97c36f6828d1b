/*
 * Shows rating image thumbnails, loading each RatingFiles url through EcomUtility into its row
 * with the product placeholder and that row's progress bar. A tap anywhere on a row is reported to
 * the ImageInterface as the holder's adapter position, which the caller can use to index alImages.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.rating.RatingFiles
import com.eltavik.ecomm.other.EcomUtility

class RatingImagesAdapter(
    private val context: Activity,
    private val alImages: List<RatingFiles>,
    private val imageInterface: ImageInterface
) : RecyclerView.Adapter<RatingImagesAdapter.MyViewHolder>() {

    /**
     * The holder is its own click listener and registers itself once in init. adapterPosition is
     * read at tap time, so it follows moves but can be RecyclerView.NO_POSITION while the row is
     * being removed.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var iv_app_details_images: ImageView = itemView.findViewById(R.id.iv_app_details_images)
        var card_view: RelativeLayout = itemView.findViewById(R.id.card_view)
        var ll_map_list_main: CardView = itemView.findViewById(R.id.ll_map_list_main)
        var pb_list_image: ProgressBar = itemView.findViewById(R.id.pb_list_image)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            imageInterface.performClick(adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.rating_images_item, null, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The image load starts on every bind, so a recycled holder gets the new item's url each
        // time it is reused.
        EcomUtility.showImageViaPicassoPlaceHolderSyaanhService(
            context,
            R.drawable.ic_placeholder_ecom_product,
            alImages[position].url,
            holder.iv_app_details_images,
            holder.pb_list_image
        )
    }

    override fun getItemCount(): Int {
        return alImages.size
    }

    interface ImageInterface {
        fun performClick(id: Int)
    }
}
