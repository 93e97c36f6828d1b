package app.home.ui

import android.view.View
import app.banner.ImageBannerAdapter
import app.banner.ItemSelectCallback
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.models.Banners
import com.dravemex.utils.ApiCallback
import com.lannevan.AutoScrollViewPager
import org.json.JSONObject

/**
 * Shows the bidding home's banners once they are loaded (the request stores them in
 * BaseFragment.banners first), or at once when they were already held. Only "Bidding" banners are
 * shown, and none hides the banner pager. A tapped banner is remembered, so it can be opened again
 * after a login, and opened.
 */
class ConfigLoadCallback(val fragment: BiddingMainHomeFragment) : ApiCallback, ItemSelectCallback {

    fun onResponse(response: JSONObject) {
        if (!fragment.isAdded) {
            return
        }
        val pager = fragment.binding.pager as AutoScrollViewPager
        val biddingBanners = BaseFragment.filterBanners("Bidding")
        if (biddingBanners.isEmpty()) {
            pager.visibility = View.GONE
            return
        }
        pager.visibility = View.VISIBLE
        pager.setAdapter(ImageBannerAdapter(fragment.requireActivity(), biddingBanners, this))
    }

    override fun onSuccess2(json: JSONObject) {
        onResponse(json)
    }

    /**
     * The banners held before stay on screen.
     */
    override fun onError2(message: String) {
    }

    override fun onItemSelected(`object`: Any) {
        val banner = `object` as Banners
        fragment.selectedBanner = banner
        fragment.onBannerClick(banner)
    }
}
