/*
 * Shows the ads of one paid package as swipeable tabs, with one tab per category. onCreate runs
 * init, which reads PACKAGE_ID into packageId, and then loadData, which sends that id to
 * ServerManager. The response handler toggles the progress bar and empty layout. For non-empty
 * data, nextOperation builds a ViewPager with AdListTabPagerAdapter and binds the sliding tabs to
 * it. Each page is a PaidAdListFragment that receives its category's ads through its arguments.
 */
package com.dravemex.dravemex

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.models.PaidPackagesModel
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerManager
import com.dravemex.widgets.SlidingTabLayout
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

class PackageAdListActivity : BaseActivity() {
    /**
     * Set only by init. If the intent lacks PACKAGE_ID, it stays empty and loadData still runs
     * with it.
     */
    var packageId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setAppThemeColor(this@PackageAdListActivity, R.attr.bgColorGray)
        setContentView(R.layout.activity_package_ad_list)
        init()
        initNotificationData()
        loadData()
    }

    private fun init() {
        // The title and both back listeners are set only when the PACKAGE_ID extra is present,
        // because the else branch returns first.
        if (intent != null && intent.hasExtra("PACKAGE_ID")) {
            packageId = intent.getStringExtra("PACKAGE_ID")!!
        } else return
        findViewById<CustomTextView>(R.id.tv_title_text).setText(getString(R.string.paid_packages))
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<CustomCardButton>(R.id.btn_back).setOnClickListener { finish() }
    }

    private fun loadData() {
        ServerManager.requestPackageAdvertisement(this, packageId,
            object : JsonHttpResponseHandler() {

                override fun onStart() {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>?, jsonResponse: JSONObject?) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    // The response is parsed with parseUserPackages, the same parser
                    // PaidPackageActivity uses for its package list.
                    val paidPackageModel = ResponseParser.parseUserPackages(jsonResponse)
                    // Null or empty data shows the empty layout instead of tabs.
                    if (paidPackageModel.getData() != null && paidPackageModel.getData().size > 0) {
                        findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.GONE
                        nextOperation(paidPackageModel.getData())
                    } else {
                        findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
                    }
                }

                // A failed request is shown the same way as an empty result: the spinner is hidden
                // and the empty layout is shown.
                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
                }
            },
        )
    }

    private fun nextOperation(data: ArrayList<PaidPackagesModel.PackageData>) {
        if (data.size > 0) {
            // Only the first PackageData is used. Its categoriesData gives one tab per category.
            val adapter = AdListTabPagerAdapter(supportFragmentManager, data.get(0).categoriesData)
            val viewPager = findViewById<ViewPager>(R.id.pager)
            viewPager.adapter = adapter
            // The offscreen limit equals the category count, so every tab fragment stays alive
            // while swiping. For example, 4 categories keep all 4 pages created.
            findViewById<ViewPager>(R.id.pager).offscreenPageLimit = data.get(0).categoriesData.size
        }
        // The tabs are bound after the adapter is set, so they read the titles from getPageTitle.
        val sliding_tabs = findViewById<SlidingTabLayout>(R.id.sliding_tabs)
        sliding_tabs.setViewPager(findViewById<ViewPager>(R.id.pager))
    }

    /**
     * Turns a category list into pager pages. The count, the titles and each page's ads all come
     * from the same catData index.
     */
    class AdListTabPagerAdapter(val fm: FragmentManager, val catData: ArrayList<PaidPackagesModel.CategoriesData>) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return catData.size
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position. Each
         * new fragment gets its category's adsData under DATA, which PaidAdListFragment reads
         * back.
         */
        override fun getItem(position: Int): Fragment {

            var fragment = PaidAdListFragment()
            val args = Bundle()
            args.putSerializable("DATA", catData.get(position).adsData);
            fragment.setArguments(args);
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return catData.get(position).categoryName

        }
    }
}
