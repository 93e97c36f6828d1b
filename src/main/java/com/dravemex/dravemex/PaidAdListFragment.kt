/*
 * Shows one category's paid ads in a staggered grid. onCreateView inflates the layout, and
 * initView finds the views and sets the layout manager. It then reads the ad list from the DATA
 * argument, and setData either attaches PaidAdGridAdapter or shows the empty message. displayView
 * keeps at most one of the list, the empty layout and the progress bar visible. Tapping an ad
 * opens its details through AppUtility.
 */
package com.dravemex.dravemex

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dravemex.adapters.PaidAdGridAdapter
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Product
import com.dravemex.models.SharedData
import com.dravemex.utils.AppUtility

class PaidAdListFragment : BaseFragment() {
    private var recyclerList: RecyclerView? = null
    private var mProgressBarMain: ProgressBar? = null
    private var linEmpty: LinearLayout? = null
    private var rootView: View? = null
    private var tvNoData: CustomTextView? = null
    var bidsDataList = ArrayList<Any>()
    /**
     * Replaced in onCreateView by the DATA argument. The click listener indexes this same list, so
     * adapter positions map straight to products.
     */
    private var products = ArrayList<Product>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_paid_ad_list, container, false)
        initView(rootView!!)
        // Requires a non-null arguments bundle, or the !! throws. The cast to a Product list is
        // unchecked.
        products = arguments!!.getSerializable("DATA") as ArrayList<Product>
        displayView(mProgressBarMain)
        setData()
        return rootView
    }

    private fun initView(convertView: View) {
        tvNoData = convertView.findViewById(R.id.tvNoData)
        mProgressBarMain =
            convertView.findViewById<View>(R.id.progress_wheel) as ProgressBar
        linEmpty = convertView.findViewById(R.id.linEmpty)

        recyclerList = convertView.findViewById(R.id.recycler_list)
        val layoutManager =
            StaggeredGridLayoutManager(SharedData.getCategoryGridColumnCount(mActivity),
                StaggeredGridLayoutManager.VERTICAL
            )
        recyclerList!!.layoutManager = layoutManager
        displayView(mProgressBarMain)
    }

    /**
     * Hides all three views, then shows the one matching the argument by reference. Any other
     * view, including null, leaves all three hidden.
     */
    fun displayView(view: View?) {
        recyclerList!!.visibility = View.GONE
        linEmpty!!.visibility = View.GONE
        mProgressBarMain!!.visibility = View.GONE
        if (view === recyclerList) {
            recyclerList!!.visibility = View.VISIBLE
        } else if (view === linEmpty) {
            linEmpty!!.visibility = View.VISIBLE
        } else if (view === mProgressBarMain) {
            mProgressBarMain!!.visibility = View.VISIBLE
        }
    }

    private fun setData() {
        // The list is shown first and replaced by the empty layout when there are no products.
        displayView(recyclerList)
        Log.e("log_log", ">" + products.size)
        if (products.size > 0) {

            val bidsAdapter =
                PaidAdGridAdapter(
                    mActivity, 0, products, SharedData.number_columns,
                    false, null, 1, itemClickListner
                )

            recyclerList!!.adapter = bidsAdapter
        } else {
            // The message is set before the empty layout is made visible.
            tvNoData!!.text = getString(R.string.paid_no_ads_availbale_text)
            displayView(linEmpty)
        }
    }

    /**
     * Only onItemClick does anything; the other two callbacks are empty.
     */
    var itemClickListner = object : PaidAdGridAdapter.ItemClickListner {
        override fun onItemClickMoreOption(position: Int) {
        }

        override fun onItemClick(position: Int) {
            Log.e("log_item", ">" + position)
            // Passes the tapped product together with its id and its position in products.
            AppUtility.openProductDetailsScreen(
                mActivity.applicationContext,
                mActivity,
                products.get(position),
                products.get(position).id,
                position,
                1000
            )
        }

        override fun onInnerBannerClick(position: Int) {
        }
    }


}
