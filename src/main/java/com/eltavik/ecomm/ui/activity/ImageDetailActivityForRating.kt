/*
 * Shows the rating images passed in the intent under "IMAGES" as a swipeable pager, opening at
 * "POSITION" and showing a "current/total" counter. For Arabic the list is reversed and the start
 * index mirrored, so swiping runs right to left. The counter is refreshed from the pager's current
 * item on each page selection and once after setup. The nested ImagePagerAdapter inflates one view
 * per image with its picture, title and description.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.rating.RatingFiles
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import kotlin.properties.Delegates

class ImageDetailActivityForRating : BaseActivity() {

    /**
     * Delegates.notNull makes any read before onCreate assigns the list throw.
     */
    var fList: ArrayList<RatingFiles> by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)
        // The unchecked cast needs the intent to carry an ArrayList of RatingFiles under "IMAGES".
        fList = intent.getSerializableExtra("IMAGES") as ArrayList<RatingFiles>

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

        var mPosition = intent.getIntExtra("POSITION", 0)
        // Right-to-left layout: show images in reverse order and mirror the start position
        if(ECommLocaleHelperShopping.getLanguage(this@ImageDetailActivityForRating) == "ar"){
            fList.reverse()
            // Mirrors the index so the same image stays selected after reversing, e.g. 5 images at
            // position 1 become 5-1-1 = 3.
            mPosition = fList.size-1-mPosition
        }

        findViewById<ViewPager>(R.id.pager_images).adapter =
            ImagePagerAdapter(this, supportFragmentManager, fList)

        findViewById<ViewPager>(R.id.pager_images).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                updateTitleText(p0)
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

        })
        // The adapter and listener are attached first, so this jump can notify the listener.
        findViewById<ViewPager>(R.id.pager_images).currentItem = mPosition

        // Called directly so the label is set even when no selection event fires for the start
        // page.
        updateTitleText(mPosition)
    }

    /**
     * Reads the pager's currentItem. English shows index+1 over size, and any other language
     * counts from the right as size-index over size. With 5 images and current item 1 this gives
     * 2/5 in English and 4/5 otherwise.
     */
    private fun updateTitleText(position : Int){
        val displayText = if(ECommLocaleHelperShopping.getLanguage(this@ImageDetailActivityForRating) == "en"){
            "${findViewById<ViewPager>(R.id.pager_images).currentItem+1}/${fList.size}"
        } else {
            "${fList.size-findViewById<ViewPager>(R.id.pager_images).currentItem}/${fList.size}"
        }
        findViewById<ShopCustomTextView>(R.id.position_txt).text = displayText
    }


    /**
     * The view returned for each page is itself the page key, so isViewFromObject compares by
     * identity and destroyItem removes that same view.
     */
    class ImagePagerAdapter : PagerAdapter {
        private val fList: ArrayList<RatingFiles>
        val mActivity : Activity

        constructor(mActivity: Activity, supportFragmentManager: FragmentManager, fList: ArrayList<RatingFiles>) {
            this.fList = fList
            this.mActivity = mActivity
        }

        override fun getCount(): Int {
            return fList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageUrl = fList[position].url
            // Inflated without a parent, then attached to the container below before it is
            // returned.
            val view = LayoutInflater.from(mActivity).inflate(R.layout.image_detail_item, null)
            EcomUtility.showImageViaPicassoPlaceHolderSyaanhService(
                mActivity,
                R.drawable.ic_placeholder_ecom_product,
                imageUrl,
                view.findViewById(R.id.iv_rating_image),
                null
            )
            view.findViewById<ShopCustomTextView>(R.id.tv_title).text = fList[position].title
            view.findViewById<ShopCustomTextView>(R.id.tv_desc).text = fList[position].desc
            Log.e("log_data",">"+fList[position].title+"|"+imageUrl)

            container.addView(view)
            return view
        }

        /**
         * Removes the view that instantiateItem created for this position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container as ViewPager).removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, so returning to the screen logs another view.
        AnalyticsDataHandle.logEventForScreenViews(
            this@ImageDetailActivityForRating,
            "EcommOrderReviewPage"
        )
    }
}
